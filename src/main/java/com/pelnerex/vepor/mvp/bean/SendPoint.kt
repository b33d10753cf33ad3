/*
 * Carries a style, title and content string triple as a Parcelable, so the triple can be put into
 * an Intent or Bundle and rebuilt on the other side.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 打点数据
 */
data class SendPoint(
        var style: String,
        var title: String,
        val content: String) : Parcelable {
    constructor() : this("", "", "")

    /**
     * Writes style, then title, then content; the parcel constructor reads the three strings in
     * this same order, so reordering either side swaps fields on the way back.
     */
    override fun writeToParcel(parcel: Parcel, type: Int) {
        parcel.writeString(style)
        parcel.writeString(title)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SendPoint> = object : Parcelable.Creator<SendPoint> {
            override fun createFromParcel(parcel: Parcel): SendPoint {
                return SendPoint(parcel)
            }

            override fun newArray(size: Int): Array<SendPoint?> {
                return arrayOfNulls(size)
            }

        }
    }

    protected constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString()) {
    }
}
