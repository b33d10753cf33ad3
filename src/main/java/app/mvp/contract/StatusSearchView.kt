/*
 * View bound to StatusSearchModel; it receives the Status page that loadMoreStatuses returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusSearchView : MvpView {
    fun showStatusSearchResults(statusList: CommonEntities<Status>)
}
