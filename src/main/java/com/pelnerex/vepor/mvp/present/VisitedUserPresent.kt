/*
 * Loads pages of visit records, fetches the matching user profiles in one batch request and turns
 * each into a card with a formatted visit time for the view. It also deletes records by group, by
 * a selected list or one at a time. loadList calls getVisitedUserList, which picks the page and
 * switches to the IO dispatcher, then loadVisitedUserList, which queries the repository. The page
 * counter is the only state kept between calls. Failures are caught and reported through the view.
 */
package com.pelnerex.vepor.mvp.present

import android.os.Build
import app.account.data.AccountRepository
import app.mvp.base.BasePresenter
import app.mvp.contract.VisitedUserModel
import app.mvp.contract.VisitedUserView
import app.user.UserRepository
import app.user.repository.AppRepository
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.VisitedUserCard
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VisitedUserPresent(
        private val mCommonDataSource: AppRepository,
        private val mProfileDataSource: UserRepository,
        private val mAccountDataSource: AccountRepository
): BasePresenter<VisitedUserView>(), VisitedUserModel {
    /**
     * Page size passed to both the frequent and the recent paging queries.
     */
    private val pageSize: Long = 20
    /**
     * Page number starting at 1; getVisitedUserList either resets it or advances it, so repeated
     * calls with true request pages 2, 3, 4.
     */
    private var page = 1L

    /**
     * The first value of the result is true only when the page produced at least one card, so a
     * page whose users were all missing from the batch response gives false.
     */
    override suspend fun getVisitedUserList(pullToRefresh: Boolean, type: Int, silent: Boolean): CommonEntities<VisitedUserCard> = withContext(Dispatchers.IO) {
        if (!pullToRefresh) {
            page = 1
        } else {
            page++
        }
        val listVisitedUserCard: MutableList<VisitedUserCard> = loadVisitedUserList(page, type, pageSize)
        CommonEntities(listVisitedUserCard.isNotEmpty(), listVisitedUserCard)
    }

    /**
     * Always passes false, so each call reloads page 1. On failure the refresh indicator is hidden
     * only when pullToRefresh was set.
     */
    override suspend fun loadList(pullToRefresh: Boolean, type: Int, silent: Boolean) {
        try {
            if (pullToRefresh)
                view?.showRefreshLoading()
            view?.showVisitedUsers(getVisitedUserList(false, type,false))
        } catch (e: Exception) {
            e.printStackTrace()
            if (pullToRefresh) {
                view?.hideRefreshLoading()
            }
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)
        }

    }

    /**
     * Type 0 removes infrequent visitors and 1 clears every record; any other value changes no
     * data, but the view is still updated.
     */
    override suspend fun removeRecordListByGroup(type: Int) {
        try {
            view?.showError(ViewUtils.getString(R.string.removeing))
            withContext(Dispatchers.IO) {
                when (type) {
                    0 -> {
                        mCommonDataSource.removeInfrequentVisitors()
                    }
                    1 -> {
                        mCommonDataSource.clearVisitedUsers()
                    }
                }
            }
            view?.hideLoading()
            view?.showVisitedLoading()

        } catch (e: Exception) {
            e.printStackTrace()
            view?.hideLoading()
            view?.showMessage(ViewUtils.getString(R.string.load_failed))
        }

    }

    /**
     * Removes one id at a time; an exception stops at that card, and removals already made are
     * kept.
     */
    override suspend fun batchRemoveRecordList(list: MutableList<VisitedUserCard>) {
        try {
            view?.showError(ViewUtils.getString(R.string.removeing))
            withContext(Dispatchers.IO) {
                for (visitedUser in list) {
                    mCommonDataSource.removeVisitedUserById(visitedUser.user.idstr)
                }
            }
            view?.hideLoading()
            view?.hideVisitedLoading()

        } catch (e: Exception) {
            e.printStackTrace()
            view?.hideLoading()
            view?.showMessage(ViewUtils.getString(R.string.load_failed))
        }
    }

    /**
     * Runs on the caller's thread; the repository's boolean result chooses between the view update
     * and the failure message.
     */
    override fun removeVisitedUser(visitedUser: VisitedUserCard) {
        if(mCommonDataSource.removeVisitedUserById(visitedUser.user.idstr)) {
            view?.showVisitedUser(visitedUser)
        } else {
            view?.showMessage(ViewUtils.getString(R.string.remove_failed))
        }
    }

    /**
     * Type 0 pages frequent visitors and any other value pages recent ones; cards keep the order
     * of the records.
     */
    private suspend fun loadVisitedUserList(page: Long, type: Int, pageSize: Long): MutableList<VisitedUserCard> {
        val visitedUserRecordList: List<VisitedUserRecord> = when(type) {
            0 -> mCommonDataSource.pageFrequentVisitors(page, pageSize)
            else -> mCommonDataSource.pageRecentVisitors(page, pageSize)
        }

        val items = mutableListOf<VisitedUserCard>()
        if(visitedUserRecordList.isEmpty()) {
            return items
        }

        // All ids on the page go in one comma-joined request; a record whose user is not in the
        // response is skipped.
        val users = mCommonDataSource.fetchBatchUsers(visitedUserRecordList.joinToString(",") { it.visitedUserIdStr }).users
        visitedUserRecordList.forEach { visitedUserRecord ->
            val user = users?.find { visitedUserRecord.visitedUserIdStr == it.idstr } ?: return@forEach
            val createdAt = visitedUserRecord.createdAt
            // With createdAt 0 on API 26 or later, the time reads 1970-01-01 08:00, because the
            // zone is fixed at UTC+8.
            val description = GlobalApp.appContext.resources.getString(R.string.visit_time,
                    // java.time needs API 26; older devices format in the default time zone
                    if (Build.VERSION.SDK_INT >= 26) {
                        Instant.ofEpochMilli(createdAt).atZone(ZoneOffset.ofHours(8)).toOffsetDateTime()
                                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.ENGLISH))
                    } else {
                        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(Date(createdAt))
                    }
            )
            items.add(VisitedUserCard(user, description))
        }
        return items
    }

    override fun start() {

    }
}
