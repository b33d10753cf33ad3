/*
 * Carries a comment's id, plain text, styled span, optional URL list and root comment across a
 * Parcel. writeToParcel and createFromParcel must handle the fields in the same order: id,
 * content, span, the URL list, then the root comment. The root comment is encoded and decoded by
 * ResStatusComment's own Parcelable methods.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder

data class InnerComment(
        val id: String,
        val content: String,
        val contentSpan: SerializableSpannableStringBuilder,
        val urlStructList: List<UrlStruct>?,
        val rootComment: ResStatusComment
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
        parcel.writeSerializable(contentSpan)

        // A non-null list writes 1, then its size, then each item. A null list writes only 0, so
        // the reader rebuilds null rather than an empty list.
        urlStructList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { parcel.writeSerializable(it) }
        } ?: parcel.writeInt(0)

        rootComment.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InnerComment> {
        override fun createFromParcel(parcel: Parcel): InnerComment {
            // The !! throws if a null string was written here.
            val id = parcel.readString()!!
            val content = parcel.readString()!!
            val contentSpan = parcel.readSerializable() as SerializableSpannableStringBuilder

            val list = if (parcel.readInt() == 0) null
            else {
                val size = parcel.readInt()
                val list = ArrayList<UrlStruct>(size)
                for (i in 0 until size) list.add(parcel.readSerializable() as UrlStruct)
                list
            }

            // This comes last because the writer appends the root comment after the URL list.
            val rootComment = ResStatusComment.CREATOR.createFromParcel(parcel)
            return InnerComment(id, content, contentSpan, list, rootComment)
        }

        override fun newArray(size: Int): Array<InnerComment?> {
            return arrayOfNulls(size)
        }
    }

}
