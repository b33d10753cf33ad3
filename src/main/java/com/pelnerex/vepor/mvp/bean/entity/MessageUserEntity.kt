/*
 * Stores one conversation entry of a message list, both as an ObjectBox entity keyed by objBoxId
 * and as a Parcelable. The secondary constructor maps DM-list fields onto the primary one with
 * objBoxId 0. writeToParcel and CREATOR must keep the same seventeen-field order. Equality and
 * hashing use only belongUserId and userId, so two entries for the same owner and counterpart are
 * equal whatever their content or unread count.
 */
package com.pelnerex.vepor.mvp.bean.entity

import android.os.Parcel
import android.os.Parcelable

import com.pelnerex.vepor.mvp.bean.VerifyType

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import kotlinx.android.parcel.Parcelize

@Entity
@Parcelize
data class MessageUserEntity(
    @Id var objBoxId: Long = 0,
    var belongUserId: Long,
    val id: Long,
    val userId: Long,
    val userName: String,
    val remarkName: String?,
    val avatarUrl: String,
    val verifyType: VerifyType,
    var type: Long,
    val category: Int,
    val isBlocked: Boolean,
    val memberCount: Int,
    var content: String = "",
    var pageTitle: String? = null,
    var lastTimestamp: Long,
    var lastTime: String,
    var unreadCount: Int
) : Parcelable {
    /**
     * The names the DM-list builders use: userId is the owning account, friend* the other side,
     * latestReason the type, groupType the category, isSuperFan the blocked flag, label the member
     * count, latestText/groupTitle the content and page title, latestSent* the time of the last
     * message.
     */
    constructor(
        userId: Long, messageId: Long, friendId: Long, friendScreenName: String, friendRemark: String?,
        friendAvatar: String, friendVerifyType: VerifyType, latestReason: Long, groupType: Int,
        isSuperFan: Boolean, label: Int, latestText: String, groupTitle: String?, latestSentTime: Long,
        latestSentDate: String, unreadCount: Int
    ) : this(
        0, userId, messageId, friendId, friendScreenName, friendRemark, friendAvatar, friendVerifyType,
        latestReason, groupType, isSuperFan, label, latestText, groupTitle, latestSentTime, latestSentDate,
        unreadCount
    )

    /**
     * Writes every field as a boxed value, the local objBoxId included; this sequence is what
     * CREATOR reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(objBoxId)
        parcel.writeValue(belongUserId)
        parcel.writeValue(id)
        parcel.writeValue(userId)
        parcel.writeValue(userName)
        parcel.writeValue(remarkName)
        parcel.writeValue(avatarUrl)
        parcel.writeValue(verifyType)
        parcel.writeValue(type)
        parcel.writeValue(category)
        parcel.writeValue(isBlocked)
        parcel.writeValue(memberCount)
        parcel.writeValue(content)
        parcel.writeValue(pageTitle)
        parcel.writeValue(lastTimestamp)
        parcel.writeValue(lastTime)
        parcel.writeValue(unreadCount)
    }

    override fun describeContents(): Int = 0


    /**
     * Content, timestamps and unreadCount are ignored, so a refreshed copy of an entry matches the
     * stale one in sets, maps and list lookups.
     */
    override fun equals(other: Any?): Boolean {
        return (other is MessageUserEntity) &&
                belongUserId == other.belongUserId &&
                userId == other.userId
    }

    override fun hashCode(): Int {
        var result = belongUserId.hashCode()
        // This is the usual 31-based combination over the same two fields equals uses. For
        // example, belongUserId 1 and userId 2 give 31 * 1 + 2 = 33.
        result = 31 * result + userId.hashCode()
        return result
    }

    companion object {

        /**
         * JvmField turns CREATOR into a static field, which is where the Android Parcelable
         * runtime looks for it.
         */
        @JvmField

        val CREATOR = object : Parcelable.Creator<MessageUserEntity> {

            override fun createFromParcel(parcel: Parcel): MessageUserEntity {

                val loader = MessageUserEntity::class.java.classLoader

                // Feeds the seventeen values into the primary constructor in write order. Only
                // remarkName and pageTitle are cast as nullable, so a null in any other slot fails
                // its cast.
                return MessageUserEntity(

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as String,

                    parcel.readValue(loader) as String?,

                    parcel.readValue(loader) as String,

                    parcel.readValue(loader) as VerifyType,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Int,

                    parcel.readValue(loader) as Boolean,

                    parcel.readValue(loader) as Int,

                    parcel.readValue(loader) as String,

                    parcel.readValue(loader) as String?,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as String,

                    parcel.readValue(loader) as Int

                )

            }


            override fun newArray(size: Int): Array<MessageUserEntity?> = arrayOfNulls(size)

        }

        /**
         * JvmField exposes these category values to Java as plain static fields.
         */
        @JvmField
        val CATEGORY_CHAT_USER = 0
        @JvmField
        val CATEGORY_CHAT_GROUP = 1
    }
}
