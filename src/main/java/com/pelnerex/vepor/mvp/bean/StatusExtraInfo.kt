/*
 * Carries a status's optional category, URL structures and page info, and parcels them so that
 * each null survives the round trip.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

data class StatusExtraInfo(
    var category: Int? = null,
    var urlStructList: List<UrlStruct>? = null,
    var pageInfo: PageInfo? = null
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every nullable field except pageInfo is written after a 1 or 0 flag, and
        // createFromParcel reads that flag first, so the two orders must stay in step.
        if (category == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            parcel.writeInt(category!!)
        }
        if (urlStructList == null) {
            parcel.writeInt(0)
        }else {
            parcel.writeInt(1)
            // The count comes before the items: two structs write 1, then 2, then two
            // serializables, and reading repeats twice.
            parcel.writeInt(urlStructList!!.size)
            urlStructList!!.forEach {
                parcel.writeSerializable(it)
            }
        }
        // writeSerializable encodes null by itself, so pageInfo needs no flag.
        parcel.writeSerializable(pageInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatusExtraInfo> {
        override fun createFromParcel(parcel: Parcel): StatusExtraInfo {
            return StatusExtraInfo(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    val list = mutableListOf<UrlStruct>()
                    repeat(parcel.readInt()) {
                        list.add(parcel.readSerializable() as UrlStruct)
                    }
                    list
                } else null,
                parcel.readSerializable() as PageInfo?
            )
        }

        override fun newArray(size: Int): Array<StatusExtraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
