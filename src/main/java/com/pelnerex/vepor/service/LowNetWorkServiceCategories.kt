// The names LowNetWorkService's dispatcher gives to the NetWorkCategory constants it handles.
package com.pelnerex.vepor.service

import com.pelnerex.vepor.net.NetWorkCategory

/** Checks whether the current account follows the developer account. */
internal val NET_GET_HOME_STATE = NetWorkCategory.CHECK_FOLLOW_STATE
internal val NET_SHARE_WITH_DM = NetWorkCategory.SHARE_WITH_DM
internal val NET_BLOCK_USER = NetWorkCategory.BLOCK_USER
internal val NET_UPDATE_USER_GROUP = NetWorkCategory.UPDATE_USER_IN_GROUP
/** Sets the remark of a user; the task id carries the remark text. */
internal val NET_FOLLOW_USER = NetWorkCategory.UPDATE_PROFILE_REMARK
/** Deletes the whole conversation with the user whose id is the task id. */
internal val NET_FETCH_BATCH_USERS = NetWorkCategory.DELETE_ALL_MESSAGE_WITH_USER
/** Deletes the direct message whose id is the task id. */
internal val NET_CHAT_FETCH_NEW = NetWorkCategory.DELETE_DIRECT_MSG
/** Recalls the direct message whose id is the task id. */
internal val NET_GET_UNREAD_MESSAGES = NetWorkCategory.RECALL_DIRECT_MSG
internal val NET_SEND_CHAT_MESSAGE = NetWorkCategory.SEND_MESSAGE
/** Clears the unread counters of an UnreadMessage. */
internal val NET_CHAT_MARK_READ = NetWorkCategory.RESET_MSG_COUNT
/** Sets the push notification mode to the IntValue's index. */
internal val NET_MARK_CHAT_READ = NetWorkCategory.SET_PUSH_SETTING
internal val NET_SYNC_APP_SETTING = NetWorkCategory.UPDATE_APP_SETTING
internal val NET_SHIELD_USER = NetWorkCategory.SHIELD_USER
internal val NET_FETCH_APP_SETTING = NetWorkCategory.SUPER_TOPIC_CHECK_IN
internal val NET_FRIENDSHIP_CREATE = NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP
