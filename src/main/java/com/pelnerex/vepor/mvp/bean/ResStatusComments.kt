/*
 * Holds one page of a comment thread as Gson decodes it: the thread id and status, the comments,
 * the root comment they answer, and maxId with maxIdType for fetching the next page. The
 * componentN operators let callers destructure a page into six values, while headerText and
 * rootComments are reachable only through their getters. MoreInfo is a small Parcelable nested
 * here because ResStatusComment carries it as moreInfo and writes it into the same parcel.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ResStatusComments {
    /**
     * Gson fills id from the JSON key idStr. id, status and rootComment have no public getter and
     * leave the class only through destructuring, equality and toString.
     */
    @SerializedName("idStr")
    private var id: String? = null
    private var status: ResStatus? = null

    private var rootComment: ResStatusComment? = null
    var comments: List<ResStatusComment>? = null
        private set
    @SerializedName("header_text")
    var headerText: String? = null
        private set
    @SerializedName("root_comments")
    var rootComments: List<ResStatusComment>? = null
        private set
    /**
     * maxId and maxIdType keep their initial 0 when the response omits them.
     */
    @SerializedName("max_id")
    var maxId: Long = 0
        private set
    @SerializedName("max_id_type")
    var maxIdType: Int = 0
        private set

    /**
     * Destructured as (id, status, comments, rootComment, maxId, maxIdType), the order the inner
     * comment page reads a page of replies in.
     */
    operator fun component1(): String? = id
    operator fun component2(): ResStatus? = status
    operator fun component3(): List<ResStatusComment>? = comments
    operator fun component4(): ResStatusComment? = rootComment
    operator fun component5(): Long = maxId
    operator fun component6(): Int = maxIdType

    /**
     * Compares all eight properties, including headerText and rootComments, which the
     * destructuring operators leave out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResStatusComments) return false

        if (id != other.id) return false
        if (status != other.status) return false
        if (rootComment != other.rootComment) return false
        if (comments != other.comments) return false
        if (rootComments != other.rootComments) return false
        if (maxId != other.maxId) return false
        if (maxIdType != other.maxIdType) return false
        if (headerText != other.headerText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (rootComment?.hashCode() ?: 0)
        result = 31 * result + (comments?.hashCode() ?: 0)
        result = 31 * result + (rootComments?.hashCode() ?: 0)
        result = 31 * result + maxId.hashCode()
        result = 31 * result + maxIdType
        result = 31 * result + (headerText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ResStatusComments(id=$id, status=$status, rootComment=$rootComment, comments=$comments, rootComments=$rootComments, maxId=$maxId, maxIdType=$maxIdType, headerText=$headerText)"
    }

    /**
     * Pairs a text with an optional list of users and is parceled inside ResStatusComment.
     */
    class MoreInfo(
        val text: String,
        @SerializedName("user_list")
        val userList: List<User>?
    ) :
        Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MoreInfo) return false

            if (text != other.text) return false
            if (userList != other.userList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + (userList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "MoreInfo(text=$text, userList=$userList)"
        }

        /**
         * The no-argument constructor yields empty text and a null user list.
         */
        constructor() : this("", null)
        /**
         * Reads text, then a 1/0 presence flag, then a count followed by that many User bodies,
         * mirroring writeToParcel below. A flag of 0 gives a null list rather than an empty one.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            if (parcel.readInt() != 0) ArrayList<User>().apply {
                repeat(parcel.readInt()) {
                    add(User.CREATOR.createFromParcel(parcel))
                }
            } else null
        )

        /**
         * An empty list is written as 1, 0 and so reads back empty, while null writes a single 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            if (userList != null) {
                parcel.writeInt(1)
                parcel.writeInt(userList.size)
                userList.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Exposed as MoreInfo.CREATOR, which ResStatusComment's Parcel constructor calls directly.
         */
        companion object CREATOR : Parcelable.Creator<MoreInfo> {
            override fun createFromParcel(parcel: Parcel): MoreInfo {
                return MoreInfo(parcel)
            }

            override fun newArray(size: Int): Array<MoreInfo?> {
                return arrayOfNulls(size)
            }
        }
        }

}
