/*
 * Runs queued network operations for a background Android service. onStartCommand reads a
 * NetWorkTask from the start intent and sends it into taskChannel, and a single coroutine started
 * in onCreate drains that channel on the IO dispatcher, one task at a time. For each task,
 * processNetWorkTask picks the repository call by category, and handleTask runs it, checks that
 * the result has the type expected for that category, then updates local state, shows a toast or
 * posts a LiveEventBus event. Failures go to reportVoteError or reportTaskError, which show an
 * error message and post an error event carrying the task or its id. onDestroy closes the channel
 * and cancels the scope all coroutines here run in.
 */
package com.pelnerex.vepor.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.error.ErrorHandler
import app.account.data.AccountRepository
import data.attitude.repository.AttitudeRepository
import app.user.UserRepository
import app.status.repository.StatusRepository
import app.user.repository.AppRepository
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.exception.VoteException
import com.pelnerex.vepor.ext.statusext.isPkVote
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.ResCollectStatus
import com.pelnerex.vepor.mvp.bean.ResLikeStatus
import com.pelnerex.vepor.mvp.bean.ResRepostStatus
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.ResStatusComment
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.VoteObject
import com.pelnerex.vepor.mvp.bean.VoteTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.android.scope.ScopeService
import java.util.concurrent.atomic.AtomicBoolean
import app.repost.RepostRepository
import data.comment.repository.CommentRepository

class NetWorkService : ScopeService(), CoroutineScope {
  private val mainScope = MainScope()

  /**
   * Backed by mainScope, so every launch in this class starts on the main dispatcher and is
   * cancelled together in onDestroy.
   */
  override val coroutineContext: CoroutineContext
    get() = mainScope.coroutineContext

  /**
   * Created with no capacity, so each send suspends until the consumer loop takes the task, and
   * tasks are handled strictly one after another.
   */
  val taskChannel = Channel<NetWorkTask<*>>()

  /**
   * Each repository is resolved lazily by Koin on first access, which here happens inside the IO
   * loop.
   */
  private val voteRepository: VoteRepository by inject()
  private val accountRepository: AccountRepository by inject()
  private val friendshipRepository: FriendshipRepository by inject()
  private val statusRepository: StatusRepository by inject()
  private val commentRepository: CommentRepository by inject()
  private val likeRepository: LikeRepository by inject()
  private val userRepository: UserRepository by inject()
  private val collectRepository: CollectRepository by inject()
  private val pkVoteRepository: AppRepository by inject()
  private val repostRepository: StatusRepository by inject()

  override fun onCreate() {
    super.onCreate()
    // Started once per service instance; the loop lives until the channel is closed or mainScope
    // is cancelled.
    launch {
      processNetWorkTask()
    }
  }

