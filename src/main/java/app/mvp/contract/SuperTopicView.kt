/*
 * View contract that receives a SuperTopicPageInfo and, separately, a Boolean follow state.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.SuperTopicPageInfo

interface SuperTopicView : MvpView{
    fun showSuperTopicPage(pageInfo: SuperTopicPageInfo)

    fun showFollowState(follow: Boolean)
}
