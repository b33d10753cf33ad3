/*
 * Builds a fixed list of four share-scope choices and shows it, marking as selected the choice
 * whose code equals the given type. The view first gets a loading state, then the list built on
 * the IO dispatcher, then showEmpty.
 */
package com.pelnerex.vepor.mvp.present

import app.mvp.base.BasePresenter
import app.mvp.contract.ShareScopePresenter
import app.mvp.contract.ShareScopeView
import app.util.ViewUtils.getString
import app.util.showLoading
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.card.ShareScopeCard
import com.pelnerex.vepor.mvp.bean.entity.ShareScopeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareScopePresent : BasePresenter<ShareScopeView>(), ShareScopePresenter {

    override suspend fun loadShareScope(type: Int) {
        mRootView?.showLoading()

        mRootView?.showShareScopes(withContext(Dispatchers.IO) {
            val list = mutableListOf<ShareScopeEntity>()
            // Each card holds a label, a numeric code and a tip, and is selected when type equals
            // its code; e.g. type 6 selects only the third card, and a type other than 0, 10, 6 or
            // 1 selects none.
            list.add(ShareScopeEntity(1, ShareScopeCard(getString(R.string.share_scope_all), 0, getString(R.string.share_scope_all_tip), type == 0)))
            list.add(ShareScopeEntity(1, ShareScopeCard(getString(R.string.share_scope_fan), 10, getString(R.string.share_scope_fan_tip), type == 10)))
            list.add(ShareScopeEntity(1, ShareScopeCard(getString(R.string.share_scope_qq), 6, getString(R.string.share_scope_qq_tip), type == 6)))
            // This choice has no tip text.
            list.add(ShareScopeEntity(1, ShareScopeCard(getString(R.string.share_scope_close_talk), 1, "", type == 1)))

            return@withContext list
        })
        mRootView?.showEmpty()
    }

    override fun start() {}

}
