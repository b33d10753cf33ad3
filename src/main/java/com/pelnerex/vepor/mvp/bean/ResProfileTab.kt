/*
 * Parcelable tab entry made of a title, an optional title_scheme and a description, written and
 * read as three strings in that fixed order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResProfileTab(
    private var title: String = "",
    @SerializedName("title_scheme")
    private var titleScheme: String? = null,
    private var desc: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(titleScheme)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResProfileTab> {
        override fun createFromParcel(parcel: Parcel): ResProfileTab {
            // title and desc default to empty strings and are non-null, so the !! reads hold for
            // data written by writeToParcel; titleScheme may come back null.
            return ResProfileTab(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ResProfileTab?> {
            return arrayOfNulls(size)
        }
    }
}
