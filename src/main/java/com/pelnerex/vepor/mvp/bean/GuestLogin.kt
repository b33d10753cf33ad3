/*
 * Holds the identifiers returned for a guest session as a Parcelable, and any of the four strings
 * may be null.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class GuestLogin(
    var aid:String?,
    var gsid:String?,
    var uid:String?,
    var isNew:String?
):Parcelable {

    /**
     * Writes aid, gsid, uid and isNew in that order. createFromParcel reads them in the same order
     * without !!, so null values survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(aid)
        parcel.writeString(gsid)
        parcel.writeString(uid)
        parcel.writeString(isNew)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field that holds this
     * instance.
     */
    companion object CREATOR : Parcelable.Creator<GuestLogin> {
        override fun createFromParcel(parcel: Parcel): GuestLogin {
            return GuestLogin(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GuestLogin?> {
            return arrayOfNulls(size)
        }
    }

}
