/*
 * Carries the unread counts per kind, read from JSON through Gson and passed between screens as a
 * Parcelable. total adds the five kinds and leaves unreadCount out, so the two can differ.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Unread counts of the current account: comments, @ in statuses and in comments, likes, direct
 * messages, and their total.
 */
data class UnreadMessage(
    var cmt: Int = 0,
    @SerializedName("mention_status") var mentionStatus: Int = 0,
    @SerializedName("mention_cmt") var mentionCmt: Int = 0,
    var attitude: Int = 0,
    var dm: Int = 0,
    var unreadCount: Int = 0
) : Parcelable {
    /** Every kind unread, counted from the kinds (the Message tab's badge, the unread notification). */
    val total: Int get() = cmt + mentionStatus + mentionCmt + attitude + dm

    /**
     * The write order must match the constructor order read back in createFromParcel: six ints,
     * cmt first and unreadCount last.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cmt)
        parcel.writeInt(mentionStatus)
        parcel.writeInt(mentionCmt)
        parcel.writeInt(attitude)
        parcel.writeInt(dm)
        parcel.writeInt(unreadCount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UnreadMessage> {
        override fun createFromParcel(parcel: Parcel): UnreadMessage = UnreadMessage(
            parcel.readInt(), parcel.readInt(), parcel.readInt(),
            parcel.readInt(), parcel.readInt(), parcel.readInt()
        )

        override fun newArray(size: Int): Array<UnreadMessage?> = arrayOfNulls(size)
    }
}
