/*
 * StatusComment is an ObjectBox entity for one comment on a status, and it also carries a reply,
 * nested comments and prebuilt text spans for display. It implements Parcelable by hand.
 * writeToParcel emits every field in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order. Adding, removing or reordering a field on one side without mirroring it
 * on the other shifts every later read. Nullable nested objects and lists are preceded by an int
 * flag, 1 when present and 0 when absent, so the reader knows whether to read a value.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * Because the Id is assignable, ObjectBox keeps the objectBoxId the app sets rather than always
 * allocating its own. Fields marked Transient are left out of the store but are still written to
 * parcels below.
 */
@Entity
data class StatusComment(
        @Id(assignable = true)
        var objectBoxId: Long = 0,
        var id: Long = 0,
        var type: Long = 0,
        var statusId: Long = 0,
        var targetCommentId: Long = 0,
        var simpleUser: SimpleUser? = null,
        var urlStructList: List<UrlStruct>? = null,
        var firstText: String = "",
        var secondText: String = "",
        var createdAt: String = "",
        var fourthText: String = "",
        var badgeUrl: String = "",
        var originalContent: String = "",
        var content: String = "",
        @Transient
        var contentSpan: SerializableSpannableStringBuilder? = null,
        var simpleStatus: SimpleStatus? = null,
        var totalNumber: Long = 0,
        var totalNumberStr: String = "",
        var isLiked: Boolean = false,
        var likedCount: Long = 0,
        var likedCountStr: String = "",
        var image: Image? = null,
        var replyComment: StatusComment? = null,
        @Transient
        var comments: MutableList<StatusComment>? = null,
        @Transient
        var moreInfoSpan: SerializableSpannableStringBuilder? = null,
        var withRepost: Boolean = false,
        /**
         * flag to show this comment is filtered
         */
        var isFiltered: Boolean = false
) : Parcelable {
    /** The comment's text under the name the reply screen reads it by. */
    val text: String get() = content

    /**
     * The flags argument is not consulted, and nested parcelables are written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(objectBoxId)
        parcel.writeLong(id)
        parcel.writeLong(type)
        parcel.writeLong(statusId)
        parcel.writeLong(targetCommentId)
        // The presence flag is written only once per branch: the let block returns the Unit from
        // writeToParcel, so the elvis side runs only when simpleUser is null.
        simpleUser?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        urlStructList?.let { list ->
            parcel.writeInt(1)
            // A list is written as flag, size, then items. For example, two url structs produce 1,
            // 2, item, item, while a null list produces a single 0.
            parcel.writeInt(list.size)
            list.forEach { urlStruct ->
                parcel.writeSerializable(urlStruct)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(firstText)
        parcel.writeString(secondText)
        parcel.writeString(createdAt)
        parcel.writeString(fourthText)
        parcel.writeString(badgeUrl)
        parcel.writeString(originalContent)
        parcel.writeString(content)
        // writeSerializable accepts null, so the spans need no presence flag, and the reader casts
        // back to a nullable type.
        parcel.writeSerializable(contentSpan)
        simpleStatus?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeLong(totalNumber)
        parcel.writeString(totalNumberStr)
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // value as true.
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeLong(likedCount)
        parcel.writeString(likedCountStr)
        image?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // Replies are written recursively, so a chain of n replies nests n full comment parcels
        // inside this one.
        replyComment?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        comments?.let { list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            // Each child comment is written as a complete parcel, including its own replies and
            // children.
            list.forEach { statusComment ->
                statusComment.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        parcel.writeSerializable(moreInfoSpan)
        parcel.writeInt(if (withRepost) 1 else 0)
        parcel.writeInt(if (isFiltered) 1 else 0)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StatusComment> {
        override fun createFromParcel(parcel: Parcel): StatusComment {
            // Named arguments are evaluated in the order written, which is what keeps these reads
            // aligned with the writes above.
            return StatusComment(
                    objectBoxId = parcel.readLong(),
                    id = parcel.readLong(),
                    type = parcel.readLong(),
                    statusId = parcel.readLong(),
                    targetCommentId = parcel.readLong(),
                    simpleUser = if (parcel.readInt() != 0) SimpleUser.CREATOR.createFromParcel(parcel) else null,
                    urlStructList = if (parcel.readInt() != 0) {
                        // The loop counts size down to zero. A stored size of 0 yields an empty
                        // list, which is distinct from the null that a 0 flag gives.
                        var size = parcel.readInt()
                        val list = ArrayList<UrlStruct>(size)
                        while (size != 0) {
                            list.add(parcel.readSerializable() as UrlStruct)
                            size--
                        }
                        list
                    } else null,
                    firstText = parcel.readString()!!,
                    secondText = parcel.readString()!!,
                    createdAt = parcel.readString()!!,
                    fourthText = parcel.readString()!!,
                    badgeUrl = parcel.readString()!!,
                    originalContent = parcel.readString()!!,
                    content = parcel.readString()!!,
                    contentSpan = parcel.readSerializable() as SerializableSpannableStringBuilder?,
                    simpleStatus = if (parcel.readInt() != 0) SimpleStatus.CREATOR.createFromParcel(parcel) else null,
                    totalNumber = parcel.readLong(),
                    totalNumberStr = parcel.readString()!!,
                    isLiked = parcel.readInt() != 0,
                    likedCount = parcel.readLong(),
                    likedCountStr = parcel.readString()!!,
                    image = if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null,
                    replyComment = if (parcel.readInt() != 0) StatusComment.CREATOR.createFromParcel(parcel) else null,
                    comments = if (parcel.readInt() != 0) {
                        var size = parcel.readInt()
                        val list = ArrayList<StatusComment>(size)
                        while (size != 0) {
                            // Children are rebuilt through the same CREATOR, so nesting depth
                            // mirrors what was written.
                            list.add(StatusComment.CREATOR.createFromParcel(parcel))
                            size--
                        }
                        list
                    } else null,
                    moreInfoSpan = parcel.readSerializable() as SerializableSpannableStringBuilder?,
                    withRepost = parcel.readInt() != 0,
                    isFiltered = parcel.readInt() != 0
            )
        }

        /**
         * The returned array is filled with nulls for the framework to populate.
         */
        override fun newArray(size: Int): Array<StatusComment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StatusComment> = Creator()
        const val AT_STYLE = 0
        const val RECEIVE_STYLE = 1
        const val SEND_STYLE = 2
        const val DRAFT_STYLE = 3
    }
}
