/*
 * Carries one user's group change as a Parcelable so it can travel in an Intent or Bundle: the uid
 * is written first, then the list of group ids.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Queued "put this user into these groups" request: the user's id and the chosen group ids.
 */
data class UpdateUserGroupTask(val uid: String, val groupIds: List<String>) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeStringList(groupIds)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UpdateUserGroupTask> = object : Parcelable.Creator<UpdateUserGroupTask> {

            // Reads back in the write order; the !! makes a null uid or list read from the parcel
            // throw.
            override fun createFromParcel(source: Parcel): UpdateUserGroupTask =
                UpdateUserGroupTask(source.readString()!!, source.createStringArrayList()!!)

            override fun newArray(size: Int): Array<UpdateUserGroupTask?> = arrayOfNulls(size)
        }
    }
}
