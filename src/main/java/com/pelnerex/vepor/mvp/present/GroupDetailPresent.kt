/*
 * Fills a group's member list and handles joinGroup, with both reporting to a GroupView.
 * showGroupError launches on mainScope, fetches the friend list on Dispatchers.Default and shows a
 * list led by two fixed action entries and followed by one entry per user. joinGroup is suspend
 * and runs in the caller's coroutine: it shows a loading message, calls renameGroup, then shows
 * either the returned group or a failure toast.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.GroupMemberEntity
import app.util.getResString
import app.util.showLoadingState
import app.util.showLoading
import app.group.GroupApi
import app.mvp.base.BasePresenter
import app.mvp.contract.GroupModel
import app.mvp.contract.GroupView
import com.hjq.toast.ToastUtils
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupDetailPresent(private val mUserGroupDataSource: GroupApi) : BasePresenter<GroupView>(), GroupModel {
    override fun showGroupError(groupId: String) {
        // When mainScope is null, nothing is launched and the view is not updated.
        mainScope?.launch {
            mRootView?.showLoadingState()
            mRootView?.showGroupMembers(withContext(Dispatchers.Default) {
                val groupMember = mUserGroupDataSource.getFriendList(groupId)
                // The "add" and "remove" entries always come first, so three users give five
                // entries and no users give just those two.
                mutableListOf<GroupMemberEntity>().apply {
                    add(GroupMemberEntity("add", "", R.string.invite.getResString()))
                    add(GroupMemberEntity("remove", "", R.string.remove.getResString()))
                    if (!groupMember.users.isNullOrEmpty()) {
                        groupMember.users?.forEach {
                            add(GroupMemberEntity("common", it.avatarHd, it.screenName))
                        }
                    }
                }
            })
            // Called after the list is shown, whatever its size.
            mRootView?.showEmpty()
        }
    }

    override suspend fun joinGroup(groupId: String, newName: String) {
        try {
            mRootView?.showLoading(2131755369.getResString())
            val group = mUserGroupDataSource.renameGroup(groupId, newName)
            // A returned group with a null name counts as failure; only this path and the catch
            // call hideLoading.
            if (group.name == null)  {
                mRootView?.hideLoading()
                ToastUtils.show(R.string.added_fail)
            } else mRootView?.showGroup(group)
        } catch (e: Exception) {
            // Any exception hides the loading message and is reported through onLoadFailed.
            mRootView?.hideLoading()
            mRootView?.onLoadFailed(e, false)
            e.printStackTrace()
            CoroutineUtils.logError(e)
        }

    }

    override fun start() {
    }

}
