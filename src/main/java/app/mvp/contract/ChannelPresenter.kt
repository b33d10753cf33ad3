/*
 * Presenter contract for ChannelSearchView. Both suspend calls fetch composite search results for
 * a Channel; one returns the page and the other returns nothing.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.response.cardlist.Channel

interface ChannelPresenter : MvpPresenter<ChannelSearchView>{
    /**
     * Returns the page. loadSearchCompositeResult takes the same parameters and returns Unit.
     */
    suspend fun getSearchCompositeResult(loadMore: Boolean, page: Int, channel: Channel, refresh: Boolean, displayRepostReply: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<SearchCompositeResult>

    /**
     * The first flag here is showLoading, where getSearchCompositeResult has loadMore. The
     * remaining parameters match in order and type.
     */
    suspend fun loadSearchCompositeResult(showLoading: Boolean, page: Int, channel: Channel, refresh: Boolean, displayRepostReply: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)
}
