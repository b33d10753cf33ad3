/*
 * View contract with the same StatusRepostEntity page type as RepostListView but a callback under
 * a different name.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity

interface RepostView : MvpView{
    fun showReposts(repostEntity: CommonEntities<StatusRepostEntity>)
}
