/*
 * Carries one place card from JSON and moves it between Android components as a Parcelable:
 * writeToParcel writes the fields in a fixed order, nine strings with the long check-in count
 * seventh, and the nested Creator reads them back in that same order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PoiCard(
    @SerializedName("poiid") val poiId: String,
    var title: String,
    var address: String,
    var lon: String,
    var lat: String,
    var city: String,
    @SerializedName("checkin_user_num") var checkInUserNum: Long,
    @SerializedName("client_show") var clientShow: String,
    var distance: String,
    var scheme: String
) : Parcelable {

    /**
     * This order must stay in step with createFromParcel; swapping two strings here would silently
     * put values into the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(poiId)
        parcel.writeString(title)
        parcel.writeString(address)
        parcel.writeString(lon)
        parcel.writeString(lat)
        parcel.writeString(city)
        parcel.writeLong(checkInUserNum)
        parcel.writeString(clientShow)
        parcel.writeString(distance)
        parcel.writeString(scheme)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<PoiCard> {
        override fun createFromParcel(parcel: Parcel): PoiCard {
            // Each readString is asserted non-null, which holds because every field written is a
            // non-null String.
            return PoiCard(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PoiCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiCard> = Creator()
    }
}
