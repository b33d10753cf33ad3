/*
 * Holds one comment as Gson decodes it, with @SerializedName mapping the JSON keys, and lets it
 * travel between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * walk the fields in the same order and with the same encoding. Nullable objects and lists get a
 * 1/0 presence int, lists get a size, nested comments recurse through CREATOR, and status and
 * UrlStruct items go through Java serialization. equals, hashCode and toString cover every
 * property, so separately decoded copies with the same content compare equal and print alike.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Private properties such as rootId, floorNumber and maxId cannot be read from outside the class,
 * but they still take part in parceling, equality and toString.
 */
class ResStatusComment (
    val id: Long,
    @SerializedName("rootid")
    private val rootId: String,
    @SerializedName("floor_number")
    private val floorNumber: Int,
    @SerializedName("created_at")
    val createdAt: String,
    val text: String,
    @SerializedName("disable_reply")
    private val disableReply: Int,
    @SerializedName("comment_badge")
    var commentBadgeList: List<CommentBadge>?,
    @SerializedName("reply_original_text")
    val replyOriginalText: String?,
    val user: User?,
    val source: String?,
    @SerializedName("url_struct") var urlStructList: List<UrlStruct>?,
    val liked: Boolean,
    @SerializedName("reply_comment")
    var replyResComment: ResStatusComment?,
    val comments: List<ResStatusComment>,
    val status: ResStatus?,
    @SerializedName("max_id")
    private val maxId: Long,
    @SerializedName("total_number")
    val totalNumber: Long,
    private val isLikedByMblogAuthor: Boolean,
    @SerializedName("like_counts")
    val likeCounts: Long,
    @SerializedName("more_info")
    val moreInfo: ResStatusComments.MoreInfo?
) : Parcelable {

    /**
     * Compares all twenty properties by value. replyResComment and comments are compared through
     * their own equals, which recurses into the whole reply tree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResStatusComment) return false

        if (id != other.id) return false
        if (rootId != other.rootId) return false
        if (floorNumber != other.floorNumber) return false
        if (createdAt != other.createdAt) return false
        if (text != other.text) return false
        if (disableReply != other.disableReply) return false
        if (commentBadgeList != other.commentBadgeList) return false
        if (replyOriginalText != other.replyOriginalText) return false
        if (user != other.user) return false
        if (source != other.source) return false
        if (urlStructList != other.urlStructList) return false
        if (liked != other.liked) return false
        if (replyResComment != other.replyResComment) return false
        if (comments != other.comments) return false
        if (status != other.status) return false
        if (maxId != other.maxId) return false
        if (totalNumber != other.totalNumber) return false
        if (isLikedByMblogAuthor != other.isLikedByMblogAuthor) return false
        if (likeCounts != other.likeCounts) return false
        if (moreInfo != other.moreInfo) return false

        return true
    }

    /**
     * Rebuilds a comment by reading values in exactly the order writeToParcel writes them, so
     * moving or adding a field on one side only shifts every later read. rootId, createdAt and
     * text are asserted non-null because writeToParcel writes them from non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() != 0)
            ArrayList<CommentBadge>().apply {
                // The int after the presence flag is the element count. For two badges the stream
                // holds 1, 2, then each badge body, and the loop counts i from 2 down to 0.
                var i = parcel.readInt()
                while (i != 0) {
                    add(CommentBadge.CREATOR.createFromParcel(parcel))
                    i--
                }
            } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) User.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        if (parcel.readInt() != 0)
            ArrayList<UrlStruct>().apply {
                var i = parcel.readInt()
                while (i != 0) {
                    // UrlStruct items travel as Java-serialized objects rather than through a
                    // Parcelable creator, so the cast restores their type.
                    add(parcel.readSerializable() as UrlStruct)
                    i--
                }
            } else null,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) createFromParcel(parcel) else null,
        ArrayList<ResStatusComment>().apply {
            var i = parcel.readInt()
            while (i != 0) {
                add(createFromParcel(parcel))
                i--
            }
        },
        parcel.readSerializable() as ResStatus?,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readLong(),
        if (parcel.readInt() != 0) ResStatusComments.MoreInfo.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * Writes every field in constructor order. The mutable nullable properties are rechecked with
     * !! after the null test because Kotlin cannot smart-cast a var property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(rootId)
        parcel.writeInt(floorNumber)
        parcel.writeString(createdAt)
        parcel.writeString(text)
        parcel.writeInt(disableReply)
        if (commentBadgeList != null) {
            parcel.writeInt(1)
            parcel.writeInt(commentBadgeList!!.size)
            commentBadgeList!!.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, so the nullable strings need no presence flag.
        parcel.writeString(replyOriginalText)
        if (user != null) {
            parcel.writeInt(1)
            user.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(source)
        if (urlStructList != null) {
            parcel.writeInt(1)
            parcel.writeInt(urlStructList!!.size)
            urlStructList!!.forEach { parcel.writeSerializable(it) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (liked) 1 else 0)
        if (replyResComment != null) {
            parcel.writeInt(1)
            replyResComment!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(comments.size)
        comments.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeSerializable(status)
        parcel.writeLong(maxId)
        parcel.writeLong(totalNumber)
        parcel.writeInt(if (isLikedByMblogAuthor) 1 else 0)
        parcel.writeLong(likeCounts)
        if (moreInfo != null) {
            parcel.writeInt(1)
            moreInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Folds each property into a 31-multiplied running value in the same order as equals. A null
     * property or a false Boolean contributes 0, true contributes 1, and the Int properties are
     * added as they are.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + rootId.hashCode()
        result = 31 * result + floorNumber
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + disableReply
        result = 31 * result + (commentBadgeList?.hashCode() ?: 0)
        result = 31 * result + (replyOriginalText?.hashCode() ?: 0)
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (urlStructList?.hashCode() ?: 0)
        result = 31 * result + (if (liked) 1 else 0)
        result = 31 * result + (replyResComment?.hashCode() ?: 0)
        result = 31 * result + comments.hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + maxId.hashCode()
        result = 31 * result + totalNumber.hashCode()
        result = 31 * result + (if (isLikedByMblogAuthor) 1 else 0)
        result = 31 * result + likeCounts.hashCode()
        result = 31 * result + (moreInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResStatusComment(id=$id, rootId=$rootId, floorNumber=$floorNumber, createdAt=$createdAt, text=$text, disableReply=$disableReply, commentBadgeList=$commentBadgeList, replyOriginalText=$replyOriginalText, user=$user, source=$source, urlStructList=$urlStructList, liked=$liked, replyResComment=$replyResComment, comments=$comments, status=$status, maxId=$maxId, totalNumber=$totalNumber, isLikedByMblogAuthor=$isLikedByMblogAuthor, likeCounts=$likeCounts, moreInfo=$moreInfo)"
    }

    /**
     * Android looks up this companion, exposed as the static CREATOR, to rebuild comments and
     * arrays of them from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ResStatusComment> {
        override fun createFromParcel(parcel: Parcel): ResStatusComment {
            return ResStatusComment(parcel)
        }

        override fun newArray(size: Int): Array<ResStatusComment?> {
            return arrayOfNulls(size)
        }
    }
}
