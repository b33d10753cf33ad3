/*
 * Holds the data of a super topic page and lets Android pass it in a Parcel. writeToParcel lays
 * out nine strings, an int, a flag, two strings, an optional bottom card, the channel list, two
 * flags and two strings. The Parcel constructor reads that exact sequence back. PageCard and
 * Channel values go through their own CREATOR and writeToParcel, so their formats must stay in
 * step too.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.pelnerex.vepor.net.response.cardlist.Channel

data class SuperTopicPageInfo(val oid: String, val pageUrl: String, val pageNavTitle: String,
                              val pagePic: String, val pageTitle: String, val titleIcon: String,
                              val pageDesc1: String, val pageDesc2: String, val searchScheme: String,
                              var followRelation: Int, var isCheckIn: Boolean, var checkInDesc: String,
                              val checkInUrlParam: String, val bottomCard: PageCard?,
                              val channelList: List<Channel>, var checkInOperation: Boolean,
                              val followOperation: Boolean, val doCheckInResult: String, val doCheckInMsg: String) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            // presence flag, then the card itself
            if (parcel.readInt() != 0) PageCard.CREATOR.createFromParcel(parcel) else null,
            kotlin.run {
                // Channels are rebuilt one by one until the count reaches zero, so a count of 0
                // yields an empty list.
                var count = parcel.readInt()
                val list = ArrayList<Channel>(count)
                while (count != 0) {
                    list.add(Channel.CREATOR.createFromParcel(parcel))
                    count--
                }
                list
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oid)
        parcel.writeString(pageUrl)
        parcel.writeString(pageNavTitle)
        parcel.writeString(pagePic)
        parcel.writeString(pageTitle)
        parcel.writeString(titleIcon)
        parcel.writeString(pageDesc1)
        parcel.writeString(pageDesc2)
        parcel.writeString(searchScheme)
        parcel.writeInt(followRelation)
        // Booleans travel as ints, 1 for true and 0 for false, and the constructor treats any
        // nonzero value as true.
        parcel.writeInt(if (isCheckIn) 1 else 0)
        parcel.writeString(checkInDesc)
        parcel.writeString(checkInUrlParam)
        val bottomCard = this.bottomCard
        // A 0 here marks a missing bottom card, and the reader then skips PageCard entirely.
        if (bottomCard != null) {
            parcel.writeInt(1)
            bottomCard.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // No presence flag comes before this count because channelList is non-null, so three
        // channels are written as 3 followed by three Channel bodies.
        parcel.writeInt(channelList.size)
        for (channel in channelList) {
            channel.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (checkInOperation) 1 else 0)
        parcel.writeInt(if (followOperation) 1 else 0)
        parcel.writeString(doCheckInResult)
        parcel.writeString(doCheckInMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * As a companion named CREATOR it becomes the static field Android uses to rebuild instances
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SuperTopicPageInfo> {
        override fun createFromParcel(parcel: Parcel): SuperTopicPageInfo {
            return SuperTopicPageInfo(parcel)
        }

        override fun newArray(size: Int): Array<SuperTopicPageInfo?> {
            return arrayOfNulls(size)
        }
    }

}
