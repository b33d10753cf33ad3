package com.pelnerex.vepor.mvp.bean.message

import android.os.Parcel
import android.os.Parcelable

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.DMPageInfo
import com.pelnerex.vepor.common.converter.DMPageInfoConverter
import com.pelnerex.vepor.common.converter.DMStatusInfoConverter
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder

import io.objectbox.BoxStore
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

import kotlinx.parcelize.Parcelize

@Entity
@Parcelize
data class ChatMessage(
        @Id
        var id: Long = 0,
        var messageId: Long = 0,
        val uid: Long = 0,
        val withUid: Long = 0,
        val withScreenName: String = "",
        var msgStatus: Int = MESSAGE_STATUS_OK,
        /* message type */
        val type: Int = 0,
        /* user or group */
        val category: Int = CHAT_USER,
        /* message body */
        val text: String = "",
        @Transient
        var contentSpan: SerializableSpannableStringBuilder? = null,
        val createdAt: Long = System.currentTimeMillis(),
        var showCreatedAt: Boolean = false,
        val fid: Long? = null,
        val localImagePath: String? = null,
        @Convert(converter = DMStatusInfoConverter::class, dbType = String::class)
        val dmStatusInfo: DMStatusInfo? = null,
        @Convert(converter = DMPageInfoConverter::class, dbType = String::class)
        val dmPageInfo: DMPageInfo? = null
) : Parcelable {
    /**
     * The names buildChatMessage uses: senderId is the account (uid), recipientId the other side
     * (withUid), attachMentId the attachment (fid), parsedStatus and pageInfo the shared status or
     * page.
     */
    constructor(
        messageId: Long, senderId: Long, recipientId: Long, type: Int, text: String = "",
        contentSpan: SerializableSpannableStringBuilder? = null, createdAt: Long, attachMentId: Long? = null,
        parsedStatus: DMStatusInfo? = null, pageInfo: DMPageInfo? = null
    ) : this(
        messageId = messageId, uid = senderId, withUid = recipientId, type = type, text = text,
        contentSpan = contentSpan, createdAt = createdAt, fid = attachMentId, dmStatusInfo = parsedStatus,
        dmPageInfo = pageInfo
    )

    /**
     * The names the share screen uses for a message it sends: msgId is messageId, senderId the
     * account's uid (its digits), receiverId and receiverName the other side, privateCategory the message
     * status (MESSAGE_STATUS_SENDING), category the message type (TEXT_RIGHT ...), content the
     * text and imgUrl a local picture. isRead is not stored: a message this side sends is read.
     */
    constructor(
        msgId: Long, senderId: String?, receiverId: Long, receiverName: String, privateCategory: Int,
        category: Int, content: String, createdAt: Long, isRead: Boolean,
        dmStatusInfo: DMStatusInfo? = null, dmPageInfo: DMPageInfo? = null, imgUrl: String? = null
    ) : this(
        messageId = msgId, uid = senderId?.toLongOrNull() ?: 0L, withUid = receiverId, withScreenName = receiverName,
        msgStatus = privateCategory, type = category, text = content, createdAt = createdAt,
        localImagePath = imgUrl, dmStatusInfo = dmStatusInfo, dmPageInfo = dmPageInfo
    )

    /**
     * The names the chat screen uses for a message it sends: senderId and senderScreenName are the
     * other side of the chat (withUid, withScreenName), messageTag the send time (createdAt),
     * content the text, displayContent its parsed span and needCreateTime whether the time label
     * shows above it (showCreatedAt). The message is the signed-in account's (uid), as the chat
     * reads its local messages by that uid.
     */
    constructor(
        messageId: Long, messageTag: Long, senderId: Long, senderScreenName: String, msgStatus: Int,
        type: Int, content: String, displayContent: SerializableSpannableStringBuilder? = null,
        needCreateTime: Boolean, localImagePath: String? = null
    ) : this(
        messageId = messageId, uid = GlobalApp.getAccountUserId(), withUid = senderId, withScreenName = senderScreenName,
        msgStatus = msgStatus, type = type, text = content, contentSpan = displayContent,
        createdAt = messageTag, showCreatedAt = needCreateTime, localImagePath = localImagePath
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(messageId)
        parcel.writeValue(uid)
        parcel.writeValue(withUid)
        parcel.writeValue(withScreenName)
        parcel.writeValue(msgStatus)
        parcel.writeValue(type)
        parcel.writeValue(category)
        parcel.writeValue(text)
        parcel.writeValue(contentSpan)
        parcel.writeValue(createdAt)
        parcel.writeValue(showCreatedAt)
        parcel.writeValue(fid)
        parcel.writeValue(localImagePath)
        parcel.writeValue(dmStatusInfo)
        parcel.writeValue(dmPageInfo)
    }

    override fun describeContents(): Int = 0

    /**
     * Declared outside the constructor, so Parcelize does not write these relations, and reading
     * them before ObjectBox sets them throws.
     */
    @JvmField var recipient: ToOne<User> = ToOne(this, ChatMessage_.recipient)
    @JvmField var sender: ToOne<User> = ToOne(this, ChatMessage_.sender)

    /** messageId under the name the chat menu reads. */
    val msgId: Long get() = messageId
    /** showCreatedAt under the name the chat list reads: whether the time row above is shown. */
    val isShowCreatedAt: Boolean get() = showCreatedAt
    /**
     * ObjectBox uses this field to resolve the relations above.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    companion object {

        @JvmField

        val CREATOR = object : Parcelable.Creator<ChatMessage> {

            override fun createFromParcel(parcel: Parcel): ChatMessage {

                val loader = ChatMessage::class.java.classLoader

                return ChatMessage(

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as String,

                    parcel.readValue(loader) as Int,

                    parcel.readValue(loader) as Int,

                    parcel.readValue(loader) as Int,

                    parcel.readValue(loader) as String,

                    parcel.readValue(loader) as SerializableSpannableStringBuilder?,

                    parcel.readValue(loader) as Long,

                    parcel.readValue(loader) as Boolean,

                    parcel.readValue(loader) as Long?,

                    parcel.readValue(loader) as String?,

                    parcel.readValue(loader) as DMStatusInfo?,

                    parcel.readValue(loader) as DMPageInfo?

                )

            }


            override fun newArray(size: Int): Array<ChatMessage?> = arrayOfNulls(size)

        }

        const val MESSAGE_STATUS_OK = 301
        const val MESSAGE_STATUS_SENDING = 302
        const val MESSAGE_STATUS_ERROR = 303

        const val RECALL_MESSAGE = 201

        const val CHAT_USER = 401
        const val CHAT_GROUP = 402

        const val TEXT_LEFT = 1
        const val IMAGE_LEFT = 2
        const val AUDIO_LEFT = 3
        const val STATUS_LEFT = 4
        const val REPOST_STATUS_LEFT = 5
        const val PROFILE_CARD_LEFT = 6

        /**
         * Each RIGHT value is its LEFT value plus 800, e.g. IMAGE_LEFT 2 becomes IMAGE_RIGHT 802.
         */
        const val TEXT_RIGHT = 801
        const val IMAGE_RIGHT = 802
        const val AUDIO_RIGHT = 803
        const val STATUS_RIGHT = 804
        const val REPOST_STATUS_RIGHT = 805
        const val PROFILE_CARD_RIGHT = 806
    }
}
