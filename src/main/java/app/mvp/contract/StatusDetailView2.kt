/*
 * View bound to StatusDetailModel: it shows one Status, or a list with refresh and forward flags.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.Status

interface StatusDetailView2 : MvpView {
    fun showStatusDetail(status: Status)
    fun showStatusList(statusList: List<Status>, isRefresh: Boolean, isForward: Boolean)
}
