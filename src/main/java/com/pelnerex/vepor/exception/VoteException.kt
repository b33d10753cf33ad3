/*
 * Exception that carries the VoteObject it concerns with its message.
 */
package com.pelnerex.vepor.exception

import com.pelnerex.vepor.mvp.bean.VoteObject

class VoteException(
  val voteObject: VoteObject,
  message: String
): Exception(message)
