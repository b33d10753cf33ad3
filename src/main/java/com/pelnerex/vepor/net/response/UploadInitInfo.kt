/*
 * Holds upload endpoints for image, live photo and video plus a watermark string, read from JSON
 * and passed between Android components as a Parcelable. Each ItemInfo writes its four strings in
 * declaration order, and its Parcel constructor reads them back in that order. The outer
 * writeToParcel and Parcel constructor must likewise mirror each other step by step, or every
 * later field would be read from the wrong position.
 */
package com.pelnerex.vepor.net.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UploadInitInfo(
        val image: ItemInfo?,
        private val livePhoto: ItemInfo,
        private val video: ItemInfo,
        private val watermark: String
) : Parcelable{
    data class ItemInfo(
            private val bypass: String,
            @SerializedName("check_url")
            private val checkUrl: String,
            @SerializedName("init_url")
            val initUrl: String,
            @SerializedName("upload_url")
            private val uploadUrl: String
    ) : Parcelable {
        /**
         * Reads the strings in the order writeToParcel wrote them; a null read fails the !! with a
         * NullPointerException.
         */
        constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(bypass)
            parcel.writeString(checkUrl)
            parcel.writeString(initUrl)
            parcel.writeString(uploadUrl)
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ItemInfo> {
            override fun createFromParcel(parcel: Parcel): ItemInfo {
                return ItemInfo(parcel)
            }

            /**
             * Returns an array of the given size filled with nulls, as Parcelable.Creator expects.
             */
            override fun newArray(size: Int): Array<ItemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    // The optional image is preceded by a presence flag
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) UploadInitInfo.ItemInfo.createFromParcel(parcel) else null,
            UploadInitInfo.ItemInfo.createFromParcel(parcel),
            UploadInitInfo.ItemInfo.createFromParcel(parcel),
            parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: with a null image only the int 0 is written, so the reader passes null and goes
        // straight on to read livePhoto.
        if (image != null) {
            parcel.writeInt(1)
            image.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        livePhoto.writeToParcel(parcel, 0)
        video.writeToParcel(parcel, 0)
        parcel.writeString(watermark)
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<UploadInitInfo> {
        override fun createFromParcel(parcel: Parcel): UploadInitInfo {
            return UploadInitInfo(parcel)
        }

        override fun newArray(size: Int): Array<UploadInitInfo?> {
            return arrayOfNulls(size)
        }
    }
}
