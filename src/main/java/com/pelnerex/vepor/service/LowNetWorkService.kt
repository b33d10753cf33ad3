/*
 * Runs network tasks inside an Android service, one after another, and turns each result into
 * toasts, local database changes and LiveEventBus events. onStartCommand reads a NetWorkTask
 * parcel from each start intent and sends it into a channel. The loop that onCreate starts drains
 * that channel off the main thread and passes each task to dispatchNetWorkTask. handleTask runs a
 * task's request block and checks the result per NetWorkCategory; a mismatch or an exception leads
 * to an error toast and a rollback for that category. The toast, push-setting and send-result
 * helpers serve both the success path and the failure path. onDestroy closes the channel and
 * cancels the scope, which ends all of this work.
 */
package com.pelnerex.vepor.service

import android.content.Intent
import android.os.IBinder
import android.os.Parcelable
import android.text.TextUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.isAdShareMessage
import com.pelnerex.vepor.ext.isGifMessage
import com.pelnerex.vepor.ext.isGroupJoinMessage
import com.pelnerex.vepor.ext.isPhotoMessage
import com.pelnerex.vepor.ext.isVideoShareMessage
import com.pelnerex.vepor.ext.buildMessageEntity as toMessageUserEntity
import com.pelnerex.vepor.mvp.bean.BlockUserTask
import com.pelnerex.vepor.mvp.bean.CheckInTask
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.IntValue
import com.pelnerex.vepor.mvp.bean.ResBlockUser
import com.pelnerex.vepor.mvp.bean.ShieldUser
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.eventbean.ResultSendMessage
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.net.response.ResGroups
import com.pelnerex.vepor.net.response.message.DirectMessage
import com.jeremyliao.liveeventbus.LiveEventBus
import app.account.data.AccountRepository
import data.message.repository.MessageRepository
import app.user.repository.AppRepository
import app.user.UserRepository
import app.group.GroupApi
import app.error.ErrorHandler
import app.network.converter.PageButtonInfo
import app.util.ViewUtils.resString
import app.util.toTimestamp
import app.util2.CommonHelpers
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.android.scope.ScopeService
import org.koin.android.ext.android.inject

/**
 * The class is both a Koin ScopeService and a CoroutineScope backed by MainScope, so launch here
 * starts on the main thread, and the single cancel() in onDestroy stops the producers and the
 * consumer loop together.
 */
class LowNetWorkService : ScopeService(), CoroutineScope by MainScope() {
    companion object {
        /**
         * Result code posted with ON_SEND_CHAT_MESSAGE_RESULT when a send succeeded; the failure
         * branch of handleSendChatMessage posts 1 instead.
         */
        const val defaultCode = 0
    }

    /**
     * Set to the wall-clock time at the end of every handleTask run, whether the task succeeded or
     * went through the catch.
     */
    var lastHandledTime = 0L
    /**
     * Created with no capacity argument, so this is a rendezvous channel: each send suspends until
     * the consumer loop takes the task. That is why onStartCommand sends from a launched coroutine
     * instead of blocking the caller.
     */
    val taskChannel = Channel<NetWorkTask<*>>()
    /**
     * Each repository is resolved lazily from Koin on first use, so none is created until a task
     * or helper touches it.
     */
    val chatRepo: MessageRepository by inject()
    val accountRepo: AccountRepository by inject()
    val userRepo: UserRepository by inject()
    val settingRepo: AppRepository by inject()
    val notifyRepo: GroupApi by inject()
    var running = AtomicBoolean(true)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent queues nothing.
        intent?.let {
            // The extra must be present and must be a NetWorkTask; a missing extra fails the !!
            // and another type fails the cast, both before anything is queued.
            val task = it.getParcelableExtra<Parcelable>("ON_ADD_NETWORK_TASK")!! as NetWorkTask<*>
            running.set(true)
            // One coroutine is launched per start command, so several tasks can wait to be
            // received at the same time while the consumer is busy.
            launch {
                taskChannel.send(task)
            }
        }
        return super.onStartCommand(intent, START_STICKY, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // This is the only receiver of taskChannel, so tasks are processed strictly one at a time.
        launch {
            processNetWorkTask()
        }
    }

