/*
 * Holds the header part of a card-list response, which Gson fills by the serialized names, and
 * copies it through an Android Parcel by hand. writeToParcel writes the type and type name first,
 * then the head data, then the channel list. Each of the last two starts with a 1/0 presence
 * marker. createFromParcel reads the values back in exactly that order, so any field added or
 * reordered must change both sides together.
 */
package com.pelnerex.vepor.net.response.cardlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CardListHead(
        @SerializedName("head_type")
        val headType: Int,
        @SerializedName("head_type_name")
        val headTypeName: String,
        @SerializedName("head_data")
        val cardListHeadData: CardListHeadData?,
        @SerializedName("channel_list")
        val channelList: List<Channel>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(headType)
        parcel.writeString(headTypeName)
        // The nested head data is written inline after its marker, so the reader must call
        // CardListHeadData.CREATOR at this same position.
        cardListHeadData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: run {
            parcel.writeInt(0)
        }

        channelList?.let {
            parcel.writeInt(1)

            // The count follows the marker so the reader knows how many channel records to read.
            // For example, two channels give 1, 2, then two channel records.
            parcel.writeInt(it.size)
            it.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardListHead> {
            override fun createFromParcel(parcel: Parcel): CardListHead {
                val headType = parcel.readInt()
                val headTypeName = parcel.readString()!!
                var cardListHeadData: CardListHeadData?=null
                var channelList: ArrayList<Channel>? = null

                // Despite the name, a nonzero value means the head data is present.
                val headDataIsNull = parcel.readInt()
                if (headDataIsNull != 0) {
                    cardListHeadData = CardListHeadData.CREATOR.createFromParcel(parcel)
                }

                val channelListIsNull = parcel.readInt()
                if (channelListIsNull != 0) {
                    val size = parcel.readInt()
                    channelList = ArrayList(size)
                    // Counts down from the written size. A size of 0 gives an empty list rather
                    // than null, so an empty list and an absent one stay distinct.
                    var i = size
                    while (i!=0){
                        channelList.add(Channel.CREATOR.createFromParcel(parcel))
                        i--
                    }
                }

                return CardListHead(headType, headTypeName,cardListHeadData,channelList)
            }

            override fun newArray(size: Int): Array<CardListHead?> {
                return arrayOfNulls(size)
            }
        }
    }
}
