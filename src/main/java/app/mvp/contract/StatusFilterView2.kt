/*
 * View bound to StatusFilterModel; it receives the Status page that fetchStatusFilter returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusFilterView2 : MvpView {
    fun showStatusFilter(statusList: CommonEntities<Status>)
}
