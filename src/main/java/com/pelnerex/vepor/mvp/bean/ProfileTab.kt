/*
 * Describes one profile tab and makes it a Parcelable by writing its five fields in order and
 * rebuilding them in the same order in Creator, which CREATOR exposes.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ProfileTab(var title: String = "",
                      var profileShielded: Boolean = false,
                      var userId: Long = 0L,
                      var selfProfile: Boolean = false,
                      var containerId: String = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Booleans are stored as ints, true as 1 and false as 0; createFromParcel maps any nonzero
        // value back to true, so profileShielded true writes 1 and reads back true.
        parcel.writeInt(if (profileShielded) 1 else 0)
        parcel.writeLong(userId)
        parcel.writeInt(if (selfProfile) 1 else 0)
        parcel.writeString(containerId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProfileTab> {
        override fun createFromParcel(parcel: Parcel): ProfileTab {
            return ProfileTab(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ProfileTab?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileTab> = Creator()
    }
}
