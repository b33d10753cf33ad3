package com.pelnerex.vepor.mvp.bean

/**
 * One entry of a status's or message's url object list: the short link's info and the object it
 * points at.
 */
data class UrlObject(
    var info: UrlObjectInfo? = null,
    var subObject: UrlSubObject? = null
)
