/*
 * Loads a group's member candidates into sections that can be filtered by keyword, and adds or
 * removes chosen users through GroupApi. changeGroupNotice fetches users on the IO dispatcher,
 * builds a header followed by one row per user, and caches that list in memberSections.
 * setSearchKeyword filters only that cached list, so it shows nothing until a load has run. After
 * a successful add or removal, it posts true on "ON_GROUP_MEMBER_CHANGE" and closes the screen
 * through a cast of the view to GroupOutMemberChooseActivity.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.group.GroupApi
import app.mvp.contract.GroupMemberPresenter
import app.mvp.contract.GroupMemberView
import app.util.ViewUtils
import app.util.ViewUtils.getString
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.GroupOutMemberSection
import com.pelnerex.vepor.net.response.ResFriendList
import com.pelnerex.vepor.net.response.ResGroups
import com.pelnerex.vepor.ui.activity.GroupOutMemberChooseActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupOutMemberChoosePresent(val mUserGroupDataSource: GroupApi) :
    BasePresenter<GroupMemberView>(),
    GroupMemberPresenter {

    override fun start() {
    }

    /**
     * Replaced on each load. It keeps header entries, which are the only entries the filter does
     * not test for a user.
     */
    private var memberSections: MutableList<GroupOutMemberSection> = mutableListOf()

    override suspend fun updateGroupName(groupId: String, userIds: List<String>) {
        try {
            // The loading text goes through showError, and the finally block calls hideLoading on
            // success, failure and exception alike.
            view?.showError(getString(R.string.loading))
            val res = mUserGroupDataSource.addGroupMembers(groupId, userIds)

            if (res.result) {
                LiveEventBus.get<Boolean>("ON_GROUP_MEMBER_CHANGE").post(true)
                (view as GroupOutMemberChooseActivity).onBackPressed()
            } else {
                view?.showMessage(getString(R.string.bulk_add_failed))
            }
        } catch (e: Exception) {
            CoroutineUtils.logError(e)
            view?.onLoadFailed(e, false)
        } finally {
            view?.hideLoading()
        }
    }

    override suspend fun removeGroupMembers(groupId: String, userIds: List<String>) {
        try {
            view?.showError(getString(R.string.deleting))
            // Users are removed one request at a time. An exception stops the loop and skips the
            // success check, so removals already made are not undone. An empty userIds list passes
            // the all check, which posts the change and closes the screen.
            val res = mutableListOf<ResGroups.Group>()
            for (userId in userIds) {
                res.add(mUserGroupDataSource.removeGroupMember(groupId, userId))
            }

            // Every removal must come back with a group id to count as a success
            if (res.all { it.id?.isNotBlank() == true }) {
                LiveEventBus.get<Boolean>("ON_GROUP_MEMBER_CHANGE").post(true)
                (view as GroupOutMemberChooseActivity).onBackPressed()
            } else {
                view?.showMessage(getString(R.string.bulk_delete_failed))
            }
        } catch (e: Exception) {
            view?.onLoadFailed(e, false)
        } finally {
            view?.hideLoading()
        }
    }

    override fun setSearchKeyword(keyword: CharSequence) {
        // Headers are always kept, even if no user row matches. An empty keyword keeps every row,
        // because contains("") is true.
        val temp = mutableListOf<GroupOutMemberSection>()
        // If nothing has been loaded yet, the view is left unchanged instead of being shown an
        // empty list.
        if (memberSections.isNotEmpty()) {
            memberSections.forEach {
                if (it.isHeader) {
                    temp.add(it)
                } else {
                    if (it.user!!.screenName.contains(keyword)) {
                        temp.add(it)
                    }
                }
            }
            view?.showMembers(temp)
        }
    }

    override suspend fun changeGroupNotice(type: String, groupId: String) {
        try {
            view?.showMemberEmpty()
            view?.let { ViewUtils.showLoading(it) }
            // Nothing is loaded when no view is attached
            view?.showMembers(withContext(Dispatchers.IO) {
                val groupMembers = loadOutAllMembers(type, groupId)

                val listSections = mutableListOf<GroupOutMemberSection>()
                // If users is null or empty, an empty list with no header is cached and shown.
                if (!groupMembers.users.isNullOrEmpty()) {
                    listSections.add(GroupOutMemberSection(getString(R.string.group_all_members)))
                    for (it in groupMembers.users.orEmpty()) {
                        listSections.add(GroupOutMemberSection(it, false))
                    }

                    listSections
                } else {
                    listSections
                }.also {
                    this@GroupOutMemberChoosePresent.memberSections = it
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            view?.let { ViewUtils.hideLoading(it) }
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }
    }

    suspend fun loadOutAllMembers(
        type: String,
        groupId: String
    ): ResFriendList {
        // Only type "add" reads getGroupFriends. Any other value, including an empty string, reads
        // getFriendList.
        return when (type != "add") {
            true -> {
                mUserGroupDataSource.getFriendList(groupId)
            }
            false -> {
                mUserGroupDataSource.getGroupFriends(groupId)
            }
        }
    }
}
