package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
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
    /** The watermark list shows the content string and marks the current one with an icon. */
    val text: Int get() = content
    val showIcon: Boolean get() = isCurrent

    /** isCurrent under the name the watermark screen uses. */
    var isSelected: Boolean
        get() = isCurrent
        set(value) { isCurrent = value }

    /** The watermark kind the settings store: its gravity. */
    val type: Int get() = gravity

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(content)
        parcel.writeValue(gravity)
        parcel.writeValue(isCurrent)
    }

    override fun describeContents(): Int = 0


    /**
     * gravity is a plain Int; nothing here limits it to these values.
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Watermark> {
            override fun createFromParcel(parcel: Parcel): Watermark {
                val loader = Watermark::class.java.classLoader
                return Watermark(
                    parcel.readValue(loader) as Int,
                    parcel.readValue(loader) as Int,
                    parcel.readValue(loader) as Boolean
                )
            }

            override fun newArray(size: Int): Array<Watermark?> = arrayOfNulls(size)
        }

        const val GRAVITY_BOTTOM_END: Int = 1
        const val GRAVITY_BOTTOM_MIDDLE: Int = 2
        const val GRAVITY_IMAGE_CENTER: Int = 3
        const val GRAVITY_WATERMARK_NONE: Int = 4
    }
}
