package com.pelnerex.vepor.mvp.bean

import java.io.Serializable

data class CardEntity(
    var idstr: String,
    var forwardUrl: String,
    var pageUrl: String,
    var picUrl: String,
    var typeIcon: String,
    var typeIconDesc: String,
    var author: String,
    var primaryDesc: String,
    var secondaryDesc: String
) : Serializable {
    /** The card's link (page_info's url), under the name the status and chat screens read. */
    val url: String get() = forwardUrl

    /**
     * Builds an instance with every field set to an empty string.
     */
    constructor() : this(
        idstr = "",
        forwardUrl = "",
        pageUrl = "",
        picUrl = "",
        typeIcon = "",
        typeIconDesc = "",
        author = "",
        primaryDesc = "",
        secondaryDesc = ""
    )
}
