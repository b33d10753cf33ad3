/*
 * User search presenter bound to SearchUserView; searchUsers and fetchSearchUsers suspend with
 * identical arguments, including an Int searchType, and only the fetch returns the
 * SearchCompositeResult page.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SearchUserModel : MvpPresenter<SearchUserView> {
    suspend fun searchUsers(isRefresh: Boolean, searchType: Int, keyword: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    /**
     * Returns a String from keyword and page without suspending.
     */
    fun formatUserQuery(keyword: String, page: Int): String
    suspend fun fetchSearchUsers(isRefresh: Boolean, searchType: Int, keyword: String, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<SearchCompositeResult>
}