    override fun onDestroy() {
        // Closing the channel lets the for loop in processNetWorkTask finish. cancel() then
        // cancels every coroutine launched in this scope, including the loop and any sends still
        // suspended.
        taskChannel.close()
        cancel()
        super.onDestroy()
    }

    /**
     * Suspends for the life of the service and returns only when the channel is closed or the
     * scope is cancelled; an exception escaping dispatchNetWorkTask would end the loop.
     */
    suspend fun processNetWorkTask() {
        // The loop itself runs on the Default dispatcher, away from the main thread.
        withContext(Dispatchers.Default) {
            for (task in taskChannel) {
                dispatchNetWorkTask(task)
            }
        }
    }

    /**
     * Runs block with obj, then checks the runtime type and content of the returned value for the
     * given category. A wrong type or a failed content check throws a plain Exception, so it goes
     * through the same catch as a network error. obj is the task payload and is cast per category;
     * key carries a category-specific string, such as the new remark or a local message id.
     */
    suspend fun <T> handleTask(
        category: NetWorkCategory,
        key: String,
        obj: Any?,
        block: suspend (Any?) -> T
    ) {
        try {
            val data = block(obj)
            when (category) {
                NetWorkCategory.SUPER_TOPIC_CHECK_IN -> {
                    // Check-in succeeds only when the success field is the string "1". Any other
                    // value still reaches toastForCheckInResult, with success false plus the
                    // returned button info.
                    if (data !is PageButtonInfo) {
                        throw Exception()
                    }
                    val task = obj!! as CheckInTask
                    toastForCheckInResult(task, data.success == "1", data)
                }
                NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP -> {
                    if (data !is PageButtonInfo) {
                        throw Exception()
                    }
                    val task = obj!! as FriendShipTask
                    // The friendship outcome is read from targetGroupId being the string "true".
                    toastForFriendShipResult(task, data.targetGroupId == "true")
                }
                NetWorkCategory.BLOCK_USER -> {
                    // Needs a ResBlockUser whose result flag is true; anything else is reported
                    // with block_failed by the catch.
                    if (data !is ResBlockUser || !data.result) {
                        throw Exception()
                    }
                    val resUser = data.box.blockData
                    // The uid is the text after the first "=" in the first shieldingData value, so
                    // "uid=12345" gives "12345". A value without "=" is used whole, and an empty
                    // map makes first() throw into the catch.
                    val bUser = ShieldUser(
                        resUser.itemId,
                        resUser.shieldingData.values.first().substringAfter("="),
                        resUser.userName,
                        resUser.userAvatar,
                        resUser.desc
                    )
                    ToastUtils.show(R.string.the_objects_are_blocked)
                    LiveEventBus.get<ShieldUser>("BLOCK_USER_SUCCESS").post(bUser)
                }
                NetWorkCategory.UPDATE_USER_CNAME -> {
                    if (data !is User) {
                        throw Exception()
                    }
                    // key holds the new remark. It is written onto the returned User before the
                    // event, so listeners receive the updated object.
                    data.remark = key
                    val user = data
                    ToastUtils.show(R.string.alter_remarks)
                    LiveEventBus.get<User>("UPDATE_PROFILE_REMARK_SUCCESS").post(user)
                }
                NetWorkCategory.DELETE_MESSAGE -> {
                    // result must equal the Int 1; a boxed Long or Double 1 is not equal under
                    // Kotlin's equals and counts as failure. key must parse as a Long, or toLong
                    // throws into the catch after the server call has already been made.
                    if (data !is Map<*, *> || data["result"] != 1) {
                        throw Exception()
                    }
                    chatRepo.deleteChatMessages(key.toLong())
                    ToastUtils.show(R.string.delete_successed)
                }
                NetWorkCategory.SUPER_TOPIC_REMARK -> {
                    if (data !is ResGroups) {
                        throw Exception()
                    }
                    ToastUtils.show(R.string.alter_group_remarks)
                }
                NetWorkCategory.CREATE_OR_MODIFY_AD -> {
                    // The Boolean cast throws when result is missing or is not a Boolean, and that
                    // also ends in the catch.
                    if (data !is Map<*, *> || !(data["result"] as Boolean)) {
                        throw Exception()
                    }
                    ToastUtils.show(R.string.save_ad_successed)
                }
                NetWorkCategory.SET_PUSH_NOTIFICATION -> {
                    if (data !is Map<*, *> || !(data["result"] as Boolean)) {
                        throw Exception()
                    }
                    // Reaching this line means result was true, so applyPushSetting always takes
                    // its on branch here, with the mode carried by the IntValue payload.
                    val result = data["result"] as Boolean
                    applyPushSetting(result, (obj!! as IntValue).value)
                }
                NetWorkCategory.MARK_MESSAGE_CATEGORY -> {
                    // Only an exact true passes. The unread refetch that follows is wrapped in
                    // runCatching, so if it fails nothing is posted and the mark still counts as
                    // done.
                    if (data !is Boolean || data != true) {
                        throw Exception()
                    }
                    // the counts as the reset left them, for the Message tab's entries and badge
                    runCatching { settingRepo.fetchUnreadMessage() }.onSuccess { LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").post(it) }
                }
                NetWorkCategory.MUTE_CONVERSATION -> {
                    // Any Boolean, true or false, counts as success and shows nothing; only a
                    // non-Boolean result or an exception leads to the muted hint in the catch.
                    if (data !is Boolean) {
                        throw Exception()
                    }
                }
                NetWorkCategory.SEND_MESSAGE -> {
                    // A result that is not a DirectMessage is reported directly as a failed send,
                    // without entering the catch, so no ErrorHandler toast appears for it.
                    if (data is DirectMessage) {
                        handleSendChatMessage(true, obj!! as ChatMessage, data)
                    } else {
                        handleSendChatMessage(false, obj!! as ChatMessage, null)
                    }
                }
                NetWorkCategory.MARK_READ -> {
                    if (data !is DirectMessage) {
                        throw Exception()
                    }
                    ToastUtils.show(R.string.hide_sucess)
                }
                // an item shared in a direct message (ChooseDMUserActivity) is on the server now: its local
                // copy, kept as sending while it went, is dropped, so the chat shows the server's once
                NetWorkCategory.SHARE_WITH_DM -> {
                    if (data !is DirectMessage) throw Exception()
                    chatRepo.deleteChatMessage(obj!! as ChatMessage)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            // The error toast comes first, then the category's rollback. Each cast below needs obj
            // to hold the same payload type as on the success path.
            handleErrorToast(category, e)
            when (category) {
                NetWorkCategory.SET_PUSH_NOTIFICATION -> {
                    // A failed push setting posts -1 to ON_SET_PUSH_SETTING and leaves the stored
                    // setting unchanged.
                    applyPushSetting(false, (obj!! as IntValue).value)
                }
                NetWorkCategory.MUTE_CONVERSATION -> {
                    val user = obj!! as SimpleUser
                    ToastUtils.show(resources.getString(R.string.add_muted_friend_hint, user.screenName))
                }
                NetWorkCategory.SEND_MESSAGE -> {
                    // Marks the local message failed and notifies listeners with code 1, the same
                    // as a send that returned no DirectMessage.
                    handleSendChatMessage(false, obj!! as ChatMessage, null)
                }
                NetWorkCategory.SUPER_TOPIC_CHECK_IN -> {
                    // With a null cardButton, toastForCheckInResult shows full_fail for the page
                    // title and posts result "false".
                    toastForCheckInResult(obj!! as CheckInTask, false, null)
                }
                NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP -> {
                    toastForFriendShipResult(obj!! as FriendShipTask, false)
                }
                NetWorkCategory.BLOCK_USER -> {
                    val blockTask = obj as BlockUserTask
                    val bUser = ShieldUser("", blockTask.uid.toString(), "", "", "")
                }
                NetWorkCategory.MARK_READ -> {
                    LiveEventBus.get<Boolean>("ON_DELETE_DIRECT_MSG_ERROR").post(true)
                }
                // a share that failed stays in the chat as failed (303), to be sent again
                NetWorkCategory.SHARE_WITH_DM -> chatRepo.updateChatMessageState(key.toLong(), 303)
                NetWorkCategory.DELETE_MESSAGE -> {
                }
                NetWorkCategory.UPDATE_USER_CNAME -> {
                }
                NetWorkCategory.SUPER_TOPIC_REMARK -> {
                }
                NetWorkCategory.CREATE_OR_MODIFY_AD -> {
                }
                else -> {
                }
            }
            e.printStackTrace()
        }
        lastHandledTime = System.currentTimeMillis()
    }

    /**
     * Check-in and friendship are skipped here. Every other category gets one failure text through
     * ErrorHandler, and categories without their own entry, such as MUTE_CONVERSATION,
     * SEND_MESSAGE and SHARE_WITH_DM, fall back to error_skip_failed.
     */
    fun handleErrorToast(category: NetWorkCategory, e: Exception) {
        // Check-in and friendship results report their own failures
        if (category != NetWorkCategory.SUPER_TOPIC_CHECK_IN && category != NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP) {
            ErrorHandler.instance.handleError(
                this,
                e,
                true,
                resString(
                    when (category) {
                        NetWorkCategory.BLOCK_USER -> R.string.block_failed
                        NetWorkCategory.SUPER_TOPIC_REMARK -> R.string.alter_group_remarks_failed
                        NetWorkCategory.UPDATE_USER_CNAME -> R.string.alter_remarks_failed
                        NetWorkCategory.DELETE_MESSAGE -> R.string.delete_messages_failed
                        NetWorkCategory.MARK_READ -> R.string.hide_failed
                        NetWorkCategory.CREATE_OR_MODIFY_AD -> R.string.save_ad_failed
                        NetWorkCategory.MARK_MESSAGE_CATEGORY -> R.string.mark_message_failed
                        NetWorkCategory.SET_PUSH_NOTIFICATION -> R.string.setting_setting_message_skip_failed
                        else -> R.string.error_skip_failed
                    }
                )
            )
        }
    }

    /**
     * Calls markMessageCategory once for each non-zero count, in the fixed order mention_status,
     * mention_cmt, cmt, attitude, dm, and carries on after a failure. For example, mentionCmt 3
     * and dm 1 give two calls, "mention_cmt" then "dm". If all counts are zero it returns true
     * without any call.
     */
    suspend fun resetMsgCount(unreadMessage: UnreadMessage): Boolean {
        val categories = ArrayList<String>()
        if (unreadMessage.mentionStatus != 0) {
            categories.add("mention_status")
        }
        if (unreadMessage.mentionCmt != 0) {
            categories.add("mention_cmt")
        }
        if (unreadMessage.cmt != 0) {
            categories.add("cmt")
        }
        if (unreadMessage.attitude != 0) {
            categories.add("attitude")
        }
        if (unreadMessage.dm != 0) {
            categories.add("dm")
        }
        var allSuccess = true
        for (category in categories) {
            val res = chatRepo.markMessageCategory(category).orEmpty()
            // Only the first entry of each response is read. A null or empty response counts as
            // success, and a first value that is not a Boolean makes the cast throw out of this
            // method.
            if (res.isNotEmpty() && !(res.values.first() as Boolean)) {
                allSuccess = false
            }
        }
        return allSuccess
    }

    /**
     * GlobalApp.currentAccount must be non-null or the !! throws. An exception from fetchUser
     * propagates and leaves the account unsaved.
     */
    suspend fun checkFollowState() {
        val account = GlobalApp.currentAccount!!
        // An account that has this fixed uid itself returns here without fetching or saving
        // anything.
        if (account.uid == 6372924324L.toString()) {
            return
        }
        val currentAccount = GlobalApp.currentAccount!!
        val simpleUser = userRepo.fetchUser(6372924324L.toString(), "")
        // A numeric following value is normalised: "0" becomes "false" and any other digits, such
        // as "1", become "true". Non-numeric strings are kept as they are, and only "true" counts
        // as following.
        if (TextUtils.isDigitsOnly(simpleUser.following)) {
            simpleUser.following = if (simpleUser.following != "0") "true" else "false"
        }
        currentAccount.followDeveloper = simpleUser.following == "true"
        // fetchUserByPage is called only when the account does not follow yet and
        // wishFollowDeveloper is set. followDeveloper becomes true only after that call returns,
        // and the wish is cleared and saved whether the call succeeds or fails.
        if (!currentAccount.followDeveloper && currentAccount.wishFollowDeveloper) {
            try {
                userRepo.fetchUserByPage(6372924324L.toString(), "", 1)
                try {
                    currentAccount.followDeveloper = true
                } catch (e: Exception) {
                }
                currentAccount.wishFollowDeveloper = false
                accountRepo.saveAccount(currentAccount)
            } catch (e: Exception) {
                currentAccount.wishFollowDeveloper = false
                accountRepo.saveAccount(currentAccount)
            }
        } else {
            // Every path past the uid check clears the wish, so a later call repeats the request
            // only if the wish is set again.
            currentAccount.wishFollowDeveloper = false
            accountRepo.saveAccount(currentAccount)
        }
    }

    /**
     * Posts OPERATE_SUPER_TOPIC_CHECK_IN with result "true" or "false", the page title and, when
     * cardButton is given, its buttonInfo name, which must then be non-null. Without cardButton a
     * toast appears only on failure.
     */
    fun toastForCheckInResult(
        task: CheckInTask,
        success: Boolean,
        cardButton: PageButtonInfo? = null
    ) {
        if (cardButton == null) {
            if (!success) {
                ToastUtils.show(
                    resources.getString(R.string.full_fail, task.pageTitle)
                )
            }
        } else {
            ToastUtils.show(null)
        }
        val successStr = if (success) "true" else "false"
        LiveEventBus.get<Map<String, String>>("OPERATE_SUPER_TOPIC_CHECK_IN").post(
            mapOf(
                "result" to successStr,
                "pageTitle" to task.pageTitle,
                "checkInDesc" to if (cardButton == null) "" else cardButton.buttonInfo!!.name
            )
        )
    }

    fun toastForFriendShipResult(
        task: FriendShipTask,
        success: Boolean
    ) {
        // followType 1 and every other value select different pairs of texts. The event that
        // follows maps itemIdStr to the outcome.
        if (task.followType == 1) {
            if (success) {
                ToastUtils.show(
                    resources.getString(R.string.take_direct_nickname, task.itemName)
                )
            } else {
                ToastUtils.show(
                    resources.getString(R.string.take_friend_nickname, task.itemName)
                )
            }
        } else {
            if (success) {
                ToastUtils.show(
                    resources.getString(R.string.put_blacklist_hint, task.itemName)
                )
            } else {
                ToastUtils.show(
                    resources.getString(R.string.cancel_friend_nickname, task.itemName)
                )
            }
        }
        LiveEventBus.get<Map<String, Boolean>>("OPERATE_SUPER_TOPIC_FRIENDSHIP").post(mapOf(task.itemIdStr to success))
    }

    /**
     * The on branch stores state as notificationMode on GlobalApp.appSetting (which must be
     * non-null), persists it with insertAppSetting and posts state. The off branch changes nothing
     * and posts -1 in place of a mode.
     */
    fun applyPushSetting(on: Boolean, state: Int) {
        if (on) {
            GlobalApp.appSetting!!.also {
                it.notificationMode = state
            }
            settingRepo.insertAppSetting(GlobalApp.appSetting!!)
            LiveEventBus.get<Int>("ON_SET_PUSH_SETTING").post(state)
            ToastUtils.show(R.string.setting_push_notification_setting_successed)
        } else {
            LiveEventBus.get<Int>("ON_SET_PUSH_SETTING").post(-1)
        }
    }

    /**
     * Posts ON_SEND_CHAT_MESSAGE_RESULT for the chat's withUid and messageId. On success it sends
     * code defaultCode with the server message; on failure it sends code 1 and no message.
     */
    fun handleSendChatMessage(
        sentOk: Boolean,
        chatMessage: ChatMessage,
        sentMessage: DirectMessage?
    ) {
        if (sentOk) {
            LiveEventBus.get<ResultSendMessage>("ON_SEND_CHAT_MESSAGE_RESULT").post(
                ResultSendMessage(
                    defaultCode,
                    chatMessage.withUid,
                    chatMessage.messageId,
                    sentMessage
                )
            )
            chatRepo.deleteMessageUser(chatMessage.withUid)
            chatRepo.hasChatMessage(chatMessage.id)
            // the sent message is on the server now: its local copy goes, so a reopened chat shows it once
            chatRepo.deleteChatMessage(chatMessage)
            ToastUtils.show(R.string.send_messages_hint)
        } else {
            LiveEventBus.get<ResultSendMessage>("ON_SEND_CHAT_MESSAGE_RESULT").post(
                ResultSendMessage(
                    1,
                    chatMessage.withUid,
                    chatMessage.messageId
                )
            )
            // On failure the local copy is kept and switched to state 303, the same state a failed
            // SHARE_WITH_DM uses.
            chatRepo.updateChatMessageState(chatMessage.id, 303)
            chatRepo.updateLastTimestamp(chatMessage.withUid, 3L)
            ToastUtils.show(R.string.send_message_fail_hint)
        }
    }

    /**
     * Loads the local message by id (msgId must parse as a Long), saves its message-user entity,
     * then sends according to its type. Types 801, 804, 805 and 806 go as text, and 802 goes with
     * the file at localImagePath, which must be set. Any other type sends nothing and returns
     * null, which fails a handleTask category that requires a DirectMessage.
     */
    suspend fun shareWithDM(msgId: String): DirectMessage? {
        var message = chatRepo.getChatMessage(msgId.toLong())
        if (message.messageId == -1L) {
            // rebuildMsgId changes message in place and saves it, so the entity built next carries
            // the new id.
            rebuildMsgId(message)
        }
        val entity = message.toMessageUserEntity()
        chatRepo.saveMessageUser(entity)
        when (message.type) {
            801, 804, 805, 806 -> {
                return chatRepo.sendTextMessage(
                    message.withUid.toString(),
                    message.withScreenName,
                    message.text,
                    null
                )
            }
            802 -> {
                return chatRepo.sendMessageWithAttachment(
                    this@LowNetWorkService,
                    message.withUid.toString(),
                    message.withScreenName,
                    message.text,
                    message.localImagePath!!
                )
            }
        }
        return null
    }

    // Gives a locally created message the id following the newest message of its conversation
    suspend fun rebuildMsgId(message: ChatMessage) {
        // Reads up to 20 server messages for the conversation plus the local ones. When the server
        // returns none, the id is the first local message's messageId plus one, which needs at
        // least one local message or the index throws.
        val messages = chatRepo.fetchChatMessages(message.withUid, 0L, 0L, 20).directMessages.orEmpty()
        val messagesInDb = chatRepo.getDBConversationMessages(message.withUid, 0L, 0L)
        if (messages.isEmpty()) {
            message.messageId = messagesInDb[0].messageId + 1L
            chatRepo.saveChatMessage(message)
            return
        }
        val result = mutableListOf<ChatMessage>()
        // Each server message becomes a ChatMessage. The current user's own messages get 801 by
        // default, 802 for photos, 803 for GIFs, 804 for ad shares and 806 for group joins.
        // Received ones get 1, 2, 3 and 6, or 805 for an ad share, and video shares use 201 in
        // both directions.
        for (ms in messages) {
            val currentUid = CommonHelpers.currentUid()
            when {
                ms.senderId == currentUid -> {
                    when {
                        isPhotoMessage(ms) -> {
                            ChatMessage(
                                0,
                                ms.id,
                                currentUid,
                                ms.recipientId,
                                null,
                                0,
                                802,
                                0,
                                ms.text,
                                null,
                                ms.createdAt.toTimestamp(),
                                false,
                                ms.attIds!![0]
                            )
                        }
                        isGifMessage(ms) -> {
                            ChatMessage(
                                0,
                                ms.id,
                                currentUid,
                                ms.recipientId,
                                null,
                                0,
                                803,
                                0,
                                ms.text,
                                null,
                                ms.createdAt.toTimestamp(),
                                false,
                                ms.attIds!![0]
                            )
                        }
                        isAdShareMessage(ms) -> {
                            ChatMessage(
                                0,
                                ms.id,
                                currentUid,
                                ms.recipientId,
                                null,
                                0,
                                804,
                                0,
                                null,
                                null,
                                ms.createdAt.toTimestamp(),
                                false,
                                null,
                                null,
                                null
                            )
                        }
                        isGroupJoinMessage(ms) -> {
                            ChatMessage(
                                0,
                                ms.id,
                                currentUid,
                                ms.recipientId,
                                null,
                                0,
                                806,
                                0,
                                null,
                                null,
                                ms.createdAt.toTimestamp(),
                                false,
                                null,
                                null,
                                null,
                                null
                            )
                        }
                        isVideoShareMessage(ms) -> {
                            ChatMessage(
                                0,
                                ms.id,
                                currentUid,
                                ms.recipientId,
                                null,
                                0,
                                201,
                                0,
                                ms.text,
                                null,
                                ms.createdAt.toTimestamp()
                            )
                        }
                        else -> {
                            ChatMessage(
                                0,
                                ms.id,
                                currentUid,
                                ms.recipientId,
                                null,
                                0,
                                801,
                                0,
                                ms.text,
                                null,
                                ms.createdAt.toTimestamp()
                            )
                        }
                    }
                }
                // For received photo, GIF and default messages the fourth argument takes senderId;
                // the received ad-share, group-join and video branches pass recipientId instead.
                isPhotoMessage(ms) -> {
                    ChatMessage(
                        0,
                        ms.id,
                        currentUid,
                        ms.senderId,
                        null,
                        0,
                        2,
                        0,
                        ms.text,
                        null,
                        ms.createdAt.toTimestamp(),
                        false,
                        ms.attIds!![0]
                    )
                }
                isGifMessage(ms) -> {
                    ChatMessage(
                        0,
                        ms.id,
                        currentUid,
                        ms.senderId,
                        null,
                        0,
                        3,
                        0,
                        ms.text,
                        null,
                        ms.createdAt.toTimestamp(),
                        false,
                        ms.attIds!![0]
                    )
                }
                isAdShareMessage(ms) -> {
                    ChatMessage(
                        0,
                        ms.id,
                        currentUid,
                        ms.recipientId,
                        null,
                        0,
                        805,
                        0,
                        null,
                        null,
                        ms.createdAt.toTimestamp(),
                        false,
                        null,
                        null,
                        null
                    )
                }
                isGroupJoinMessage(ms) -> {
                    ChatMessage(
                        0,
                        ms.id,
                        currentUid,
                        ms.recipientId,
                        null,
                        0,
                        6,
                        0,
                        null,
                        null,
                        ms.createdAt.toTimestamp(),
                        false,
                        null,
                        null,
                        null,
                        null
                    )
                }
                isVideoShareMessage(ms) -> {
                    ChatMessage(
                        0,
                        ms.id,
                        currentUid,
                        ms.recipientId,
                        null,
                        0,
                        201,
                        0,
                        ms.text,
                        null,
                        ms.createdAt.toTimestamp()
                    )
                }
                else -> {
                    ChatMessage(
                        0,
                        ms.id,
                        currentUid,
                        ms.senderId,
                        null,
                        0,
                        1,
                        0,
                        ms.text,
                        null,
                        ms.createdAt.toTimestamp()
                    )
                }
            }.also { newMessage ->
                CommonHelpers.relinkMessage(ms, newMessage.sender, newMessage).attachRecipient(ms.recipient)
            }.let(result::add)
        }
        // Server and local messages are merged and ordered newest first by createdAt, by sorting
        // ascending and then taking the reversed view. Index 0 is therefore the most recent across
        // both lists, and result is non-empty here, so it exists.
        val dbMessages =
            if (messagesInDb.isNotEmpty()) result.let { messagesInDb.let { it1 -> it + it1 } }
                .sortedWith(
                    compareBy { it.createdAt }
                )
                .asReversed()
            else result.sortedWith(
                compareBy { it.createdAt }
            ).asReversed()
        // When the newest message has messageId -1, its row id is used instead. For example, a
        // newest messageId of 5000 gives 5001, and a newest message with messageId -1 and id 42
        // gives 43.
        message.messageId = when (dbMessages[0].messageId) {
            -1L -> dbMessages[0].id
            else -> dbMessages[0].messageId
        }.plus(1L)
        chatRepo.saveChatMessage(message)
    }
}
