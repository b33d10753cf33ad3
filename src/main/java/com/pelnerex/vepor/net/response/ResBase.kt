package com.pelnerex.vepor.net.response

/**
 * api请求的返回内容
 */
data class ResBase<T>(private val resError: ResError?, private val result: T?)
