package com.pelnerex.vepor.mvp.bean.message

import android.os.Parcelable

import com.pelnerex.vepor.mvp.bean.DMPageInfo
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
     * Declared outside the constructor, so Parcelize does not write these relations, and reading
     * them before ObjectBox sets them throws.
     */
    lateinit var recipient: ToOne<User>
    lateinit var sender: ToOne<User>
    /**
     * ObjectBox uses this field to resolve the relations above.
     */
    @JvmField
    @Transient
    var __boxStore: BoxStore? = null

    companion object {
        const val MESSAGE_STATUS_OK = 301
        const val MESSAGE_STATUS_SENDING = 302
        const val MESSAGE_STATUS_ERROR = 303

        const val RECALL_MESSAGE = 201

        const val CHAT_USER = 401
        const val CHAT_GROUP = 401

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
