/*
 * Holds one card sub-item, filled by Gson from JSON keys such as online_users and video_duration,
 * and parcels its six fields as five strings and one long.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardSubItem(
    val pic: String,
    val scheme: String,
    val title: String,
    @SerializedName("online_users") val onlineUsers: Long,
    @SerializedName("video_duration") var videoDuration: String,
    val desc1: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pic)
        parcel.writeString(scheme)
        parcel.writeString(title)
        // The long sits fourth in the parcel, so the Creator must call readLong at the same
        // position, between title and videoDuration.
        parcel.writeLong(onlineUsers)
        parcel.writeString(videoDuration)
        parcel.writeString(desc1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardSubItem> = Creator()

    }

    class Creator : Parcelable.Creator<CardSubItem> {

        override fun createFromParcel(source: Parcel): CardSubItem {
            // Named arguments here show the mapping, but the read calls still run in source order,
            // which must match writeToParcel.
            return CardSubItem(
                pic = source.readString()!!,
                scheme = source.readString()!!,
                title = source.readString()!!,
                onlineUsers = source.readLong(),
                videoDuration = source.readString()!!,
                desc1 = source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CardSubItem?> {
            return arrayOfNulls(size)
        }

    }

}
