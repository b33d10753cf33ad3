/*
 * View contract that receives Status pages together with a clearPre flag, and has a separate
 * finishRefresh callback.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusListView : MvpView {
    fun showStatuses(statuses: CommonEntities<Status>, clearPre: Boolean)

    fun finishRefresh()
}
