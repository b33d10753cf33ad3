/*
 * Parcels a list of DeviceInfo by writing the list size and then each device's own parcel form,
 * and reads them back in the same order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class ResDeviceInfo @JvmOverloads constructor(
    val devices: MutableList<DeviceInfo> = ArrayList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count must come before the items because createFromParcel reads it first to know how
        // many devices follow.
        parcel.writeInt(devices.size)
        devices.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): ResDeviceInfo {
            // Count first, then each device in order
            var count = parcel.readInt()
            // Capacity is preset to the count, so the list never has to regrow.
            val devices = ArrayList<DeviceInfo>(count)
            while (count != 0) {
                devices.add(DeviceInfo.CREATOR.createFromParcel(parcel))
                count--
            }
            return ResDeviceInfo(devices)
        }

        override fun newArray(size: Int): Array<ResDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
