/*
 * View contract that receives StatusSource pages; SettingPresenter is typed to this view.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusSource

interface SettingView : MvpView{
    fun showSources(sources: CommonEntities<StatusSource>)
}
