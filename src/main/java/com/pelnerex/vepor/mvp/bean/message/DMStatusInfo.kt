/*
 * Holds a status shared inside a direct message and moves it through Android Parcels, along with
 * any chain of reposted statuses. writeToParcel and createFromParcel must keep exactly the same
 * field order. The user, the two lists and the repost each go after an int flag, 1 for present and
 * 0 for null. Other nullable objects go through writeSerializable.
 */
package com.pelnerex.vepor.mvp.bean.message

import android.os.Parcel
import android.os.Parcelable
import com.pelnerex.vepor.mvp.bean.CardEntity
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.mvp.bean.MediaInfo
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder

/**
 * retweetedStatus and repostStatus both read repostDMStatusInfo, and repostStatus also sets it.
 * They are declared in the class body, so equals, hashCode and copy ignore them.
 */
data class DMStatusInfo(
    val id: Long = 0,
    var simpleUser: SimpleUser? = null,
    val category: Int = 0,
    var urlStructList: List<UrlStruct>? = null,
    var originalContent: String = "",
    var content: String = "",
    var contentSpan: SerializableSpannableStringBuilder? = null,
    var mediaInfo: MediaInfo? = null,
    var imageList: List<Image>? = null,
    var cardEntity: CardEntity? = null,
    var repostDMStatusInfo: DMStatusInfo? = null
) : Parcelable {
    /** The shared status's reposted status, under the name the chat screen reads. */
    val retweetedStatus: DMStatusInfo? get() = repostDMStatusInfo


    /** repostDMStatusInfo under the name the status builders use. */
    var repostStatus: DMStatusInfo?
        get() = repostDMStatusInfo
        set(value) { repostDMStatusInfo = value }

    companion object CREATOR : Parcelable.Creator<DMStatusInfo> {
        override fun createFromParcel(parcel: Parcel): DMStatusInfo? {
            val id = parcel.readLong()
            val simpleUser = if (parcel.readInt() != 0) SimpleUser.CREATOR.createFromParcel(parcel) else null
            val category = parcel.readInt()
            val urlStructList = if (parcel.readInt() != 0) {
                // A list is written as a flag, then its size, then each element. An empty list
                // writes flag 1 and size 0, so it reads back as an empty list, not null.
                val size = parcel.readInt()
                val list = ArrayList<UrlStruct>(size)
                repeat(size) {
                    list.add(parcel.readSerializable() as UrlStruct)
                }
                list
            } else {
                null
            }
            // readString returns null only where a null was written. writeToParcel writes these
            // two Strings from non-null properties, so the !! holds for parcels it produced.
            val originalContent = parcel.readString()!!
            val content = parcel.readString()!!
            val contentSpan = parcel.readSerializable() as SerializableSpannableStringBuilder?
            val mediaInfo = parcel.readSerializable() as MediaInfo?
            val imageList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                val list = ArrayList<Image>(size)
                repeat(size) {
                    list.add(Image.CREATOR.createFromParcel(parcel))
                }
                list
            } else {
                null
            }
            // The repost is read last by a recursive call on the same parcel, after all of this
            // status's own fields. A chain of two reposts reads flag 1, a status, flag 1, a
            // status, then flag 0.
            val cardEntity = parcel.readSerializable() as CardEntity?
            return DMStatusInfo(
                id,
                simpleUser,
                category,
                urlStructList,
                originalContent,
                content,
                contentSpan,
                mediaInfo,
                imageList,
                cardEntity,
                if (parcel.readInt() != 0) createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<DMStatusInfo?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeLong(id)
        simpleUser?.let {
            p.writeInt(1)
            it.writeToParcel(p, 0)
        } ?: p.writeInt(0)
        p.writeInt(category)
        urlStructList?.let {
            p.writeInt(1)
            p.writeInt(it.size)
            it.forEach { p.writeSerializable(it) }
        } ?: p.writeInt(0)
        p.writeString(originalContent)
        p.writeString(content)
        p.writeSerializable(contentSpan)
        p.writeSerializable(mediaInfo)
        imageList?.let {
            p.writeInt(1)
            p.writeInt(it.size)
            it.forEach { it.writeToParcel(p, 0) }
        } ?: p.writeInt(0)
        p.writeSerializable(cardEntity)

        // Writing the repost last keeps this status's fields ahead of the nested one, matching the
        // read order.
        repostDMStatusInfo?.let {
            p.writeInt(1)
            repostDMStatusInfo!!.writeToParcel(p, 0)
        } ?: p.writeInt(0)
    }
}
