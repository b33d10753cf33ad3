/*
 * Wraps a single Int as a Parcelable that is written and read back as exactly one int.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class IntValue(val value: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntValue> {
        override fun createFromParcel(parcel: Parcel): IntValue {
            return IntValue(parcel.readInt())
        }

        override fun newArray(size: Int): Array<IntValue?> {
            return arrayOfNulls(size)
        }
    }
}
