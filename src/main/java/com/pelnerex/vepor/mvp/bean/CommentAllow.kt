/*
 * Holds comment permission flags that Gson fills from the snake_case JSON keys, and copies them
 * through a Parcel in a fixed field order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CommentAllow(
    @SerializedName("allow_comment") var allowComment: Boolean = false,
    @SerializedName("comment_privilege") var commentPrivilege: Int = 0,
    @SerializedName("pic_cmt_in") var picCmtIn: Boolean = false,
    var relation: Int? = null,
    @SerializedName("error_txt") var errorTxt: String = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Booleans travel as 1 or 0 and are read back as true for any nonzero int.
            writeInt(if (allowComment) 1 else 0)
            writeInt(commentPrivilege)
            writeInt(if (picCmtIn) 1 else 0)

            // The nullable relation is written as a presence flag, then its value: 3 gives 1 and
            // 3, and null gives only 0.
            relation?.let {
                writeInt(1)
                writeInt(it)
            } ?: run {
                writeInt(0)
            }

            writeString(errorTxt)
        }
    }

    companion object CREATOR : Parcelable.Creator<CommentAllow> {
        /**
         * Arguments are evaluated left to right, so the reads follow the write order.
         */
        override fun createFromParcel(parcel: Parcel) = CommentAllow(
            parcel.readInt() != 0, parcel.readInt(), parcel.readInt() != 0,
            parcel.readInt().let { exists -> if (exists != 0) parcel.readInt() else null },
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<CommentAllow>(size)
    }

}
