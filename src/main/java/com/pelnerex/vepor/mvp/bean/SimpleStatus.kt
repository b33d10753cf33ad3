/*
 * Holds a short status made of an optional author, an optional list of links, its text content and
 * a prebuilt span, and moves it across parcels. The nullable author and the list are each written
 * behind an int flag, 1 for present and 0 for absent, so the reader knows whether to read them.
 * The list also writes its size before its Serializable items. The parcel constructor must read
 * every field in exactly the order writeToParcel writes it.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable

import com.pelnerex.vepor.view.SerializableSpannableStringBuilder

import java.util.ArrayList

data class SimpleStatus(
        var id: Long = 0,
        val simpleUser: SimpleUser?,
        var urlStructList: List<UrlStruct>? = null,
        val content: String,
        @Transient
        var contentSpan: SerializableSpannableStringBuilder? = null,
        private var isShowBulletin: Long = 1,
        private var mLevel: Int = 0
) : Parcelable {

    /** The reply screen's names: showBulletin is isShowBulletin and level is mLevel. */
    constructor(
            id: Long, simpleUser: SimpleUser?, content: String, urlStructList: List<UrlStruct>?,
            showBulletin: Long, level: Int
    ) : this(id, simpleUser, urlStructList, content, null, showBulletin, level)
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleStatus> = object : Parcelable.Creator<SimpleStatus> {
            override fun createFromParcel(parcel: Parcel): SimpleStatus {
                return SimpleStatus(parcel)
            }

            override fun newArray(size: Int): Array<SimpleStatus?> {
                return arrayOfNulls(size)
            }

        }
    }

    protected constructor(parcel: Parcel) : this(
            id = parcel.readLong(),
            simpleUser = if (0 != parcel.readInt()) SimpleUser.CREATOR.createFromParcel(parcel) else null,
            urlStructList = if (0 != parcel.readInt()) {
                // For a list of two UrlStruct, the writer puts 1, then 2, then two serialized
                // items; the reader takes 1 as the flag, sizes the list at 2 and reads both items.
                val urlStructSize = parcel.readInt()
                val res = ArrayList<UrlStruct>(urlStructSize)
                for (i in 0 until urlStructSize) {
                    res.add(parcel.readSerializable() as UrlStruct)
                }
                res
            } else null,
            content = parcel.readString()!!,
            contentSpan = parcel.readSerializable() as SerializableSpannableStringBuilder?,
            isShowBulletin = parcel.readLong(),
            mLevel = parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeLong(id)
        if (simpleUser != null) {
            parcel.writeInt(1)
            simpleUser.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        // A null list writes only 0, while an empty list writes 1 and then a size of 0. The reader
        // therefore gives back an empty list rather than null.
        urlStructList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (urlStruct in it) parcel.writeSerializable(urlStruct)
        } ?: parcel.writeInt(0)

        parcel.writeString(content)
        parcel.writeSerializable(contentSpan)
        parcel.writeLong(isShowBulletin)
        parcel.writeInt(mLevel)
    }
}
