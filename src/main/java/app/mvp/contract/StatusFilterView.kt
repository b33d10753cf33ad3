/*
 * View contract with two callbacks: one takes a string map of filter extras and the other a page
 * of filtered statuses.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusFilterView : MvpView{
    fun showFilterExtras(filters: Map<String, String>)
    fun showFilteredStatuses(filteredStatuses: CommonEntities<Status>)
}
