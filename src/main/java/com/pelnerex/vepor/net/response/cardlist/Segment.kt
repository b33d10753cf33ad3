/*
 * Pairs a head type number with its display name, parsed by Gson from the head_type and
 * head_type_name keys and carried between Android components as a Parcelable.
 */
package com.pelnerex.vepor.net.response.cardlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * @PackageName:com.pelnerex.vepor.net.response.cardlist
 */
data class Segment(
    @SerializedName("head_type")
    val headType: Int,

    @SerializedName("head_type_name")
    val headTypeName: String
) : Parcelable {
    /**
     * Reads headType and then headTypeName, in the same order that writeToParcel writes them.
     */
    constructor(
        parcel: Parcel
    ) : this(
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ignores flags and writes only the two fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(headType)
        writeString(headTypeName)
    }

    companion object CREATOR :
        Parcelable.Creator<Segment> {
        override fun createFromParcel(parcel: Parcel): Segment = Segment(parcel)

        override fun newArray(size: Int): Array<Segment?> = arrayOfNulls(size)
    }
}
