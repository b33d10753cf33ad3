/*
 * Drains a service's queue of network tasks on IO coroutines and routes each task by its category
 * to a repository or service call. processNetWorkTask polls running and taskChannel in a loop,
 * launching a receive-and-dispatch coroutine while the channel has items, and stops the service
 * once the channel is empty and 50000 ms have passed since lastHandledTime. dispatchNetWorkTask
 * reads each task's category, id and payload and passes them to handleTask with a block chosen by
 * category.
 */
package com.pelnerex.vepor.service

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.BlockUserTask
import com.pelnerex.vepor.mvp.bean.CheckInTask
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.IntValue
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.UpdateUserGroupTask
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.net.NetWorkCategory.*
import com.pelnerex.vepor.net.NetWorkTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 处理 NetWorkTask
 */
private suspend fun LowNetWorkService.processNetWorkTask(coroutineScope: CoroutineScope) {
    // The loop keeps polling until running is false, whether cleared by the idle check below or by
    // other code.
    while (true) {
        val state = running.get()
        if (!state) {
            break
        }
        if (taskChannel.isEmpty) {
            // Zero means no task has been handled yet, so the idle timeout cannot fire before the
            // first task; for example, lastHandledTime 1000 and current time 51000 gives 50000 and
            // ends the loop.
            if (lastHandledTime != 0L) {//已经处理过 Task
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastHandledTime >= 50000) {
                    running.set(false)
                }
            }
        } else {
            // The task is received inside the launched coroutine, so its work runs on
            // Dispatchers.IO apart from this loop.
            coroutineScope.launch(context = Dispatchers.IO) {
                val task = taskChannel.receive()
                dispatchNetWorkTask(task)
            }
        }
    }
    // Cancelling the channel after the loop discards tasks still queued before the service stops
    // itself.
    taskChannel.cancel()
    stopSelf()
}

internal suspend fun LowNetWorkService.dispatchNetWorkTask(task: NetWorkTask<*>) {
    // A task without a category is dropped without dispatch.
    val category = task.category ?: return
    val key = task.taskId
    val data = task.payload
    when (category) {
        NET_GET_HOME_STATE -> handleTask(category, key, data) { checkFollowState() }
        // Here and in most branches data!! throws NullPointerException on a null payload;
        // NET_GET_HOME_STATE and NET_FETCH_BATCH_USERS accept null.
        NET_SHARE_WITH_DM -> handleTask(category, key, data!!) { shareWithDM(key) }
        NET_BLOCK_USER -> handleTask(category, key, data!!) {
            // The block's argument is cast with as, so a value of another type throws
            // ClassCastException.
            val blockTask = it as BlockUserTask
            userRepo.blockUser(blockTask.uid, blockTask.blockStateList)
        }
        NET_UPDATE_USER_GROUP -> handleTask(category, key, data!!) {
            val groupTask = it as UpdateUserGroupTask
            notifyRepo.addUserToGroups(groupTask.uid, groupTask.groupIds)
        }
        NET_FOLLOW_USER -> handleTask(category, key, data!!) {
            val user = it as SimpleUser
            userRepo.followUser(user.id, user.screenName)
        }
        NET_FETCH_BATCH_USERS -> handleTask(category, key, data) {
            // The lookup uses the task id, not the payload.
            chatRepo.fetchBatchUsers(key)
        }
        NET_CHAT_FETCH_NEW, NET_GET_UNREAD_MESSAGES -> handleTask(category, key,
            data!!) { chatRepo.fetchItemsById(key) }
        // the chat menu's complaint about a message (ChatMenuListener) reports it as spam
        COMPLAIN_DIRECT_MSG -> handleTask(category, key, data!!) { chatRepo.reportMessage(it as ChatMessage) }
        NET_SEND_CHAT_MESSAGE -> handleTask(category, key, data!!) {
            chatRepo.resendMessage(it as ChatMessage)
        }
        NET_CHAT_MARK_READ -> handleTask(category, key,
            data!!) { resetMsgCount(it as UnreadMessage) }
        NET_MARK_CHAT_READ -> handleTask(category, key, data!!) {
            chatRepo.markRead((it as IntValue).value)
        }
        NET_SYNC_APP_SETTING -> handleTask(category, key, data!!) {
            settingRepo.insertAppSetting(GlobalApp.getAppSetting())
        }
        NET_SHIELD_USER -> handleTask(category, key, data!!) {
            shieldUser(it as SimpleUser)
        }
        NET_FETCH_APP_SETTING -> handleTask(category, key,
            data!!) { settingRepo.fetchWithCommonParams((it as CheckInTask).extMap.toMutableMap()) }
        NET_FRIENDSHIP_CREATE -> handleTask(category, key, data!!) {
            val friendShipTask = it as FriendShipTask
            settingRepo.operateSuperTopicFriendShip(friendShipTask.followType, friendShipTask.itemIdStr)
        }
        else -> {

        }
    }

}
