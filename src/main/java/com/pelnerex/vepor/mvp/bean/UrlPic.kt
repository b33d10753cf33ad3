/*
 * Wraps one thumbnail address from thumbnail_pic, and that single nullable string is its whole
 * parcel form when passed between Android components.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UrlPic(
        @SerializedName("thumbnail_pic")
        private val thumbnailPic: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnailPic)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UrlPic> = object : Parcelable.Creator<UrlPic> {
            // Reads back the one string that writeToParcel wrote, and a null is kept rather than
            // rejected.
            override fun createFromParcel(parcel: Parcel): UrlPic {
                return UrlPic(parcel.readString())
            }

            override fun newArray(size: Int): Array<UrlPic?> {
                return arrayOfNulls(size)
            }
        }
    }
}
