/*
 * Parcelable holder for login form values, with nine non-null fields. writeToParcel stores them in
 * a fixed order, and CREATOR reads them back in that same order to rebuild the object.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class MessageLoginEntity(
    val phone: String,
    val area: String,
    val retcode: String,
    val number: String,
    val aid: String,
    val email: String,
    val password: String,
    val calculateS: String,
    val followDeveloper: Boolean
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel, or values land in the wrong
     * fields. The flag is stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(area)
        parcel.writeString(retcode)
        parcel.writeString(number)
        parcel.writeString(aid)
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeString(calculateS)
        parcel.writeInt(if (followDeveloper) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageLoginEntity> {
        override fun createFromParcel(parcel: Parcel): MessageLoginEntity {
          // Each !! turns a null string from the parcel into a NullPointerException. readInt() !=
          // 0 maps the stored 1 back to true.
          return MessageLoginEntity(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()!=0
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<MessageLoginEntity?> {
          return arrayOfNulls(size)
        }
    }
}
