/*
 * Carries a shortened link with its long form, a numeric type, a title and a description, read
 * from JSON by Gson and passed between Android components as a Parcelable. toUrlStruct builds the
 * UrlStruct shape a status uses, copying the long form into both longUrl and oriUrl and the type
 * as text.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UrlObjectInfo(
    @SerializedName("url_short") private val shortUrl: String,
    @SerializedName("url_long") val longUrl: String,
    val type: Int,
    private val title: String,
    val description: String
) : Parcelable {
    /** The link as a status shows it; [sub] tells the object it points at, when known. */
    fun toUrlStruct(sub: UrlSubObject?): UrlStruct = UrlStruct(
        urlTitle = title, shortUrl = shortUrl, longUrl = longUrl, oriUrl = longUrl,
        urlType = type.toString(), pageId = sub?.objectId, objectType = sub?.objectType
    )

    /**
     * The field order here must match the read order in createFromParcel, or values land in the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shortUrl)
        parcel.writeString(longUrl)
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UrlObjectInfo> = object : Parcelable.Creator<UrlObjectInfo> {
            // Each !! throws if the parcel yields null for that string slot.
            override fun createFromParcel(parcel: Parcel): UrlObjectInfo {
                return UrlObjectInfo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<UrlObjectInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
