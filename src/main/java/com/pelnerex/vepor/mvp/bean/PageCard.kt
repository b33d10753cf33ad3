/*
 * Card data read from JSON through Gson's snake_case key names and passed between Android
 * components as a Parcelable.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PageCard(
    val title: String,
    @SerializedName("title_scheme")
    val titleScheme: String,
    @SerializedName("desc_icons")
    val descIcons: List<String>,
    val desc: String,
    @SerializedName("desc_scheme")
    val descScheme: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PageCard> = object : Parcelable.Creator<PageCard> {
            // Reads the fields in exactly the order writeToParcel writes them, so the five reads
            // and five writes must stay aligned; each !! throws if a null was written for that
            // field.
            override fun createFromParcel(parcel: Parcel): PageCard {
                return PageCard(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PageCard?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds no file descriptors, so no special contents flag is reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(titleScheme)
        // Written as a string list so createStringArrayList can rebuild it on the reading side.
        parcel.writeStringList(descIcons)
        parcel.writeString(desc)
        parcel.writeString(descScheme)
    }
}
