/*
 * Fetches the users who liked a status, one page at a time, through AttitudeRepository and shows
 * them in a FollowerView. updateFavorite rewinds the page counter to 1 and calls loadFollowers,
 * which advances it after each fetch. Errors are caught, loading is hidden, and the error is
 * logged.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import base.support.ext.util.CoroutineUtils
import app.mvp.base.BasePresenter
import app.mvp.contract.FollowerPresenter
import app.mvp.contract.FollowerView
import data.attitude.repository.AttitudeRepository
import app.util.showEmptyState
import app.util.showLoading
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StatusLikePresent(private val mAttitudeDataSource: AttitudeRepository)  : BasePresenter<FollowerView>(), FollowerPresenter {
    private val TAG = StatusLikePresent::class.java.simpleName
    private var page = 1

    /**
     * Any non-empty page counts as "more may follow", so only a fetch of 0 users ends paging.
     */
    override suspend fun loadFollowers(statusId: Long): CommonEntities<User> = mAttitudeDataSource.fetchStatusLikers(statusId, page)
            .run { withContext(Dispatchers.IO) {
                page++
                CommonEntities(users.size > 0, users)
            } }
    override fun updateFavorite(statusId: Long, pull: Boolean) {
        // If mainScope is null, nothing is launched and the view is left unchanged.
        mainScope?.launch {
            try {
                pull.run{
                    if (pull) {
                        mRootView?.showLoading()
                    }
                    // Reset before loading so each call starts at page 1; loadFollowers then
                    // leaves page at 2.
                    page = 1
                    val entities = loadFollowers(statusId)
                    entities.apply {
                        if (list.size > 0) {
                            mRootView?.showFollowers(this)
                            mRootView?.showEmpty()
                        } else mRootView?.showEmptyState()
                    }
                }
            } catch (e: Exception) {
                mRootView?.hideLoading()
                CoroutineUtils.logError(e)
                e.printStackTrace()
            }
        }
    }
    @SuppressLint("CheckResult")
    override fun start() {}
}