  // Consumes the queued tasks one after another and sends each to its remote call
  private suspend fun processNetWorkTask() {
    // The whole loop, including the success and error notifications that handleTask calls, runs on
    // an IO thread rather than on main.
    withContext(Dispatchers.IO) {
      // Suspends while the channel is empty and ends only when taskChannel is closed.
      for (task in taskChannel) {
        val taskId = task.taskId
        // The lambda only performs the remote call and returns its raw result; handleTask
        // interprets it. Categories not listed return null, which handleTask ignores.
        handleTask(task.category, taskId, task.payload) { data ->
          when (task.category) {
            // This category passes the task id itself rather than the payload.
            NetWorkCategory.UPDATE_CURRENT_USER_INFO -> userRepository.updateUserName(taskId)
            NetWorkCategory.OPERATE_VOTE -> voteRepository.vote(data as VoteTask)
            NetWorkCategory.OPERATE_PK_VOTE -> operatePKVote(data as VoteTask)
            NetWorkCategory.DELETE_STATUS -> repostRepository.deleteStatus(data as Status)
            NetWorkCategory.DELETE_COMMENT_DRAFT -> commentRepository.deleteCommentDraft(data as StatusComment)
            // For MODIFY_VISIBLE the task id carries the visibility value, which reportTaskError
            // also reads back on failure.
            NetWorkCategory.MODIFY_VISIBLE -> repostRepository.modifyVisible(data as Status, taskId)
            NetWorkCategory.REPOST_STATUS -> repostRepository.repostStatus(data as Status, taskId)
            NetWorkCategory.COLLECT_STATUS -> collectRepository.collectStatus(data as Status)
            NetWorkCategory.CANCEL_COLLECT_STATUS -> collectRepository.cancelCollectStatus(data as Status)
            NetWorkCategory.POST_COMMENT -> commentRepository.sendComment(data as StatusComment)
            NetWorkCategory.LIKE_STATUS -> likeRepository.likeStatus(data as Status)
            NetWorkCategory.CANCEL_LIKE_STATUS -> likeRepository.cancelLikeStatus(data as Status)
            NetWorkCategory.DELETE_COMMENT -> commentRepository.deleteComment(data as StatusComment)
            NetWorkCategory.LIKE_COMMENT -> likeRepository.likeComment(data as StatusComment)
            NetWorkCategory.CANCEL_LIKE_COMMENT -> likeRepository.cancelLikeComment(data as StatusComment)
            NetWorkCategory.EDIT_DRAFT_STATUS -> repostRepository.updateStatus(data as Status)
            NetWorkCategory.OPERATE_FRIENDSHIP -> friendshipRepository.operateFriendship(data as FriendShipTask)
            else -> null
          }
        }
      }
    }
  }

