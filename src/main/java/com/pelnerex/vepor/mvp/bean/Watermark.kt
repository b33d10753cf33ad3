package com.pelnerex.vepor.mvp.bean

import android.os.Parcelable

import androidx.annotation.StringRes

import kotlinx.parcelize.Parcelize

/**
 * content is a string resource id, not display text.
 */
@Parcelize
data class Watermark(
    @StringRes
    val content: Int,
    var gravity: Int,
    var isCurrent: Boolean
) : Parcelable {

    /**
     * gravity is a plain Int; nothing here limits it to these values.
     */
    companion object {
        const val GRAVITY_BOTTOM_END: Int = 1
        const val GRAVITY_BOTTOM_MIDDLE: Int = 2
        const val GRAVITY_IMAGE_CENTER: Int = 3
        const val GRAVITY_WATERMARK_NONE: Int = 4
    }
}
