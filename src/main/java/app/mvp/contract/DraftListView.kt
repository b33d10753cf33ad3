/*
 * View bound to DraftListModel; it receives the page of Draft that fetchDrafts returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft

interface DraftListView : MvpView {
    fun showDrafts(draftList: CommonEntities<Draft>)
}
