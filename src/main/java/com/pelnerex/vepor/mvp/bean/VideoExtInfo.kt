/*
 * Holds a video's orientation string from the JSON key video_orientation and lets it travel in a
 * Parcel, where that single nullable string is written and read back in the same position.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VideoExtInfo(
    @SerializedName("video_orientation")
    val videoOrientation: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoOrientation)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoExtInfo> =
            object : Parcelable.Creator<VideoExtInfo> {
                override fun createFromParcel(source: Parcel): VideoExtInfo {
                    // Reads back the one string that writeToParcel wrote, so a null orientation
                    // comes back as null.
                    return VideoExtInfo(source.readString())
                }

                override fun newArray(size: Int): Array<VideoExtInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
