package com.pelnerex.vepor.mvp.bean

/**
 * 发送短信的返回结果
 */
data class ResSendSms(
    val msg: String? = null,
    val number: String? = null,
    val sendsms: Boolean = false
)
