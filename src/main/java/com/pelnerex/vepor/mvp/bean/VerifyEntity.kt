/*
 * Carries one verification step's values between Android components as a Parcelable; writeToParcel
 * and createFromParcel handle the six fields in the same order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Data of a verification step: its cpt, picture, q and entry values,
 * the forward URL and the code entered by the user.
 */
data class VerifyEntity(
    val cpt: String?, val pic: String?,
    val q: String?, val entry: String?,
    var forwardUrl: String, var enterCode: String
    ) : Parcelable {
    /**
     * The first four fields may be null, and writeString carries null through; forwardUrl and
     * enterCode are non-null here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cpt)
        parcel.writeString(pic)
        parcel.writeString(q)
        parcel.writeString(entry)
        parcel.writeString(forwardUrl)
        parcel.writeString(enterCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyEntity> {
        /**
         * The !! on the last two reads holds for parcels written by writeToParcel above, because
         * those two fields are never null.
         */
        override fun createFromParcel(parcel: Parcel): VerifyEntity {
            return VerifyEntity(
                parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(),
                parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<VerifyEntity?> {
            return arrayOfNulls(size)
        }
    }
}
