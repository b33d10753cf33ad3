/*
 * Holds a user's id, name, avatar, description, verification type and follow state, and passes
 * them between Android components as a Parcelable whose read order mirrors its write order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class SimpleUser(
    val id: Long = 0,
    val screenName: String = "",
    val avatarUrl: String = "",
    val desc: String = "",
    val verifyType: VerifyType = VerifyType.None,
    var following: Boolean = false
): Parcelable {

    /** following under the name the status lists use. */
    var isFollowing: Boolean
        get() = following
        /**
         * Without JvmName this setter would take the JVM name setFollowing, which the following
         * property's own setter already uses.
         */
        @JvmName("setIsFollowing") set(value) { following = value }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(screenName)
        parcel.writeString(avatarUrl)
        parcel.writeString(desc)
        // The enum crosses as its name and comes back through valueOf, so renaming a constant
        // breaks reading older parcels.
        parcel.writeString(verifyType.name)
        parcel.writeInt(if (following) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleUser> {
        override fun createFromParcel(parcel: Parcel): SimpleUser {
            return SimpleUser(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                VerifyType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SimpleUser?> {
            return arrayOfNulls(size)
        }
    }
}