  override fun onStartCommand(
    intent: Intent?,
    flags: Int,
    startId: Int
  ): Int {
    // A null intent, as the system delivers when it restarts a sticky service, queues nothing. A
    // non-null intent without the ON_ADD_NETWORK_TASK extra throws at the !!.
    intent?.let {
      val task = it.getParcelableExtra<NetWorkTask<*>>("ON_ADD_NETWORK_TASK")!!
      started.set(true)
      // Sending in its own coroutine keeps onStartCommand from suspending while the consumer is
      // still busy with an earlier task.
      launch {
        taskChannel.send(task)
      }
    }
    return super.onStartCommand(intent, Service.START_STICKY, startId)
  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onDestroy() {
    // Closing first lets the consumer loop end. Cancelling mainScope then stops it along with any
    // launch still suspended in send, so tasks not yet handed over are dropped.
    taskChannel.close()
    mainScope.cancel()
    super.onDestroy()
  }

  /**
   * Runs for every non-vote failure, including a bare Exception thrown by handleTask for a result
   * of the wrong type. It first hands ErrorHandler a message chosen by category, then posts a
   * per-category error event. For MODIFY_VISIBLE, taskId must be a decimal integer string; for
   * example, "1" sets shareScope to 1.
   */
  private fun reportTaskError(
    e: Exception,
    category: NetWorkCategory?,
    taskId: String,
    task: Any?
  ) {
    ErrorHandler.handleError(
      this,
      e,
      true,
      when (category) {
        // The message depends on voteType, the same flag operatePKVote uses to choose between
        // submitting and fetching.
        NetWorkCategory.OPERATE_PK_VOTE ->
          if ((task!! as VoteTask).voteType == 1) ViewUtils.getString(R.string.vote_error) else ViewUtils.getString(
            R.string.submit_vote_error
          )
        NetWorkCategory.LIKE_STATUS -> ViewUtils.getString(R.string.item_like_status_error)
        NetWorkCategory.COLLECT_STATUS -> ViewUtils.getString(R.string.item_collection_error)
        NetWorkCategory.LIKE_COMMENT -> ViewUtils.getString(R.string.like_comment_error)
        NetWorkCategory.CANCEL_LIKE_COMMENT -> ViewUtils.getString(R.string.cancel_like_comment_error)
        NetWorkCategory.CANCEL_COLLECT_STATUS -> ViewUtils.getString(R.string.cancel_collection_error)
        NetWorkCategory.CANCEL_LIKE_STATUS -> ViewUtils.getString(R.string.unlike_error)
        NetWorkCategory.POST_COMMENT -> ViewUtils.getString(R.string.send_comment_error)
        NetWorkCategory.DELETE_STATUS -> ViewUtils.getString(R.string.delete_status_error)
        NetWorkCategory.DELETE_COMMENT -> ViewUtils.getString(R.string.delete_comment_error)
        NetWorkCategory.MODIFY_VISIBLE -> ViewUtils.getString(R.string.modify_visible_error)
        // followType 1 is treated as follow and any other value as unfollow, matching
        // notifyFriendshipOperation.
        NetWorkCategory.OPERATE_FRIENDSHIP ->
          if ((task!! as FriendShipTask).followType == 1) ViewUtils.getString(
            R.string.follow_friendship_error
          ) else ViewUtils.getString(
            R.string.unfollow_friendship_error
          )
        else -> ViewUtils.getString(R.string.net_work_error)
      }
    )
    // After the message, listeners get the failed task or its id on the category's error channel.
    // Categories not listed get only the message.
    when (category) {
      NetWorkCategory.OPERATE_VOTE -> {
        LiveEventBus.get<VoteTask>("OPERATE_VOTE_ERROR").post(task as VoteTask)
      }
      NetWorkCategory.OPERATE_PK_VOTE -> {
        LiveEventBus.get<VoteTask>("OPERATE_PK_VOTE_ERROR").post(task as VoteTask)
      }
      NetWorkCategory.EDIT_DRAFT_STATUS -> {
        task as Status
      }
      NetWorkCategory.COLLECT_STATUS -> {
        notifyCollectStatus(false, (task as Status).id)
      }
      NetWorkCategory.CANCEL_COLLECT_STATUS -> {
        notifyCancelCollectStatus(false, (task as Status).id)
      }
      NetWorkCategory.DELETE_STATUS -> {
        notifyDeleteStatus(false, (task as Status).id)
      }
      NetWorkCategory.DELETE_COMMENT_DRAFT -> {
        notifyDeleteCommentDraft(false, task as StatusComment)
      }
      NetWorkCategory.MODIFY_VISIBLE -> {
        (task as Status).shareScope = taskId.toInt()
        LiveEventBus.get<Status>("MODIFY_VISIBLE").post(task)
      }
      NetWorkCategory.REPOST_STATUS -> {
        (task as Status).reportRepostStatusError()
      }
      NetWorkCategory.LIKE_STATUS -> {
        notifyLikeStatus(false, (task as Status).id)
      }
      NetWorkCategory.CANCEL_LIKE_STATUS -> {
        notifyCancelLikeStatus(false, (task as Status).id)
      }
      NetWorkCategory.DELETE_COMMENT -> {
        notifyDeleteComment(false, task as StatusComment)
      }
      NetWorkCategory.LIKE_COMMENT -> {
        notifyLikeComment(false, (task as StatusComment).id)
      }
      NetWorkCategory.CANCEL_LIKE_COMMENT -> {
        notifyCancelLikeComment(false, (task as StatusComment).id)
      }
      NetWorkCategory.OPERATE_FRIENDSHIP -> {
        notifyFriendshipOperation(false, task as FriendShipTask)
      }
      else -> {
      }
    }
  }

  /**
   * Like the other notify helpers, success shows a toast and posts the id on a SUCCESS channel,
   * and failure posts on the matching ERROR channel.
   */
  private fun notifyCancelLikeComment(
    success: Boolean,
    id: Long
  ) {
    if (success) {
      ToastUtils.show(R.string.comment_unlike_success)
      LiveEventBus.get<Long>("CANCEL_LIKE_COMMENT_SUCCESS")
        .post(id)
    } else {
      LiveEventBus.get<Long>("CANCEL_LIKE_COMMENT_ERROR")
        .post(id)
    }
  }

  private fun notifyLikeComment(
    success: Boolean,
    id: Long
  ) {
    if (success) {
      ToastUtils.show(R.string.comment_like_success)
      LiveEventBus.get<Long>("LIKE_COMMENT_SUCCESS")
        .post(id)
    } else {
      LiveEventBus.get<Long>("LIKE_COMMENT_ERROR")
        .post(id)
    }
  }

  /**
   * On failure the whole comment is posted, not just its id, so the error channel carries a
   * StatusComment while the success channel carries a Long.
   */
  private fun notifyDeleteComment(
    success: Boolean,
    task: StatusComment
  ) {
    if (success) {
      ToastUtils.show(R.string.comment_deleted)
      LiveEventBus.get<Long>("DELETE_COMMENT_SUCCESS")
        .post(task.id)
    } else {
      LiveEventBus.get<StatusComment>("DELETE_COMMENT_ERROR")
        .post(task)
    }
  }

  /**
   * Unlike the other helpers, the failure branch here shows a toast itself, and success posts no
   * event.
   */
  private fun notifyCancelLikeStatus(
    success: Boolean,
    id: Long
  ) {
    if (success) {
      ToastUtils.show(R.string.status_unlike_success)
    } else {
      ToastUtils.show(R.string.unlike_error)
      LiveEventBus.get<Long>("ON_CANCEL_LIKE_STATUS_ERROR").post(id)
    }
  }

  /**
   * Success only shows a toast; no success event is posted, unlike the collect and comment
   * helpers.
   */
  private fun notifyLikeStatus(
    success: Boolean,
    id: Long
  ) {
    if (success) {
      ToastUtils.show(R.string.status_like_success)
    } else {
      LiveEventBus.get<Long>("ON_LIKE_STATUS_ERROR").post(id)
    }
  }

  private fun notifyDeleteStatus(
    success: Boolean,
    id: Long
  ) {
    if (success) {
      ToastUtils.show(R.string.status_deleted)
      LiveEventBus.get<Long>("DELETE_STATUS_SUCCESS")
        .post(id)
    } else {
      LiveEventBus.get<Long>("DELETE_STATUS_ERROR")
        .post(id)
    }
  }

  /**
   * Follows the same split as notifyDeleteComment. It is called with false both on exceptions and
   * when the server returns false.
   */
  private fun notifyDeleteCommentDraft(
    success: Boolean,
    task: StatusComment
  ) {
    if (success) {
      ToastUtils.show(R.string.txt_draft_deleted)
      LiveEventBus.get<Long>("DELETE_COMMENT_DRAFT_SUCCESS")
        .post(task.id)
    } else {
      LiveEventBus.get<StatusComment>("DELETE_COMMENT_DRAFT_ERROR")
        .post(task)
    }
  }

  private fun notifyCollectStatus(
    success: Boolean,
    id: Long
  ) {
    if (success) {
      ToastUtils.show(R.string.status_collected_success)
      LiveEventBus.get<Long>("ON_COLLECT_STATUS_SUCCESS").post(id)
    } else {
      LiveEventBus.get<Long>("ON_COLLECT_STATUS_ERROR").post(id)
    }
  }

  /**
   * voteType 1 submits the chosen item; any other value only fetches the current vote objects.
   * Either way, handleTask reads the returned map under the key vote_object.
   */
  private suspend fun operatePKVote(task: VoteTask): Map<String, VoteObject> =
    when {
      task.voteType == 1 ->
        pkVoteRepository.submitVote(
          task.voteObjectId,
          task.voteItemId
        )
      else ->
        pkVoteRepository.fetchVoteObjects(
          task.voteObjectId
        )
    }

  private fun notifyCancelCollectStatus(
    success: Boolean,
    id: Long
  ) {
    if (success) {
      ToastUtils.show(R.string.status_already_de_collected)
      LiveEventBus.get<Long>("ON_CANCEL_COLLECT_STATUS_SUCCESS").post(id)
    } else {
      LiveEventBus.get<Long>("ON_CANCEL_COLLECT_STATUS_ERROR").post(id)
    }
  }

  /**
   * followType 1 means follow; any other value is shown as unfollow.
   */
  private fun notifyFriendshipOperation(
    success: Boolean,
    task: FriendShipTask
  ) {
    if (success) {
      ToastUtils.show(if (task.followType == 1) R.string.followed else R.string.unfollowed)
      // Following this particular account is also remembered on the local account
      if (task.itemIdStr == 6372924324L.toString()) {
        // Requires a current account. The flag is written to it and saved through
        // accountRepository before the success event is posted.
        GlobalApp.getCurrentAccount()!!
          .apply {
            followDeveloper = task.followType == 1
          }
          .apply {
            accountRepository.saveAccount(this)
          }
      }
      LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_SUCCESS")
        .post(task)
    } else {
      LiveEventBus.get<FriendShipTask>("OPERATE_FRIENDSHIP_ERROR")
        .post(task)
    }
  }

  /**
   * Handles a VoteException raised in handleTask when the server's vote object carries an
   * errorMsg. That object replaces the task's resultVoteObj, and isPkVote on it, not the task's
   * category, decides which error channel gets the task. The exception message is then shown as a
   * toast.
   */
  private fun reportVoteError(task: Any?, e: VoteException) {
    task as VoteTask
    task.resultVoteObj = e.voteObject
    LiveEventBus.get<VoteTask>(if (task.resultVoteObj!!.isPkVote())
      "OPERATE_PK_VOTE_ERROR" else "OPERATE_VOTE_ERROR").post(task)
    ToastUtils.show(e.message)
  }

  /**
   * Marks a failed repost with type 3, stores it locally and posts it on REPOST_STATUS_ERROR; the
   * success path in handleTask stores type 0 instead.
   */
  private fun Status.reportRepostStatusError() {
    type = 3
    statusRepository.insertStatus(this)
    LiveEventBus.get<Status>("REPOST_STATUS_ERROR").post(this)
  }

  /**
   * Set after every task, whether it succeeded or failed.
   */
  private var lastUpdateTime: Long = 0L
  private var started = AtomicBoolean(true)

  /**
   * Runs block on the payload, checks the raw result against the type expected for the category,
   * and applies the success effects. A mismatch throws a bare Exception, so it takes the same path
   * as a network failure. For example, with LIKE_COMMENT a map {result=true} notifies success,
   * while an empty map or {result=false} throws and ends in reportTaskError with the
   * like_comment_error message.
   */
  private suspend fun <T> handleTask(
    category: NetWorkCategory?,
    taskId: String,
    task: Any?,
    block: suspend (Any?) -> T
  ) {
    try {
      val remoteData = block(task)
      when (category) {
        NetWorkCategory.COLLECT_STATUS -> {
          if (remoteData !is ResCollectStatus) throw Exception()
          notifyCollectStatus(true, (task as Status).id)
        }
        NetWorkCategory.CANCEL_COLLECT_STATUS -> {
          if (remoteData !is ResCollectStatus) throw Exception()
          notifyCancelCollectStatus(true, (task as Status).id)
        }
        NetWorkCategory.EDIT_DRAFT_STATUS -> {
          // Only the result type is checked; no event follows a successful draft edit.
          if (remoteData !is Long) throw Exception()
        }
        NetWorkCategory.DELETE_STATUS -> {
          if (remoteData !is ResStatus) throw Exception()
          notifyDeleteStatus(true, (task!! as Status).id)
        }
        NetWorkCategory.DELETE_COMMENT_DRAFT -> {
          // The Boolean result is itself the outcome. A false result is reported through
          // notifyDeleteCommentDraft without reaching reportTaskError.
          if (remoteData !is Boolean) throw Exception()
          notifyDeleteCommentDraft(remoteData, task as StatusComment)
        }
        NetWorkCategory.REPOST_STATUS -> {
          if (remoteData !is ResRepostStatus) throw Exception()
          // The server's status is prepared into a local one, and the queued status's objBoxId is
          // copied onto it so the stored record keeps the local id. Type 0 is the counterpart of
          // the type 3 stored on failure.
          ViewUtils.prepareStatus(remoteData.statuses!!, this@NetWorkService, statusRepository, isActive)
            .apply {
              objBoxId = (task as Status).objBoxId
              shareScope = remoteData.statuses!!.visible.type
              type = 0
              statusRepository.insertStatus(this)
              LiveEventBus.get<Status>("REPOST_STATUS_SUCCESS").post(this)
            }
        }
        NetWorkCategory.LIKE_STATUS -> {
          if (remoteData !is ResLikeStatus) throw Exception()
          notifyLikeStatus(true, (task as Status).id)
        }
        NetWorkCategory.CANCEL_LIKE_STATUS -> {
          if (remoteData !is Map<*, *>) throw Exception()
          // Only the first value of the map is checked; for example, {result=true} succeeds, while
          // {} or {result=false} throws.
          if (remoteData.isNotEmpty() && remoteData.values.first() == true) {
            notifyCancelLikeStatus(true, (task as Status).id)
          } else {
            throw Exception()
          }
        }
        NetWorkCategory.POST_COMMENT -> {
          if (remoteData !is ResStatusComment) throw Exception()
          (task as StatusComment).id = remoteData.id
        }
        NetWorkCategory.DELETE_COMMENT -> {
          if (remoteData !is ResStatusComment) throw Exception()
          notifyDeleteComment(true, task as StatusComment)
        }
        NetWorkCategory.LIKE_COMMENT -> {
          if (remoteData !is Map<*, *>) throw Exception()
          if (remoteData.isNotEmpty() && remoteData.values.first() == true) {
            notifyLikeComment(true, (task as StatusComment).id)
          } else {
            throw Exception()
          }
        }
        NetWorkCategory.CANCEL_LIKE_COMMENT -> {
          if (remoteData !is Map<*, *>) throw Exception()
          if (remoteData.isNotEmpty() && remoteData.values.first() == true) {
            notifyCancelLikeComment(true, (task as StatusComment).id)
          } else {
            throw Exception()
          }
        }
        NetWorkCategory.UPDATE_CURRENT_USER_INFO -> {
          if (remoteData !is User) throw Exception()
          // The event is posted before the account is saved, so listeners may read the new user
          // before it is persisted.
          GlobalApp.getCurrentAccount()!!.user = remoteData
          LiveEventBus.get<Boolean>("ON_UPDATE_USER_INFO").post(true)
          accountRepository.saveAccount(GlobalApp.getCurrentAccount()!!)
        }
        NetWorkCategory.MODIFY_VISIBLE -> {
          if (remoteData !is StatusResult) throw Exception()
          task!! as Status
          ToastUtils.show(R.string.modify_visible_ok)
        }
        NetWorkCategory.OPERATE_VOTE -> {
          if (remoteData !is Map<*, *>) throw Exception()
          // The vote object must be present under vote_object. A non-null errorMsg becomes a
          // VoteException carrying that object.
          if (remoteData["vote_object"] !is VoteObject) throw Exception()
          (remoteData["vote_object"] as VoteObject).run {
            if (errorMsg != null) throw VoteException(this, errorMsg!!)
          }
          // the card takes the vote as the server now counts it
          LiveEventBus.get<VoteTask>("OPERATE_VOTE").post((task as VoteTask).apply { resultVoteObj = remoteData["vote_object"] as VoteObject })
        }
        NetWorkCategory.OPERATE_PK_VOTE -> {
          if (remoteData !is Map<*, *>) throw Exception()
          if (remoteData["vote_object"] !is VoteObject) throw Exception()
          (remoteData["vote_object"] as VoteObject).run {
            if (errorMsg != null) throw VoteException(this, errorMsg!!)
          }
          LiveEventBus.get<VoteTask>("OPERATE_PK_VOTE").post((task as VoteTask).apply { resultVoteObj = remoteData["vote_object"] as VoteObject })
        }
        NetWorkCategory.OPERATE_FRIENDSHIP -> {
          if (remoteData !is User) throw Exception()
          notifyFriendshipOperation(true, task as FriendShipTask)
        }
        else -> {
        }
      }
    } catch (e: VoteException) {
      // VoteException is matched before the general clause, so vote errors skip reportTaskError
      // and its category message.
      reportVoteError(task, e)
      e.printStackTrace()
    } catch (e: Exception) {
      reportTaskError(e, category, taskId, task)
      e.printStackTrace()
    }
    // Reached after both success and a handled failure.
    lastUpdateTime = System.currentTimeMillis()

  }

}
