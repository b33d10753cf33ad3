/*
 * View contract that takes a CommonEntities<Status> page through showStatuses.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusListView2 : MvpView {
    fun showStatuses(result: CommonEntities<Status>)
}
