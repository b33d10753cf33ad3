/*
 * Holds the header content of a card list, with its image size, texts and tag colours, and copies
 * it flat through an Android Parcel. writeToParcel writes the fields in declaration order:
 * dataType, scheme, width, height, then the seven strings. CREATOR reads them back in the same
 * sequence and passes them to the constructor. CardListHead writes this data inline inside its own
 * parcel, so both sides must stay in step.
 */
package com.pelnerex.vepor.net.response.cardlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardListHeadData(
        @SerializedName("data_type")
        val dataType: Int,
        val scheme: String,
        val width: Int,
        val height: Int,
        @SerializedName("portrait_url")
        val portraitUrl: String,
        val title: String,
        @SerializedName("midtext")
        val midText: String,
        @SerializedName("downtext")
        val downText: String,
        @SerializedName("tag_text")
        val tagText: String,
        @SerializedName("tag_text_color")
        val tagTextColor: String,
        @SerializedName("tag_color")
        val tagColor: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dataType)
        parcel.writeString(scheme)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeString(portraitUrl)
        parcel.writeString(title)
        parcel.writeString(midText)
        parcel.writeString(downText)
        parcel.writeString(tagText)
        parcel.writeString(tagTextColor)
        parcel.writeString(tagColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardListHeadData> {
            // Each string field is non-nullable, so readString()!! throws a NullPointerException
            // if the parcel holds a null at that slot.
            override fun createFromParcel(parcel: Parcel): CardListHeadData {
                val dataType = parcel.readInt()
                val scheme = parcel.readString()!!
                val width = parcel.readInt()
                val height = parcel.readInt()
                val portraitUrl = parcel.readString()!!
                val title = parcel.readString()!!
                val midText = parcel.readString()!!
                val downText = parcel.readString()!!
                val tagText = parcel.readString()!!
                val tagTextColor = parcel.readString()!!
                val tagColor = parcel.readString()!!

                // The argument order must match the constructor order, which here matches the
                // write order.
                return CardListHeadData(dataType, scheme, width, height, portraitUrl, title, midText, downText, tagText, tagTextColor, tagColor)
            }

            // Returns an array of nulls of the requested length, for the platform to fill.
            override fun newArray(size: Int): Array<CardListHeadData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
