package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.SavedState
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.entity.PopupAccountSection
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.pelnerex.vepor.ui.fragment.HomeFragment

/**
 * Bound to StatusListView, not to a view named after this presenter.
 */
interface StatusPostPresenter : MvpPresenter<StatusListView> {
    suspend fun loadHomeStatuses(
        refresh: Boolean, loadMore: Boolean, fromCache: Boolean, page: Int,
        topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener
    )

    /**
     * Takes the same arguments as loadHomeStatuses except loadMore, and returns the page instead
     * of Unit.
     */
    suspend fun fetchStatuses(
        refresh: Boolean, fromCache: Boolean, page: Int,
        topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener
    ): CommonEntities<Status>

    suspend fun refreshHome(refresh: Boolean)

    suspend fun fetchUserGroups(refresh: Boolean): List<UserGroupSection>

    fun getPopupAccounts(): List<PopupAccountSection>

    fun findAccount(name: String): Account

    fun setCurrentAccount(account: Account)

    /**
     * Drafts are looked up by a Long index, and the result is declared non-null.
     */
    fun findDraft(index: Long): Draft

    fun saveDraft(draft: Draft)

    fun getSavedState(): SavedState

    /**
     * Accepts null, although getSavedState never returns null.
     */
    fun restoreState(bundle: SavedState?)

    fun clearSavedState()

    fun updateTitle(title: String, desc: String)

    /**
     * Suspends, so a tab switch has to run inside a coroutine.
     */
    suspend fun switchHomeTab(needLogin: Boolean, currentTabIndex: Int, curFragment: HomeFragment, targetFragment: HomeFragment)
}
