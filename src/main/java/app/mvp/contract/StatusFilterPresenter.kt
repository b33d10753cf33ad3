/*
 * Presenter contract for StatusFilterView that loads Status pages by a channel string. One call
 * returns the page and one returns nothing, plus a refresh with no arguments.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface StatusFilterPresenter : MvpPresenter<StatusFilterView>{
    suspend fun refreshFilters()

    /**
     * Returns the page, whereas loadFilters returns Unit.
     */
    suspend fun loadMoreFilters(refresh: Boolean, channel: String, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<Status>

    suspend fun loadFilters(refresh: Boolean, channel: String, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)
}
