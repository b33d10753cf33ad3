// How LowNetWorkService turns server results into local objects: chat messages rebuilt from
// direct messages, and the user a block result names.
package com.pelnerex.vepor.service

import com.pelnerex.vepor.mvp.bean.BlockUserData
import com.pelnerex.vepor.mvp.bean.DMPageInfo
import com.pelnerex.vepor.mvp.bean.ResBlockUserBox
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.mvp.bean.message.DMStatusInfo
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import io.objectbox.relation.ToOne

/**
 * A chat message built from a direct message whose screen name or text may be missing; a missing
 * one is stored as an empty string.
 */
internal fun ChatMessage(
        id: Long,
        messageId: Long,
        uid: Long,
        withUid: Long,
        withScreenName: String?,
        msgStatus: Int,
        type: Int,
        category: Int,
        text: String?,
        contentSpan: SerializableSpannableStringBuilder?,
        createdAt: Long,
        showCreatedAt: Boolean = false,
        fid: Long? = null,
        localImagePath: String? = null,
        dmStatusInfo: DMStatusInfo? = null,
        dmPageInfo: DMPageInfo? = null
): ChatMessage = ChatMessage(
        id, messageId, uid, withUid, withScreenName ?: "", msgStatus, type, category, text ?: "",
        contentSpan, createdAt, showCreatedAt, fid, localImagePath, dmStatusInfo, dmPageInfo
)

/** Points this message relation at [user], the other side of the conversation. */
@Suppress("UNCHECKED_CAST")
internal fun ToOne<*>.attachRecipient(user: User?) {
    (this as ToOne<User>).target = user
}

/** The user a block result names, with each missing field as an empty value. */
internal class BlockedUser(data: BlockUserData?) {
    val itemId: String = data?.itemId ?: ""
    /** The filter entries, each value in the form "key=uid". */
    val shieldingData: Map<String, String> = data?.shieldingData ?: emptyMap()
    val userName: String = data?.userName ?: ""
    val userAvatar: String = data?.userAvatar ?: ""
    val desc: String = data?.desc ?: ""
}

internal val ResBlockUserBox?.blockData: BlockedUser get() = BlockedUser(this?.blockUserData)
