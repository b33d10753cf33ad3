/*
 * Posts comments and replies in the background. Each start intent carries a task, which goes
 * through a channel to a polling loop. The loop loads the matching draft, posts it through the
 * comment repository and records the result in local storage and event-bus messages. While
 * notifications are enabled, drafts being posted sit in a shared synchronized list. That list
 * drives one foreground notification and a timer task that runs every 3000 ms. Each failed draft
 * gets its own notification, which a later resend cancels. The service stops itself once the
 * channel is empty and 50 seconds have passed since the last finished task.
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
import com.pelnerex.vepor.mvp.bean.ResStatusComment
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.jeremyliao.liveeventbus.LiveEventBus
import app.account.data.AccountRepository
import data.comment.repository.CommentRepository
import app.draft.repo.DraftRepository
import app.error.ErrorHandler
import app.notify2.PostCommentNotifyTask
import app.notify.NotificationHelper
import app.util.ViewUtils.getResString
import com.hjq.toast.ToastUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import java.util.Collections
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Acts as its own coroutine scope by delegating to a MainScope, so the launch calls in onCreate
 * and onStartCommand start on the main thread.
 */
class PostCommentService : Service(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    private val scope = MainScope()
    /**
     * Created with no capacity, so it is a rendezvous channel: a send suspends until the loop's
     * receive takes it, which is why onStartCommand sends from a launched coroutine.
     */
    private val taskChannel = Channel<NetWorkTask<*>>()
    /**
     * Starts true, is cleared by the idle check or onDestroy and is set again by every start
     * command; the loop exits on its next pass after it turns false.
     */
    private var isRunning = AtomicBoolean(true)
    private var isForeground = false
    /**
     * Backs nextNotificationId; starting at Int.MIN_VALUE means the first id handed out is
     * Int.MIN_VALUE + 1.
     */
    private var idCounter = AtomicInteger(Int.MIN_VALUE)
    /**
     * Id of the current foreground notification; a queued draft is tagged with this value before
     * any new id is drawn, so the very first draft gets INITIAL_FLAG.
     */
    var notificationId: Int = INITIAL_FLAG
    var notificationBuilder: NotificationCompat.Builder? = null
    private lateinit var mTimer: Timer
    /**
     * Time in ms when handleTask last finished; zero means no task has finished yet, and then the
     * idle shutdown cannot fire.
     */
    var lastActivityTime = INITIAL_FLAG.toLong()
    var counter: Int = INITIAL_FLAG
    /**
     * Drafts currently being posted, handed to the timer task; synchronizedList guards single
     * calls, and entries are matched by objectBoxId rather than by identity.
     */
    val postingDraftList: MutableList<Draft> = Collections.synchronizedList(ArrayList())
    /**
     * Drafts whose post failed and whose error notification is still shown, each carrying that
     * notification's id in notifyId.
     */
    private val errorPostStatusList: MutableList<Draft> = Collections.synchronizedList(ArrayList())
    private val draftRepository: DraftRepository by inject()
    private val commentRepository: CommentRepository by inject()
    private val accountRepository: AccountRepository by inject()

    override fun onCreate() {
        super.onCreate()

        // Runs for the service's lifetime and ends only after isRunning turns false.
        launch { processNetWorkTask() }
    }

    //循环分发通道内的任务，空闲超时后停止Service
    private suspend fun processNetWorkTask() = withContext(Dispatchers.IO) {
        while (true) {
            if (!isRunning.get()) {
                // Cancelling fails any sends still suspended from onStartCommand.
                taskChannel.cancel()

                stopSelf()

                break
            }

            // Checks the channel without suspending; each pass that sees a waiting task launches a
            // child coroutine on Default to receive it, so several posts can run at the same time.
            if (!taskChannel.isEmpty) {
                launch(Dispatchers.Default) {
                    val task = taskChannel.receive()
                    // The task id is used directly as the draft's database id.
                    val draft = draftRepository.getDraft(task.taskId.toLong())

                    // Announces the comment entity before the network call starts.
                    LiveEventBus.get<StatusComment>("PREPARE_CREATE_COMMENT")
                        .post(draft.comment.target)

                    // Both categories post in the same way; a task of any other category is
                    // received and then dropped.
                    when (task.category) {
                        NetWorkCategory.POST_COMMENT -> handleTask(
                            category = task.category,
                            draft = draft,
                            block = { postComment(it.comment.target as StatusComment) }
                        )

                        NetWorkCategory.RESEND_POST_COMMENT -> handleTask(
                            category = task.category,
                            draft = draft,
                            block = { postComment(it.comment.target as StatusComment) }
                        )

                        else -> {
                        }
                    }
                }
            } else {
                // For example, if the last task finished at 10,000 ms, this first trips at 60,000
                // ms; a start command before the loop exits sets the flag back to true.
                if (lastActivityTime != 0L && System.currentTimeMillis() - lastActivityTime >= 50000) {
                    //结束Service规则：如果子线程距离上次活动超过50秒没更新，且通道内任务为空，则确定为可死亡状态
                    isRunning.set(false)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the polling loop, which cancels the channel and the sends waiting on it; a comment
        // already being posted finishes.
        isRunning.set(false)
        // Guarded because the timer exists only after a start command arrived with notifications
        // enabled.
        if (::mTimer.isInitialized) mTimer.cancel()
        isForeground = false
        stopForeground(true)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // The extra must be present; a non-null intent without it throws here.
            val task = intent.getParcelableExtra<NetWorkTask<*>>("ON_ADD_NETWORK_TASK")!!
            // Re-arms the flag so that an idle check that fired in the meantime does not end the
            // loop before this task is taken.
            isRunning.set(true)
            launch { taskChannel.send(task) }

            //只有用户开启通知，才有前台服务
            if (NotificationHelper.areNotificationsEnabled(this)) {
                val draft = draftRepository.getDraft(task.taskId.toLong())

                //处理重发的任务
                if (task.category == NetWorkCategory.RESEND_POST_COMMENT) {
                    val notifyIdList: MutableList<Long> = ArrayList()
                    errorPostStatusList.forEach { notifyIdList.add(it.objectBoxId) }
                    val index = notifyIdList.indexOf(draft.objectBoxId)
                    if (index != -1) {
                        NotificationManagerCompat.from(this)
                            .cancel(errorPostStatusList[index].notifyId)
                        errorPostStatusList.removeAt(index)
                    }
                }

                draft.notifyId = notificationId
                //新增前台任务
                postingDraftList.add(draft)
                // Only the first draft of a foreground run builds the notification and starts the
                // timer; later drafts are only added to the list that the timer task reads.
                if (!isForeground) {
                    notificationId = nextNotificationId()
                    val c =
                        NotificationHelper.buildChatNotification(
                            ctx = this,
                            title = GlobalApp.appContext.resources.getString(
                                R.string.text_draft_notification_posting_comment_title,
                                postingDraftList.size
                            ),
                            summary = (postingDraftList[0].comment.target as StatusComment).originalContent,
                            autoCancel = true
                        )
                    notificationBuilder = c
                    // buildChatNotification may return null; the service then stays in the
                    // background, but the timer below still starts.
                    if (c != null) {
                        isForeground = true
                        startForeground(notificationId, c.build())
                    }
                    mTimer = Timer("", false)
                    // Starts at once and repeats every 3000 ms until the posting list empties or
                    // onDestroy runs.
                    mTimer.scheduleAtFixedRate(PostCommentNotifyTask(this, postingDraftList), 0, 3000)
                }
            }
        }
        // The return value comes from the base Service, with START_FLAG_REDELIVERY passed as its
        // flags argument.
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops the service when the app's task is removed, even if posts are still queued.
        stopSelf()
    }

    override fun onBind(intent: Intent): IBinder? = null

    private fun nextNotificationId(): Int {
        // Wraps around: once the counter reaches Int.MAX_VALUE it is reset, and the next id is
        // Int.MIN_VALUE + 1.
        if (idCounter.get() == Int.MAX_VALUE) {
            idCounter.set(Int.MIN_VALUE)
        }
        return idCounter.addAndGet(1)
    }

    /**
     * Does something only when notifications are enabled, since drafts join postingDraftList only
     * then; a removal that empties the list ends the timer and the foreground state.
     */
    private fun removePostingDraft(draft: Draft) {
        if (NotificationHelper.areNotificationsEnabled(this)) {
            val notifyIdList = ArrayList<Long>()
            postingDraftList.forEach { notifyIdList.add(it.objectBoxId) }
            val index = notifyIdList.indexOf(draft.objectBoxId)
            if (index != -1) postingDraftList.removeAt(index)
            if (index != -1 && postingDraftList.isEmpty()) {
                mTimer.cancel()
                isForeground = false
                stopForeground(true)
            }
        }
    }

    /**
     * Runs block for the draft and records the outcome; every exception ends in the failure path,
     * and both paths update lastActivityTime.
     */
    private suspend fun handleTask(
        category: NetWorkCategory,
        draft: Draft,
        block: suspend (Draft) -> Any?
    ) {
        try {
            val res = block(draft)
            when (category) {
                NetWorkCategory.POST_COMMENT -> {
                    // A result that is not a ResStatusComment is treated as a failure and takes
                    // the catch path.
                    val result = res as? ResStatusComment ?: throw Exception()
                    val comment = draft.comment.target as StatusComment
                    comment.id = result.id  //获取到服务器返回的id
                    comment.type = 0L
                    // A zero insert id leaves the draft in the posting list and sends no success
                    // event or toast.
                    val insertId = commentRepository.saveLocalComment(comment)
                    if (insertId != 0L) {
                        draft.type = 0L
                        draftRepository.saveCommentDraft(draft)
                        ToastUtils.show(R.string.text_home_send_success)
                        LiveEventBus.get<Long>("POST_COMMENT_SUCCESS").post(comment.objectBoxId)
                        removePostingDraft(draft)
                    }
                }

                // Handled exactly like a first post.
                NetWorkCategory.RESEND_POST_COMMENT -> {
                    val result = res as? ResStatusComment ?: throw Exception()
                    val comment = draft.comment.target as StatusComment
                    comment.id = result.id  //获取到服务器返回的id
                    comment.type = 0L
                    val insertId = commentRepository.saveLocalComment(comment)
                    if (insertId != 0L) {
                        draft.type = 0L
                        draftRepository.saveCommentDraft(draft)
                        ToastUtils.show(R.string.text_home_send_success)
                        LiveEventBus.get<Long>("POST_COMMENT_SUCCESS").post(comment.objectBoxId)
                        removePostingDraft(draft)
                    }
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            val errorTip = when (category) {
                NetWorkCategory.POST_COMMENT -> {
                    getResString(R.string.text_home_post_error)
                }

                NetWorkCategory.RESEND_POST_COMMENT -> {
                    getResString(R.string.text_home_post_error)
                }

                else -> getResString(R.string.text_error)
            }

            ErrorHandler.instance.handleError(this, e, isCommon = true, errorTip)
            val comment = draft.comment.target as StatusComment
            // Type 3 marks the comment and draft as failed, while type 0, set on success, marks
            // them as sent.
            comment.type = 3L
            comment.fourthText = getResString(R.string.text_home_post_error_resend)
            commentRepository.saveLocalComment(comment)  //保存修改了状态的status
            draft.type = 3L //标记错误类型
            // Stamped with the failure time.
            draft.createdAt = System.currentTimeMillis()
            draftRepository.saveCommentDraft(draft)  //缓存修改后的Draft
            LiveEventBus.get<Long>("POST_COMMENT_ERROR").post(comment.objectBoxId)
            // Repeats the removePostingDraft logic, so a failure that leaves the list empty also
            // ends the timer and the foreground notification.
            if (NotificationHelper.areNotificationsEnabled(this)) {
                val notifyIdList = ArrayList<Long>()
                postingDraftList.forEach { notifyIdList.add(it.objectBoxId) }
                val index = notifyIdList.indexOf(draft.objectBoxId)
                if (index != -1) postingDraftList.removeAt(index)
                if (index != -1 && postingDraftList.isEmpty()) {
                    mTimer.cancel()
                    isForeground = false
                    stopForeground(true)
                }

                // Each failure gets a fresh id so every failed draft keeps its own notification,
                // which a resend cancels through errorPostStatusList.
                val errorDraftNotificationId = nextNotificationId()
                draft.notifyId = errorDraftNotificationId
                errorPostStatusList.add(draft)
                NotificationHelper.showDraftNotification(
                    this,
                    errorDraftNotificationId,
                    comment.originalContent,
                    1
                )
            }
            e.printStackTrace()
        }

        //记录最后活动时间
        lastActivityTime = System.currentTimeMillis()
    }

    /**
     * Posts as the account found by the author's uid; simpleUser must not be null.
     */
    private suspend fun postComment(comment: StatusComment): ResStatusComment {
        val user = comment.simpleUser!!
        val account = accountRepository.findAccountByUid(user.id.toString())
        val videoStructList = comment.urlStructList
        // Only the first URL struct's longUrl is sent; no structs, or a null longUrl, send an
        // empty string.
        val sendComet =
            if (videoStructList != null && videoStructList.isNotEmpty()) videoStructList[0].longUrl
                ?: "" else ""
        // A comment with replyComment set is posted as a reply to targetCommentId, otherwise as a
        // top-level comment on statusId.
        return if (comment.replyComment != null) {
            commentRepository.postReply(
                this,
                account,
                comment.statusId,
                comment.targetCommentId,
                comment.originalContent,
                sendComet,
                comment.withRepost
            )
        } else {
            commentRepository.postComment(
                this,
                account,
                comment.statusId,
                comment.originalContent,
                sendComet,
                comment.withRepost
            )
        }
    }

    companion object {
        /**
         * Zero starting value for notificationId, lastActivityTime and counter; for
         * lastActivityTime it means no task has finished yet.
         */
        const val INITIAL_FLAG = 0
    }
}
