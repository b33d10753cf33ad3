/*
 * Carries one follow or unfollow request for a user as a Parcelable, so it can travel between
 * Android components. writeToParcel and CREATOR keep the same field order: id, name, then type.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class FriendShipTask(
    var itemIdStr:String,
    var itemName:String,
    val followType:Int
):Parcelable{

    /** The user id and whether it is a follow (1) or a cancel (0), under the search screens' names. */
    val uid: String get() = itemIdStr
    val addOrCancel: Int get() = followType

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemIdStr)
        parcel.writeString(itemName)
        parcel.writeInt(followType)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FriendShipTask> {
        /**
         * Both strings are read with !!, so a parcel holding null for the id or the name throws
         * here.
         */
        override fun createFromParcel(parcel: Parcel): FriendShipTask {
            return FriendShipTask(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FriendShipTask?> {
            return arrayOfNulls(size)
        }
    }


}
