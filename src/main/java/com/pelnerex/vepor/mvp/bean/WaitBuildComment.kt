package com.pelnerex.vepor.mvp.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Both fields default to empty strings, so either can be left out.
 */
@Parcelize
data class WaitBuildComment(
    val content: String = "",
    val imagePath: String = ""
) : Parcelable
