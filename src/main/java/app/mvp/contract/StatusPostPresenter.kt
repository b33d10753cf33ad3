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

    /** The home screen's name of loadHomeStatuses. */
    suspend fun loadNewStatuses(
        refresh: Boolean, loadMore: Boolean, fromCache: Boolean, page: Int,
        topicLinkListener: TopicLinkListener, mentionLinkListener: MentionLinkListener
    ) = loadHomeStatuses(refresh, loadMore, fromCache, page, topicLinkListener, mentionLinkListener)

    suspend fun refreshHome(refresh: Boolean)

    /** The home screen's name of refreshHome. */
    suspend fun syncStatusCache(refresh: Boolean) = refreshHome(refresh)

    suspend fun fetchUserGroups(refresh: Boolean): List<UserGroupSection>?

    fun getPopupAccounts(): List<PopupAccountSection>

    fun findAccount(name: String): Account

    fun setCurrentAccount(account: Account)

    /**
     * Drafts are looked up by a Long index; null when no draft has it.
     */
    fun findDraft(index: Long): Draft?

    fun findDraftFromID(index: Long): Draft? = findDraft(index)

    fun saveDraft(draft: Draft)

    fun getSavedState(): SavedState

    /** The home screen's name of getSavedState: the saved group, scroll position and timeline. */
    fun readLastShownSeaGroup(): SavedState = getSavedState()

    /**
     * Stores the given state, as getSavedState returned it and the screen filled it in.
     */
    fun restoreState(bundle: SavedState)

    fun storeCurrentGroupType(state: SavedState) = restoreState(state)

    fun clearSavedState()

    /** The home screen calls clearSavedState by this name after a refresh. */
    fun clearCachedGroupSections() = clearSavedState()

    fun updateTitle(title: String, desc: String)

    /** Switching the home group: its name and its type or gid. */
    fun saveUserGroup(title: String, desc: String) = updateTitle(title, desc)

    /**
     * Suspends, so a tab switch has to run inside a coroutine.
     */
    suspend fun switchHomeTab(needLogin: Boolean, currentTabIndex: Int, curFragment: HomeFragment, targetFragment: HomeFragment)

    /** The home screen's pull-to-refresh load, under its name there; the arguments go through as given. */
    suspend fun loadTimelineStatuses(needLogin: Boolean, currentTabIndex: Int, curFragment: HomeFragment, targetFragment: HomeFragment) =
        switchHomeTab(needLogin, currentTabIndex, curFragment, targetFragment)
}
