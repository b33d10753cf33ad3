/*
 * Describes one user shown in a shield list, made of an item id, the user's string id, name,
 * avatar and description, and parcels them as five strings in a fixed order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ShieldUser
(
        private var itemId: String,
        var userIdStr: String,
        var userName: String,
        var userAvatar: String,
        var desc: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShieldUser> = object : Parcelable.Creator<ShieldUser> {
            override fun createFromParcel(parcel: Parcel): ShieldUser {
                return ShieldUser(parcel)
            }

            override fun newArray(size: Int): Array<ShieldUser?> {
                return arrayOfNulls(size)
            }

        }
    }

    // This constructor is private, so only CREATOR builds an object from a parcel. It reads the
    // five strings in the same order writeToParcel writes them, starting with itemId.
    private constructor(parcel: Parcel) : this(
            itemId = parcel.readString(),
            userIdStr = parcel.readString(),
            userName = parcel.readString(),
            userAvatar = parcel.readString(),
            desc = parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // itemId is private, yet it is still written here, so a parcel round trip keeps it even
        // though outside code cannot read it.
        parcel.writeString(itemId)
        parcel.writeString(userIdStr)
        parcel.writeString(userName)
        parcel.writeString(userAvatar)
        parcel.writeString(desc)
    }

}
