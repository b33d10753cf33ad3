/*
 * Presenter contract bound to StatusView2 rather than a view of its own. It has a request that
 * returns Status pages and a load that returns nothing.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface FavoritePresenter : MvpPresenter<StatusView2>{
    suspend fun requestFavorites(refresh: Boolean, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener) : CommonEntities<Status>

    /**
     * Takes the same parameters as requestFavorites.
     */
    suspend fun loadFavorites(refresh: Boolean, fromCache: Boolean, page: Int, topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener)
}
