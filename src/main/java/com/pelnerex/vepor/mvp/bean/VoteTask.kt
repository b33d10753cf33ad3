/*
 * Carries one vote choice through a Parcel: the vote's id, the chosen item's id and position, the
 * vote type and an optional result VoteObject. writeToParcel writes the five fields with
 * writeValue, and CREATOR reads them back in the same order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VoteTask(
    val voteObjectId: String,
    var voteItemId: String,
    val selectedPosition: Int,
    val voteType: Int,
    var resultVoteObj: VoteObject? = null
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel, or its casts throw
     * ClassCastException.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(voteObjectId)
        parcel.writeValue(voteItemId)
        parcel.writeValue(selectedPosition)
        parcel.writeValue(voteType)
        // A null result is read back as null; otherwise VoteObject is not Parcelable, so
        // writeValue stores it in Serializable form.
        parcel.writeValue(resultVoteObj)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VoteTask> {
        override fun createFromParcel(parcel: Parcel): VoteTask {
            val loader = VoteTask::class.java.classLoader
            return VoteTask(
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as String,
                parcel.readValue(loader) as Int,
                parcel.readValue(loader) as Int,
                parcel.readValue(loader) as VoteObject?
            )
        }

        override fun newArray(size: Int): Array<VoteTask?> = arrayOfNulls(size)
    }
}
