/*
 * Posts and reposts status drafts in the background. Each start intent carries a NetWorkTask,
 * which is handed through a rendezvous channel to a polling loop; the loop receives it on an IO
 * coroutine, loads the draft by task id and passes a network call to handleTask. On success
 * handleTask stores the returned status and posts DELETE_STATUS_DRAFT; on failure it marks the
 * status and draft with type 3, posts error events and shows a draft notification. While
 * notifications are enabled, drafts being posted drive a foreground notification refreshed by a
 * 3-second timer, and failed drafts move to an error list so a resend can cancel their
 * notification. The loop stops the service once no task is running and 50 seconds have passed
 * since the last one finished.
 */
package com.pelnerex.vepor.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.ResRepostStatus
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.data.AccountRepository
import app.draft.repo.DraftRepository
import app.status.repository.StatusRepository
import app.error.ErrorHandler
import app.notify2.PostStatusNotifyTask
import app.notify.NotificationHelper
import app.util.ViewUtils
import com.elvishew.xlog.XLog
import com.hjq.toast.ToastUtils
import base.support.ext.util.CoroutineUtils
import org.koin.android.ext.android.getKoin
import java.util.Collections
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

class PostStatusService : Service(), CoroutineScope {
    /**
     * Id of the current foreground notification. It is 0 until the first foreground start, and
     * each draft added in onStartCommand takes its value before any new id is drawn.
     */
    var notificationId = 0
    var counter = 0
    /**
     * Time in milliseconds when handleTask last finished. It stays 0 until the first task
     * completes, and while it is 0 the idle shutdown check never runs.
     */
    private var lastActiveTime: Long = 0
    /**
     * True between startForeground in onStartCommand and stopForeground in removePostingStatus or
     * onDestroy, so only one foreground notification and timer are built per busy period.
     */
    private var isForeground = false
    var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Assigned only in onStartCommand when notifications are enabled, which is why onDestroy
     * checks isInitialized before cancelling it.
     */
    private lateinit var mTimer: Timer

    companion object {
        const val ZERO = 0
    }

    /**
     * Coroutines started with launch in this service run in MainScope, so scope.cancel() in
     * onDestroy cancels all of them, including the task loop and the delayed error events.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    /**
     * Rendezvous channel with no buffer: each send in onStartCommand suspends until an IO
     * coroutine in the loop receives the task.
     */
    private val taskChannel = Channel<NetWorkTask<*>>()

    /**
     * Shared between the main thread (onStartCommand, onDestroy) and the loop on the Default
     * dispatcher. Setting it to false makes the loop cancel the channel and exit.
     */
    private val running = AtomicBoolean(true)

    /**
     * Starts at Int.MIN_VALUE, so the first id handed out is Int.MIN_VALUE + 1.
     */
    private val idGenerator = AtomicInteger(Int.MIN_VALUE)

    /**
     * Counts IO coroutines that have received a task and not yet finished it. The idle shutdown
     * waits until this is zero.
     */
    private val activeTaskCount = AtomicInteger(0)

    /**
     * Synchronized wrapper: single add and remove calls are locked, and removePostingStatus holds
     * the list's own lock while it searches, so the search and the removal cannot interleave with
     * other writers.
     */
    private val mPostingStatusList = Collections.synchronizedList(mutableListOf<Draft>())
    /** The drafts being posted, which the notification timer cycles through. */
    val postingStatusList: List<Draft> get() = mPostingStatusList
    /**
     * Drafts whose failure notification is showing, each with its own notifyId. onStartCommand
     * looks here on a resend to cancel that notification.
     */
    private val mErrorPostStatusList = Collections.synchronizedList(mutableListOf<Draft>())

    /**
     * Repositories are resolved from Koin on first use, not when the service is created.
     */
    private val mStatusDataSource by lazy { getKoin().get<StatusRepository>() }
    private val mAccountDataSource by lazy { getKoin().get<AccountRepository>() }
    private val mDraftDataSource by lazy { getKoin().get<DraftRepository>() }

    /**
     * Matches by objectBoxId rather than by object identity, because the draft passed in may be a
     * different instance from the one added in onStartCommand. It does nothing when notifications
     * are disabled, matching onStartCommand, which only fills the list in that case.
     */
    fun removePostingStatus(draft: Draft) {
        if (NotificationHelper.areNotificationsEnabled(this)) {
            synchronized(mPostingStatusList) {
                val index = mPostingStatusList.map {
                    it.objectBoxId
                }.indexOf(draft.objectBoxId)
                if (index != -1) {
                    mPostingStatusList.removeAt(index)
                    // When the last posting draft leaves, the refresh timer is cancelled and the
                    // foreground notification is removed. The next onStartCommand then builds a
                    // fresh notification and timer.
                    if (mPostingStatusList.isEmpty()) {
                        mTimer.cancel()
                        isForeground = false
                        stopForeground(true)
                    }
                }
            }
        }
    }

