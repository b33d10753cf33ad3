/*
 * Holds a longitude and latitude pair as strings and parcels them, writing lon before lat and
 * reading them back in that same order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class Geo(
    val lon:String,
    val lat:String
):Parcelable{

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lon)
        dest.writeString(lat)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geo> = object : Parcelable.Creator<Geo> {
            override fun createFromParcel(source: Parcel): Geo {
                return Geo(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<Geo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
