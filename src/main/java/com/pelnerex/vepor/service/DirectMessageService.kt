/*
 * Sends outgoing direct messages and polls the server for incoming ones, with both sides talking
 * to the rest of the app through LiveEventBus keys. Sends come from ON_SEND_DIRECT_MESSAGE events
 * and their outcome is posted to ON_SEND_CHAT_MESSAGE_RESULT. onStartCommand reads a [start id,
 * next id] pair and schedules a task every 4 s that launches a fetch on the main scope, posts
 * messages from other senders to ON_RECEIVE_MESSAGE_LIST and advances nextMessageId. onCreate
 * registers the two observers, and onDestroy removes them and tears down the timer, the executor
 * and the coroutine scope.
 */
package com.pelnerex.vepor.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.Observer
import com.elvishew.xlog.XLog
import com.pelnerex.vepor.GlobalApp
import data.message.repository.MessageRepository
import com.pelnerex.vepor.ext.buildMessageEntity as toMessageUserEntity
import com.pelnerex.vepor.mvp.bean.eventbean.ResultSendMessage
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.net.response.message.DirectMessage
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.scope.serviceScope
import org.koin.core.scope.Scope
import org.koin.android.scope.AndroidScopeComponent
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class DirectMessageService : Service(), AndroidScopeComponent, CoroutineScope {

    /**
     * MainScope pairs a SupervisorJob with Dispatchers.Main, so each launch runs on the main
     * thread and one failing child does not cancel the others. The scope is cancelled in
     * onDestroy.
     */
    private val serviceScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = serviceScope.coroutineContext

    private val koinScope = serviceScope()

    override val scope: Scope get() = koinScope.value

    private val chatRepository: MessageRepository by inject()

    /**
     * Lower bound for the next fetch. It is set from the start intent and moved forward after each
     * non-empty page.
     */
    private var nextMessageId = 0L
    private var loopStartId = 0L
    private var loopExecutor: ScheduledExecutorService? = null
    /**
     * The in-flight fetch coroutine. Timer ticks check it to avoid overlapping fetches.
     */
    private var fetchJob: Job? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // observeForever is not bound to a lifecycle, which is why onDestroy must remove both
        // observers explicitly.
        LiveEventBus.get("ON_SEND_DIRECT_MESSAGE", ChatMessage::class.java).observeForever(mSendMessageObserver)
        LiveEventBus.get("STOP_LOOP_RECEIVE_MSG", Boolean::class.java).observeForever(stopLoopObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveEventBus.get("ON_SEND_DIRECT_MESSAGE", ChatMessage::class.java).removeObserver(mSendMessageObserver)
        LiveEventBus.get("STOP_LOOP_RECEIVE_MSG", Boolean::class.java).removeObserver(stopLoopObserver)
        // The timer exists only after onStartCommand has received a non-null intent, hence the
        // isInitialized guard.
        if (::mChatMsgSchedule.isInitialized) mChatMsgSchedule.cancel(true)
        loopExecutor?.shutdownNow()
        serviceScope.cancel()
    }

    /**
     * Types 801, 804, 805 and 806 are sent as text, and 802 is sent with the attachment at
     * localImagePath. Any other type returns after the conversation user is saved, so no result is
     * posted.
     */
    private val mSendMessageObserver = Observer<ChatMessage
            >  {
        //保存会话用户后按消息类型发送，发送结果通过事件总线通知
        launch {
            try {
                val mTempMsgUser = it!!.toMessageUserEntity()
                chatRepository.saveMessageUser(mTempMsgUser)
                val response = when (it.type) {
                    801, 804, 805, 806 -> {
                        chatRepository.sendTextMessage(
                            it.withUid.toString(), it.withScreenName,
                            it.text, null
                        )
                    }

                    802 -> {
                        chatRepository.sendMessageWithAttachment(
                            this@DirectMessageService,
                            it.withUid.toString(),
                            it.withScreenName, it.text, it.localImagePath!!
                        )
                    }

                    else -> return@launch
                }

                // Status 0 carries the server response. The failure path posts status 1 without
                // one.
                LiveEventBus.get<ResultSendMessage>("ON_SEND_CHAT_MESSAGE_RESULT")
                    .post(ResultSendMessage(0, it.withUid, it.messageId, response))
                //清理首尾事件是一样的
                chatRepository.deleteMessageUser(it.withUid)
                chatRepository.hasChatMessage(it.id)
                // the sent message is on the server now: its local copy goes, so a reopened chat shows it once
                chatRepository.deleteChatMessage(it)
            } catch (e: Exception) {
                XLog.w(e)
                LiveEventBus.get<ResultSendMessage>("ON_SEND_CHAT_MESSAGE_RESULT")
                    .post(ResultSendMessage(1, it.withUid, it.messageId))

                //修改状态为失败
                chatRepository.updateChatMessageState(it.id, 303)
                // On failure the message state and the conversation's timestamp are updated with
                // the fixed values shown.
                chatRepository.updateLastTimestamp(
                    it.withUid,
                    3L
                )
            }
        }

    }

    private lateinit var mChatMsgSchedule: ScheduledFuture<*>

    private val stopLoopObserver = Observer<Boolean> {
        mChatMsgSchedule.cancel(true)
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //启动定时器轮询拉取私信
        if (intent != null) {
            // The extra must be a long array of at least two items: index 0 becomes loopStartId
            // and index 1 becomes nextMessageId.
            intent.getLongArrayExtra("MESSAGE_LOOP_PARAM")!!.let {
                loopStartId = it[0]
                nextMessageId = it[1]
            }
            // Each new start cancels the previous timer, executor and fetch, so only one polling
            // loop runs at a time.
            if (::mChatMsgSchedule.isInitialized) mChatMsgSchedule.cancel(true)
            loopExecutor?.shutdownNow()
            fetchJob?.cancel()
            val getNewSingleThreadScheduledExecutor =
                Executors.newScheduledThreadPool(1).apply {  }
            loopExecutor = getNewSingleThreadScheduledExecutor
            // The first run is immediate, then every 4000 ms. A tick is skipped while the
            // previous fetch is still running.
            mChatMsgSchedule = getNewSingleThreadScheduledExecutor.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    if (fetchJob?.isActive == true) return
                    fetchJob = launch {
                        try {
                            val result = chatRepository.fetchChatMessages(
                                loopStartId,
                                nextMessageId,
                                0,
                                20
                            )
                            // A null list is treated as empty. An empty page leaves nextMessageId
                            // unchanged, so the next tick asks for the same range.
                            val list = result.directMessages.orEmpty()
                            if (list.isEmpty()) return@launch
                            //过滤掉自己发的信息
                            val emitList = ArrayList<DirectMessage>()
                            list.forEach{ item ->
                                item.let {
                                    // Messages whose senderId equals the current account's uid are
                                    // dropped. If every message was dropped, an empty list is
                                    // still posted.
                                    if (it.senderId != GlobalApp.getCurrentAccount()!!.uid!!.toLong()) {
                                        emitList.add(it)
                                    }
                                }
                            }
                            LiveEventBus.get<ArrayList<DirectMessage>>("ON_RECEIVE_MESSAGE_LIST").post(emitList)
                            //更新一下拉取的起点
                            // from one past the newest message brought, the first of the newest-first page
                            nextMessageId = list.first().id + 1L
                        } catch (throwable: Throwable) {
                            // An error is only printed. The next tick retries with the same ids.
                            throwable.printStackTrace()
                        }
                    }
                }
            }, 0, 4000, TimeUnit.MILLISECONDS)
        }
        // If the system kills the service, it restarts it and redelivers the last intent, which
        // restores the polling parameters.
        return START_REDELIVER_INTENT
    }

    companion object {
        const val UNSET_VALUE = 0
    }


}
