/*
 * Describes a card button with a type, display name, optional action parameters and an
 * in-operation flag, and parcels it field by field. The Creator must read in exactly the order
 * writeToParcel writes.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class CardButtonInfo(
    var type: String,
    val name: String,
    val params: CardButtonParam?,
    var inOperation: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(name)
        // A 1 or 0 marker comes before the optional params so the reader knows whether a
        // CardButtonParam follows; without it, a null params would shift every later read.
        if (params != null) {
            parcel.writeInt(1)
            params.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (inOperation) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardButtonInfo> = Creator()

    }

    class Creator : Parcelable.Creator<CardButtonInfo> {

        override fun createFromParcel(source: Parcel): CardButtonInfo {
            return CardButtonInfo(
                source.readString()!!,
                source.readString()!!,
                if (source.readInt() != 0) CardButtonParam.CREATOR.createFromParcel(source) else null,
                inOperation = source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CardButtonInfo?> {
            return arrayOfNulls(size)
        }

    }


}
