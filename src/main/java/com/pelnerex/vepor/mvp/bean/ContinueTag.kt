/*
 * Serializable tag holding a title and an optional picture and scheme.
 */
package com.pelnerex.vepor.mvp.bean

import java.io.Serializable

data class ContinueTag(
    val title: String = "",
    val pic: String? = null,
    val scheme: String? = null
) : Serializable
