/*
 * View contract that receives StatusRepostEntity pages; RepostPresenter is bound to this view, not
 * to RepostView.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity

interface RepostListView : MvpView{
    fun showRepostList(repostEntity: CommonEntities<StatusRepostEntity>)
}
