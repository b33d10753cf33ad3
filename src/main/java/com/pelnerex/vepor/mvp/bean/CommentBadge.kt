/*
 * Describes a comment badge with a picture URL, name and scheme, filled by Gson and copied through
 * a Parcel as three strings.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CommentBadge(
    @SerializedName("pic_url") val picUrl: String = "",
    val name: String = "",
    val scheme: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(picUrl)
            writeString(name)
            writeString(scheme)
        }
    }

    companion object CREATOR : Parcelable.Creator<CommentBadge> {
        /**
         * Reads the strings in the order writeToParcel wrote them; the non-null assertions throw
         * if a null string is read.
         */
        override fun createFromParcel(parcel: Parcel) =
            CommentBadge(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<CommentBadge>(size)

    }

}
