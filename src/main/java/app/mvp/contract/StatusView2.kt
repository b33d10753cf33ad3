/*
 * View contract that receives Status pages; FavoritePresenter is typed to this view.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusView2 : MvpView{
    fun showStatusList(statuses: CommonEntities<Status>)
}
