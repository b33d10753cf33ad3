/*
 * Status list presenter bound to StatusView3; both members suspend with a screen flag, a theme
 * color and topic and mention listeners. Only loadStatuses returns the Status page, and its first
 * flag is limit, not showProgress.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusListModel : MvpPresenter<StatusView3> {
    suspend fun refreshStatuses(showProgress: Boolean, isLargeScreen: Boolean, themeColor: Int, transferee: TopicLinkListener, errorCallback: MentionLinkListener)
    suspend fun loadStatuses(limit: Boolean, isLargeScreen: Boolean, themeColor: Int, transferee: TopicLinkListener, errorCallback: MentionLinkListener): CommonEntities<Status>
}
