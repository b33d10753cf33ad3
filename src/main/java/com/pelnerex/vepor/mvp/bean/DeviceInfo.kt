/*
 * Parcels a device's id, name, vip and default values, where each nullable Int goes out as a
 * presence flag ahead of its value.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(
        val id: Int?,
        val name: String,
        val vip: Int?,
        val default: Int?
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // A null Int can't be written directly, so a flag comes first: an id of 5 writes 1 then 5, and
    // a null id writes only 0.
    if (id != null) {
      dest.writeInt(1)
      dest.writeInt(id)
    } else {
      dest.writeInt(0)
    }
    dest.writeString(name)
    if (vip != null) {
      dest.writeInt(1)
      dest.writeInt(vip)
    } else {
      dest.writeInt(0)
    }
    if (default != null) {
      dest.writeInt(1)
      dest.writeInt(default)
    } else {
      dest.writeInt(0)
    }
  }

  companion object CREATOR : Parcelable.Creator<DeviceInfo> {
    override fun createFromParcel(parcel: Parcel): DeviceInfo {
      // Each flag is read before deciding whether to read a value, in the order id, name, vip,
      // default, and a null name throws.
      return DeviceInfo(
          if (parcel.readInt() != 0) parcel.readInt() else null,
          parcel.readString()!!,
          if (parcel.readInt() != 0) parcel.readInt() else null,
          if (parcel.readInt() != 0) parcel.readInt() else null)
    }

    override fun newArray(size: Int): Array<DeviceInfo?> {
      return arrayOfNulls(size)
    }
  }
}
