/*
 * Pairs an action string with a uid string and parcels them as two strings in declaration order,
 * which the Creator reads back in the same order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class CardButtonParam(val action: String, val uid: String): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        parcel.writeString(uid)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardButtonParam> = Creator()

    }

    class Creator : Parcelable.Creator<CardButtonParam> {

        override fun createFromParcel(source: Parcel): CardButtonParam {
            // The !! asserts hold because writeToParcel only writes the non-null action and uid.
            return CardButtonParam(
                source.readString()!!, source.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CardButtonParam?> {
            return arrayOfNulls(size)
        }

    }

}
