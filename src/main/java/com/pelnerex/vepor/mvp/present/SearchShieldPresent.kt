/*
 * Pages through the user's shield entries by keyword and removes entries. searchShields shows
 * loading only for a fresh search, then loadShields fetches one page of up to 50 entries and wraps
 * them for the view. pageIndex is the state shared between calls: a fresh search resets it and
 * every fetch advances it.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean
import app.util.ViewUtils
import app.mvp.base.BasePresenter
import app.mvp.contract.ShieldPresenter2
import app.mvp.contract.ShieldView2
import app.search.SearchRepository
import app.shield.SensitiveWordFilter
import app.user.repository.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.showLoading
import base.support.ext.util.CoroutineUtils

class SearchShieldPresent(
        private val mSearchDataSource: SearchRepository,
        private val mCommonDataSource: AppRepository) : BasePresenter<ShieldView2>(), ShieldPresenter2 {

    private var pageIndex = 1L
    private val pageSize = 50L

    /**
     * Failures hide loading even for load-more calls, which never showed it.
     */
    override suspend fun searchShields(keyword: CharSequence, isLoadMore: Boolean) {
        try {
            if (!isLoadMore) {
                view?.showLoading()
            }
            val shields = loadShields(isLoadMore, keyword)
            // A fresh search's loading ends once its page is read, also when nothing is found
            // (showShields then keeps the list and only shows a toast).
            if (!isLoadMore) view?.hideLoading()
            view?.showShields(shields)
        } catch (e: Exception) {
            view?.hideLoading()
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }
    }

    /**
     * Runs on the IO dispatcher. For example, a fresh search fetches page 1 and leaves pageIndex
     * at 2, so the next load-more fetches page 2. The index advances even when a page comes back
     * empty. The flag passed to CommonEntities is true only when rows came back.
     */
    override suspend fun loadShields(isLoadMore: Boolean, keyword: CharSequence) = withContext(Dispatchers.IO) {
        if (!isLoadMore) {
            pageIndex = 1
        }
        val shields = mCommonDataSource.pageShieldsByKeyword(keyword.toString(), pageIndex, pageSize)
        pageIndex++
        val shieldBeans = shields.map { ShieldBean(it, false, false) }.toMutableList()
        CommonEntities(shieldBeans.isNotEmpty(), shieldBeans)
    }

    override fun start() {
    }

    /**
     * Only a successful removal from the repository touches the shared word filter, which is
     * created on first use. The word removed is the uid when it differs from "", otherwise the
     * keyword.
     */
    override fun blockShield(bean: ShieldBean) {
        if (mCommonDataSource.removeShield(bean.entity)) {
            if (SensitiveWordFilter.sharedInstance == null) {
                SensitiveWordFilter.sharedInstance = SensitiveWordFilter(null)
            }
            val word = if (bean.entity.uid != "") {
                bean.entity.uid
            } else {
                bean.entity.keyword
            }
            SensitiveWordFilter.sharedInstance!!.removeWord(word)
            view?.showShieldDetail(bean)
        } else {
            view?.showMessage(ViewUtils.getString(R.string.block_failed))
        }
    }
}
