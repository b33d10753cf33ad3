/*
 * An IOException that also carries a status code and a ResError.
 */
package com.pelnerex.vepor.exception

import com.pelnerex.vepor.net.response.ResError
import java.io.IOException

class ApiException(
  val statusCode: Int,
  val resError: ResError,
  message: String
): IOException(message)
