/*
 * A name and scheme pair made Parcelable. The two strings are written name first, then scheme.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class LabelStruct(val name: String, var scheme: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(scheme)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LabelStruct> {
        override fun createFromParcel(parcel: Parcel): LabelStruct {
            // Argument order matters: the first readString is the name. Either !! throws if that
            // string was written as null.
            return LabelStruct(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LabelStruct?> {
            return arrayOfNulls(size)
        }
    }
}
