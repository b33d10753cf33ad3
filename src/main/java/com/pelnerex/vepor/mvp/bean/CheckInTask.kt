/*
 * Carries a check-in page title, a string map of extra values and a description, and copies them
 * through an Android Parcel. The writer and CREATOR must walk the same order: title, map size,
 * each key then value, description.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class CheckInTask(
    val pageTitle: String,
    val extMap: Map<String, String>,
    var checkInDesc: String = "",
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(pageTitle)
            // The size goes first so the reader knows how many pairs to read; a map of one entry
            // gives size 1, then its key and value.
            writeInt(extMap.size)
            for ((key, value) in extMap) {
                writeString(key)
                writeString(value)
            }
            writeString(checkInDesc)
        }
    }

    companion object CREATOR : Parcelable.Creator<CheckInTask> {
        override fun createFromParcel(parcel: Parcel): CheckInTask {
            val pageTitle = parcel.readString()!!
            val extMap = buildMap<String, String> {
                val extSize = parcel.readInt()
                repeat(extSize) {
                    put(parcel.readString()!!, parcel.readString()!!)
                }
            }
            val checkInDesc = parcel.readString()!!

            return CheckInTask(pageTitle, extMap, checkInDesc)
        }

        override fun newArray(size: Int): Array<CheckInTask?> {
            return arrayOfNulls(size)
        }
    }
}
