/*
 * Holds a comment's text and an image path and passes them through a Parcel. writeToParcel writes
 * both with writeValue, and CREATOR reads them back as Strings in the same order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class WaitBuildComment(
    val content: String = "",
    val imagePath: String = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(content)
        parcel.writeValue(imagePath)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WaitBuildComment> {
        override fun createFromParcel(parcel: Parcel): WaitBuildComment {
            val loader = WaitBuildComment::class.java.classLoader
            return WaitBuildComment(
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String
            )
        }

        /**
         * Parcel array reads get an all-null array of the given size.
         */
        override fun newArray(size: Int): Array<WaitBuildComment?> = arrayOfNulls(size)
    }
}
