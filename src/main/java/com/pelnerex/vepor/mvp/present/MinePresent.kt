/*
 * Presenter for the "mine" screen: it refreshes the signed-in account's user record, then loads up
 * to five visited users for the UserView, and it also stores the night-theme choice.
 * loadRecentVisitUsers awaits loadUserInfo first, so the profile is sent to the view before the
 * visitor list, and runs the repository calls on Dispatchers.IO. The current account and
 * appSetting are shared through GlobalApp and are changed in place. UI calls go through the
 * nullable mRootView and are skipped when no view is attached.
 */
package com.pelnerex.vepor.mvp.present

import app.account.data.AccountRepository
import app.mvp.base.BasePresenter
import app.mvp.contract.ActionModel
import app.mvp.contract.UserView
import app.user.UserRepository
import app.user.repository.AppRepository
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.User
import com.jeremyliao.liveeventbus.LiveEventBus
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MinePresent(
        mCommonDataSource: AppRepository,
        mProfileDataSource: UserRepository,
        mAccountDataSource: AccountRepository
) : BasePresenter<UserView>(), ActionModel {
    private val commonDataSource: AppRepository = mCommonDataSource
    private val userRepository: UserRepository = mProfileDataSource
    private val accountRepository: AccountRepository = mAccountDataSource


    override fun start() {

    }

    override suspend fun loadRecentVisitUsers(refresh: Boolean) {
        if (refresh) {
            mRootView?.apply {
                ViewUtils.showLoading(this) }
        }
        loadUserInfo()
        withContext(Dispatchers.IO) {
            // 获取频繁访问列表，如果没有则显示最近访问列表
            var visitedUserList = commonDataSource.pageFrequentVisitors(1, 5)
            // listMode is passed on as extraInfo: 0 means frequent visitors, and 1 means recent
            // visitors, used after the frequent page came back empty.
            var listMode = 0
            if (visitedUserList.isEmpty()) {
                visitedUserList = commonDataSource.pageRecentVisitors(1, 5)
                listMode = 1
            }
            if (visitedUserList.isNotEmpty()) {
                // The ids are joined into one comma string so that a single batch request returns
                // all users, e.g. ids 11 and 22 give "11,22".
                val uids = visitedUserList.joinToString(",") { it.visitedUserIdStr }
                val batchResult = commonDataSource.fetchBatchUsers(uids)
                if (!batchResult.users.isNullOrEmpty()) {
                    mRootView?.apply {
                        saveUserProfile(CommonEntities(
                                hasMore = false,
                                list = batchResult.users.orEmpty(),
                                extraInfo = listMode))
                    }
                } else {
                    // 批量查询没有，回退到填充空 profile
                    mRootView?.apply {
                        saveUserProfile(CommonEntities(
                                hasMore = false,
                                list = mutableListOf(User()),
                                extraInfo = listMode))
                    }
                }
            } else {
                // With no visitors of either kind, the view still gets a one-item list that holds
                // a default User.
                mRootView?.apply {
                    saveUserProfile(CommonEntities(
                            hasMore = false,
                            list = mutableListOf(User()),
                            extraInfo = listMode))
                }
            }
        }
        mRootView?.apply { showEmpty() }
    }

    /**
     * Position 0 or 1 becomes the only entry of nightThemeList; any other position keeps the old
     * list but still saves it and posts the event.
     */
    override fun switchTheme(position: Int) {
        val appSetting = GlobalApp.appSetting
        when (position) {
            0 -> appSetting.nightThemeList = mutableListOf(0)
            1 -> appSetting.nightThemeList = mutableListOf(1)
        }
        // The setting is stored before GlobalApp is updated and before listeners hear
        // UPDATE_THEME.
        commonDataSource.insertAppSetting(appSetting)
        GlobalApp.appSetting = appSetting
        mRootView?.hideUserProfile()
        LiveEventBus.get<Boolean>("UPDATE_THEME").post(true) // 发布主题改变事件
    }

    /**
     * If the fetch or save fails, the error is only logged, and the user already cached on the
     * current account is shown.
     */
    private suspend fun loadUserInfo() {
        try {
            val account = GlobalApp.getCurrentAccount()!!
            val user = userRepository.fetchUserByName(account.user!!.idstr, "")
            GlobalApp.getCurrentAccount()!!.user = user
            accountRepository.saveAccount(GlobalApp.getCurrentAccount()!!)
        } catch (e: Exception) {
            e.printStackTrace()
            CoroutineUtils.logError(e)
        }
        mRootView?.apply { showUserProfile(GlobalApp.getCurrentAccount()!!.user!!) }
    }
}
