/*
 * Wraps one content String and moves it through a Parcel as a single writeValue entry, which
 * CREATOR reads back.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class WeiboItemCard(private val content: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(content)
    }

    override fun describeContents(): Int = 0

    /**
     * Android finds the creator through the static CREATOR field that this named companion object
     * gives the class.
     */
    companion object CREATOR : Parcelable.Creator<WeiboItemCard> {
        override fun createFromParcel(parcel: Parcel): WeiboItemCard {
            val loader = WeiboItemCard::class.java.classLoader
            return WeiboItemCard(
                parcel.readValue(loader) as String
            )
        }

        override fun newArray(size: Int): Array<WeiboItemCard?> = arrayOfNulls(size)
    }
}