    /**
     * Wraps before overflow: when the counter holds Int.MAX_VALUE it is reset to Int.MIN_VALUE and
     * incremented, so the next id is Int.MIN_VALUE + 1 and Int.MIN_VALUE itself is never returned.
     */
    fun nextNotificationId(): Int {
        if (idGenerator.get() == Int.MAX_VALUE) {
            idGenerator.set(Int.MIN_VALUE)
        }
        return idGenerator.incrementAndGet()
    }

    /**
     * Runs block with k inside one try. Any exception from the network call, an unexpected result
     * type, a null repost body or the success bookkeeping sends the draft down the failure path.
     * Either way lastActiveTime is updated at the end, which arms the idle shutdown.
     */
    suspend fun handleTask(category: NetWorkCategory, k: Any?, block: suspend (Any?) -> Any?) {
        try {
            val result = block(k)
            val draft = k as Draft
            when (category) {
                NetWorkCategory.POST_STATUS, NetWorkCategory.RESEND_POST_STATUS -> {
                    val resStatus = if (result is ResStatus) {
                        result
                    } else {
                        // A result of the wrong type is turned into an exception so it goes
                        // through the same failure handling as a network error.
                        throw Exception()
                    }
                    val status = ViewUtils.prepareStatus(
                            resStatus,
                            this,
                            mStatusDataSource,
                            CoroutineUtils.isDebug(this)
                    ) as Status
                    // The saved status takes the draft's target id, which is also the id posted
                    // with DELETE_STATUS_DRAFT below. Type 0 is written to both status and draft
                    // here, while the failure path writes 3.
                    status.objBoxId = draft.status.targetId
                    status.shareScope = resStatus.visible.scope
                    status.type = 0L
                    mStatusDataSource.insertStatus(status)
                    draft.type = 0L
                    mDraftDataSource.saveStatusDraft(draft)
                    val point = resStatus.sendPoint
                    // A sendPoint with non-empty content replaces the default success toast. A
                    // missing sendPoint or empty content shows post_status_success.
                    if (point != null) {
                        if (point.content.isNotEmpty()) {
                            ToastUtils.show(point.content)
                        } else {
                            ToastUtils.show(R.string.post_status_success)
                        }
                    } else {
                        ToastUtils.show(R.string.post_status_success)
                    }
                    // Success events go only to drafts with a non-zero asyncStatus.
                    // DELETE_STATUS_DRAFT is posted for every draft.
                    if (draft.asyncStatus != 0) {
                        XLog.d("status draft ======== ${draft.asyncStatus}")
                        LiveEventBus.get<Status>("SEND_STATUS_SUCCESS").post(status)
                    }
                    LiveEventBus.get<Long>("DELETE_STATUS_DRAFT").post(status.objBoxId)
                    // May also end foreground mode if this was the last draft being posted.
                    removePostingStatus(draft)
                }
                NetWorkCategory.REPOST_STATUS, NetWorkCategory.RESEND_REPOST_STATUS -> {
                    val resRepostStatus = if (result is ResRepostStatus) {
                        result
                    } else {
                        throw Exception()
                    }
                    // A null statuses field throws here, inside the try, and so counts as a failed
                    // repost.
                    val status = ViewUtils.prepareStatus(
                            resRepostStatus.statuses!!,
                            this,
                            mStatusDataSource,
                            CoroutineUtils.isDebug(this)
                    ) as Status
                    status.objBoxId = draft.status.targetId
                    status.shareScope = resRepostStatus.statuses!!.visible.scope
                    status.type = 0L
                    mStatusDataSource.insertStatus(status)
                    draft.type = 0L
                    mDraftDataSource.saveStatusDraft(draft)
                    ToastUtils.show(R.string.has_reposted)
                    if (draft.asyncStatus != 0) {
                        XLog.d("status draft ======== ${draft.asyncStatus}")
                        LiveEventBus.get<Status>("REPOST_STATUS_SUCCESS").post(status)
                    }
                    LiveEventBus.get<Long>("DELETE_STATUS_DRAFT").post(status.objBoxId)
                    removePostingStatus(draft)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            // All four post and repost categories get the post_status_failure message; any other
            // category gets operation_failure.
            ErrorHandler.handleError(this, e, true, when (category) {
                NetWorkCategory.POST_STATUS, NetWorkCategory.RESEND_POST_STATUS,
                NetWorkCategory.REPOST_STATUS, NetWorkCategory.RESEND_REPOST_STATUS -> {
                    ViewUtils.getString(R.string.post_status_failure)
                }
                else -> {
                    ViewUtils.getString(R.string.operation_failure)
                }
            })
            // The failure path stores the draft's own local status, not a server response, stamped
            // with the current time and type 3.
            val draft = k as Draft
            val status = draft.status.target as Status
            status.type = 3L
            status.createdAt = ViewUtils.nowString()
            mStatusDataSource.insertStatus(status)
            draft.type = 3L
            draft.createdAt = System.currentTimeMillis()
            mDraftDataSource.saveStatusDraft(draft)
            when (category) {
                NetWorkCategory.POST_STATUS, NetWorkCategory.RESEND_POST_STATUS -> {
                    // The error event is posted from a separate coroutine in the service scope
                    // after 200 ms, so handleTask does not wait for it. If the service scope is
                    // cancelled first, the event is dropped.
                    launch {
                        delay(200)
                        if (draft.asyncStatus != 0) {
                            XLog.d("status draft ======== ${draft.asyncStatus}")
                            LiveEventBus.get<Status>("SEND_STATUS_ERROR").post(status)
                        }
                    }
                }
                NetWorkCategory.REPOST_STATUS, NetWorkCategory.RESEND_REPOST_STATUS -> {
                    launch {
                        delay(200)
                        if (draft.asyncStatus != 0) {
                            XLog.d("status draft ======== ${draft.asyncStatus}")
                            LiveEventBus.get<Status>("REPOST_STATUS_ERROR").post(status)
                        }
                    }
                }
                else -> {

                }
            }
            // Moves the draft from the posting list to the error list under a fresh notification
            // id. That id is what onStartCommand cancels when the same draft is resent.
            if (NotificationHelper.areNotificationsEnabled(this)) {
                removePostingStatus(draft)
                draft.notifyId = nextNotificationId()
                mErrorPostStatusList.add(draft)
                NotificationHelper.showDraftNotification(
                        this,
                        draft.notifyId,
                        status.content,
                        0
                )
            }
            e.printStackTrace()
        }
        lastActiveTime = System.currentTimeMillis()
    }

    override fun onCreate() {
        super.onCreate()
        launch {
            // The loop runs on the Default dispatcher, off the main thread, as a child of
            // MainScope; it never suspends, so onDestroy ends it through running.
            withContext(Dispatchers.Default) {
                processNetWorkTask()
            }
        }
    }

    /**
     * Polls instead of suspending on receive. Each pass either starts a receiver for a waiting
     * sender, checks the idle timeout, or, once running is false, cancels the channel and leaves
     * the loop to call stopSelf.
     */
    private suspend fun CoroutineScope.processNetWorkTask() {
        while (true) {
            when {
                running.get() -> {
                    when {
                        // isEmpty is false only while a sender is suspended in send. The receive
                        // itself happens in the new IO coroutine, which then owns that task.
                        !taskChannel.isEmpty -> {
                            launch(Dispatchers.IO) {
                                val task = taskChannel.receive()
                                activeTaskCount.incrementAndGet()
                                try {
                                // The task id doubles as the draft's key in the draft repository.
                                val networkTaskId = task.taskId.toLong()
                                val draft = mDraftDataSource.getDraft(networkTaskId)
                                if (draft.asyncStatus != 0) {
                                    XLog.d("status draft ======== ${draft.asyncStatus}")
                                    LiveEventBus.get<Status>("PREPARE_SEND_STATUS")
                                            .post(draft.status.target)
                                }
                                val category = task.category
                                // A task with a null category is received and counted but never
                                // reaches handleTask, so lastActiveTime is not updated for it.
                                if (category != null) {
                                    when (category) {
                                        NetWorkCategory.POST_STATUS, NetWorkCategory.RESEND_POST_STATUS -> {
                                            // The account lookup runs inside the block, so a
                                            // missing simpleUser or a failed lookup is handled by
                                            // handleTask's failure path like a network error.
                                            handleTask(category, draft) {
                                                val status = draft.status.target as Status
                                                val account =
                                                        mAccountDataSource.findAccountByUid(
                                                                status.simpleUser!!.id.toString()
                                                        )
                                                mStatusDataSource.fetchStatusDetail(
                                                        this@PostStatusService,
                                                        status,
                                                        account,
                                                        draft.topicId,
                                                        draft.asyncStatus == 1
                                                )
                                            }
                                        }
                                        NetWorkCategory.REPOST_STATUS, NetWorkCategory.RESEND_REPOST_STATUS -> {
                                            handleTask(category, draft) {
                                                val status = draft.status.target as Status
                                                val account =
                                                        mAccountDataSource.findAccountByUid(
                                                                status.simpleUser!!.id.toString()
                                                        )
                                                mStatusDataSource.fetchRepostStatus(
                                                        this@PostStatusService,
                                                        draft.targetStatusId,
                                                        status,
                                                        account,
                                                        draft.withComment
                                                )
                                            }
                                        }
                                        else -> {
                                        }
                                    }
                                }
                                } finally {
                                    // The count is decremented even when handleTask throws or the
                                    // coroutine is cancelled. Without this, activeTaskCount would
                                    // stay above zero and the idle shutdown could never fire.
                                    activeTaskCount.decrementAndGet()
                                }
                            }
                        }
                        // Example: if the last task finished at time T and nothing is active, the
                        // first pass at or after T + 50000 ms sets running to false, and the next
                        // pass ends the loop.
                        lastActiveTime != 0L -> {
                            // stop after 50 seconds without any task
                            if (activeTaskCount.get() == 0 &&
                                    System.currentTimeMillis() - lastActiveTime >= 50000) {
                                running.set(false)
                            }
                        }
                    }
                }
                else -> {
                    // Cancelling the channel makes any send still suspended in onStartCommand fail
                    // with a cancellation instead of waiting forever.
                    taskChannel.cancel()
                    break
                }
            }
        }
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        running.set(false)
        scope.cancel()
        // mTimer is set only when a task started while notifications were enabled.
        if (::mTimer.isInitialized) {
            mTimer.cancel()
        }
        if (NotificationHelper.areNotificationsEnabled(this)) {
            isForeground = false
            stopForeground(true)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // The double-bang throws if the intent has no ON_ADD_NETWORK_TASK extra. A null intent
            // skips all handling.
            val task = intent.getParcelableExtra<NetWorkTask<*>>("ON_ADD_NETWORK_TASK")!!
            running.set(true)
            // The send is launched instead of awaited because the rendezvous channel blocks the
            // sender until the loop receives, and onStartCommand runs on the main thread.
            launch {
                taskChannel.send(task)
            }
            if (NotificationHelper.areNotificationsEnabled(this)) {
                // The draft is loaded here separately from the one the IO coroutine loads, so the
                // notification lists and handleTask may hold different Draft instances. They are
                // matched by objectBoxId.
                val draft = mDraftDataSource.getDraft(task.taskId.toLong())
                when (task.category) {
                    NetWorkCategory.RESEND_POST_STATUS, NetWorkCategory.RESEND_REPOST_STATUS -> {
                        // On a resend, the earlier failure notification for the same draft is
                        // cancelled and the draft leaves the error list before it rejoins the
                        // posting list.
                        val index = mErrorPostStatusList.map {
                            it.objectBoxId
                        }.indexOf(draft.objectBoxId)
                        if (index != -1) {
                            val errorDraft = mErrorPostStatusList[index]
                            NotificationManagerCompat
                                    .from(this)
                                    .cancel(errorDraft.notifyId)
                            mErrorPostStatusList.removeAt(index)
                        }
                    }
                    else -> {

                    }
                }
                // Takes the current foreground id before it may be replaced below. Example: the
                // first task after creation gets notifyId 0, and notificationId then becomes
                // Int.MIN_VALUE + 1.
                draft.notifyId = notificationId
                mPostingStatusList.add(draft)
                // Only the first task of a busy period builds the foreground notification and
                // timer. Later tasks just join mPostingStatusList, whose size and first draft fill
                // the initial text.
                if (!isForeground) {
                    notificationId = nextNotificationId()
                    notificationBuilder = NotificationHelper.buildChatNotification(
                            this,
                            0,
                            0,
                            GlobalApp.appContext.resources.getString(
                                    R.string._place_holder_posting_status,
                                    mPostingStatusList.size
                            ),
                            null,
                            (mPostingStatusList[0].status.target as Status).content,
                            0,
                            null,
                            null,
                            true
                    )

                    notificationBuilder?.let {
                        isForeground = true
                        startForeground(notificationId, it.build())
                    }

                    // The Timer uses a non-daemon thread and fires PostStatusNotifyTask
                    // immediately and then every 3000 ms, with the shared posting list, until
                    // removePostingStatus or onDestroy cancels it.
                    mTimer = Timer("", false).apply {
                        scheduleAtFixedRate(PostStatusNotifyTask(this@PostStatusService, mPostingStatusList), 0, 3000)
                    }
                }
            }
        }
        // The base Service decides the restart mode. If the system restarts the service with a
        // null intent, the check above skips it.
        return super.onStartCommand(intent, Service.START_STICKY, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops the service when the app's task is removed, which leads to onDestroy cancelling
        // the scope, the timer and foreground mode.
        stopSelf()
    }
}
