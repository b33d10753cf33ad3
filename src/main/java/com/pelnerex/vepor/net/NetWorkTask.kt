/*
 * Carries a queued network task, made of an id, a NetWorkCategory and a Parcelable payload, across
 * a Parcel; writeToParcel and createFromParcel must keep the same field order: id, category
 * ordinal, payload.
 */
package com.pelnerex.vepor.net

import android.os.Parcel
import android.os.Parcelable

data class NetWorkTask<T : Parcelable>(val taskId: String, val category: NetWorkCategory?, var payload: T?) : Parcelable {
    constructor() : this("", null, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskId)
        // A null category is written as -1; createFromParcel indexes values() with this ordinal,
        // so reordering NetWorkCategory constants changes what a parcelled task reads back.
        parcel.writeInt(category?.ordinal ?: -1)
        parcel.writeParcelable(payload, flags)
    }

    companion object CREATOR : Parcelable.Creator<NetWorkTask<Parcelable>> {
        override fun createFromParcel(parcel: Parcel): NetWorkTask<Parcelable> {
            val taskId = parcel.readString() ?: ""
            val category = parcel.readInt().let {
                if(it >= 0) NetWorkCategory.values()[it] else null
            }
            val payload: Parcelable? = parcel.readParcelable(NetWorkTask<Parcelable>::payload.javaClass.classLoader)
            return NetWorkTask(taskId, category, payload)
        }

        override fun newArray(size: Int): Array<NetWorkTask<Parcelable>?> {
            return arrayOfNulls(size)
        }
    }
}
