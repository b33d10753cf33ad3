/*
 * Captures the ResCookie type so Gson knows what to build.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.ResCookie

class ResCookieTypeToken : TypeToken<ResCookie>()
