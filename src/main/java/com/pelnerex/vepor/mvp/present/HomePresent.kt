/*
 * Loads home-timeline pages for a status-list view and keeps one SavedState in memory and in a
 * saved-state store. That state holds the group title and id, the maxId paging cursor, the newest
 * seen status id and the cached list. getSavedState fills the state lazily, and most methods read
 * or change that same instance; setCurrentAccount drops it, so the next call reloads it.
 * loadHomeStatuses shows the cached list when there is one. Otherwise it calls getStatuses, which
 * fetches through loadFriendStatusList, converts and marks the page, moves the cursors and stores
 * the list. Group sections, popup accounts, drafts and an occasional follow check complete the
 * contract.
 */
package com.pelnerex.vepor.mvp.present

import android.text.TextUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.LoadState
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.SavedState
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.mvp.bean.entity.PopupAccountSection
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.pelnerex.vepor.ui.fragment.HomeFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import app.mvp.base.BasePresenter
import app.mvp.contract.StatusListView
import app.mvp.contract.StatusPostPresenter
import app.status.repository.StatusRepository
import app.account.data.AccountRepository
import app.user.repository.AppRepository
import app.group.GroupApi
import app.draft.repo.DraftRepository
import app.user.UserRepository
import app.savedstate.SavedStateRepository
import app.comment.text.TopicLinkListener
import app.comment.text.MentionLinkListener
import app.util.ViewUtils.getResString
import app.common.ui.kit.status.prepareStatusList
import app.common.ui.kit.status.restoreStatusList
import app.util.showErrorPage
import app.util.showLoadingPage
import app.common.ui.kit.status.toStatusList
import app.support.ext.error.handleError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomePresent(
    private val mStatusDataSource: StatusRepository,
    private val mAccountDataSource: AccountRepository,
    private val mCommonDataSource: AppRepository,
    private val mUserGroupDataSource: GroupApi,
    private val mDraftDataSource: DraftRepository,
    private val mProfileDataSource: UserRepository,
    private val mSavedStateDataSource: SavedStateRepository
) : BasePresenter<StatusListView>(), StatusPostPresenter {
    /**
     * Paging cursor from the last fetched result; for groups other than the follow group
     * getStatuses also copies it into savedState.maxId.
     */
    var cursor: Long = 0

    /**
     * Filled lazily by getSavedState from the store under key 0, and set to null by
     * setCurrentAccount.
     */
    private var savedState: SavedState? = null
    /**
     * Cached group sections: refreshHome sets them, getUserGroupSections returns them when asked
     * for old data, and clearSavedState empties them.
     */
    var userGroupSections: List<UserGroupSection>? = null

    override fun start() {}

    /**
     * Chooses the source by the saved group title. The follow group uses the refreshed feed with a
     * direction string; every other group pages from the saved maxId and groupIdentify. The first
     * getSavedState call fills savedState, so the later !! reads find it set.
     */
    suspend fun loadFriendStatusList(isFirstPage: Boolean, isPullDown: Boolean): StatusResult {
        var result: StatusResult
        if (getSavedState().groupTitle == getResString(R.string.me_action_comment_follow)) {
            result =
                mStatusDataSource.fetchRefreshedFeed(if (!isPullDown) "pulldown" else "loadmore")
        } else {
            val maxId = savedState!!.maxId
            val groupIdentify = savedState!!.groupIdentify
            // The page size follows the app setting: 0 gives 30 on the first page and 20 after it,
            // 1, 2 and 3 give 30, 50 and 100, and any other value throws.
            val count = when (GlobalApp.appSetting!!.timelineStatusCount) {
                0 -> if (isFirstPage) 30 else 20
                1 -> 30
                2 -> 50
                3 -> 100
                else -> throw Exception()
            }
            result = mStatusDataSource.fetchStatusList(maxId, groupIdentify, count)
        }
        return result
    }

    override suspend fun loadHomeStatuses(
        showInitializing: Boolean,
        showLoading: Boolean,
        isFirstPage: Boolean,
        listType: Int,
        itemCallback: TopicLinkListener,
        statusCallback: MentionLinkListener
    ) {
        try {
            // The LOADING event is posted before anything else. The catch block posts SUCCESS when
            // no loading page was shown, so listeners do not stay in the loading state.
            LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.LOADING)
            if (showLoading) view?.showLoadingPage()
            if (showInitializing) view?.finishRefresh()

            // Read from the store on the first load too, so a new start shows the cached timeline
            // at its saved position.
            val savedState = getSavedState()
            if (savedState != null &&
                savedState.homeLineList != null &&
                savedState.homeLineList.isNotEmpty()
            ) {
                // Copies the cached statuses into a new list, so the restore and the view work on
                // a list apart from the saved state's own.
                val userlist = ArrayList<Status>().apply {
                    addAll(savedState.homeLineList)
                }
                restoreStatusList(userlist, listType, itemCallback, statusCallback)
                // More pages follow as after a fetched page: from the saved maxId, 0 once the last
                // page is in (loading more from 0 would add the newest statuses again).
                val hasMore = savedState.maxId != 0L || savedState.groupTitle == getResString(R.string.me_action_comment_follow)
                // true marks the list as restored from the cache; fetched pages pass false.
                view?.showStatuses(CommonEntities(hasMore, userlist), true)
            } else {
                val entities =
                    getStatuses(false, isFirstPage, listType, itemCallback, statusCallback)

                view?.showStatuses(entities, false)
                // The follow check runs only after a network fetch, never after a cache restore.
                checkFollowDeveloperRandom()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the error page replaces the loading page only if one was shown, and the
            // view is told in both cases.
            if (showLoading) view?.showErrorPage()
            else LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.SUCCESS)

            view?.onLoadFailed(e, true)
            e.handleError()
        }
    }

    override suspend fun switchHomeTab(
        isFirstPage: Boolean,
        listType: Int,
        itemCallback: HomeFragment,
        statusCallback: HomeFragment
    ) {
        try {
            LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.LOADING)
            // Resetting maxId makes the next fetch start again from the newest page of the newly
            // chosen tab.
            getSavedState().maxId = 0

            // clear empties homeLineList for the next put of the state too (removeAll missed statuses
            // a put gave an id, as Status's hash holds it), so putStatuses receives the emptied list.
            ArrayList<Status>().apply {
                addAll(savedState!!.homeLineList)
                if (this.isNotEmpty()) {
                    savedState!!.homeLineList.clear()
                    mStatusDataSource.putStatuses(savedState!!.homeLineList)
                }
            }

            // isPullDown is false here, so getStatuses moves lastStatusId and replaces the cached
            // list instead of appending to it.
            val entities =
                getStatuses(false, isFirstPage, listType, itemCallback, statusCallback)

            view?.showStatuses(entities, false)
            checkFollowDeveloperRandom()
        } catch (e: Exception) {
            e.printStackTrace()
            LiveEventBus.get<LoadState>("ON_PAGE_LOAD").post(LoadState.SUCCESS)
            view?.onLoadFailed(e, true)
            e.handleError()
        }
    }

    /**
     * The result starts with a header section and an "add" entry. Each account that is not current
     * and has a user then follows as a "common" entry with avatar, name and id. A null account
     * list leaves only the first two entries.
     */
    override fun getPopupAccounts(): MutableList<PopupAccountSection> {
        val accounts = mAccountDataSource.allAccounts
        val currentAccounts: MutableList<PopupAccountSection> = ArrayList<PopupAccountSection>()

        currentAccounts.add(PopupAccountSection(getResString(R.string.home_current_account)))

        currentAccounts.add(
            PopupAccountSection(
                PopupAccountSection.PopupAccountEntity(
                    "add", "", getResString(R.string.add_account), ""
                )
            )
        )

        // An exception inside the loop is printed, and the entries added up to that point are
        // still returned.
        try {
            accounts?.filterNot { it.isCurrent }
                ?.forEach { account ->
                    account.user?.let {
                        currentAccounts.add(
                            PopupAccountSection(
                                PopupAccountSection.PopupAccountEntity(
                                    "common", it.avatarHd, it.name, it.idstr
                                )
                            )
                        )
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return currentAccounts
    }

    override fun findDraft(id: Long): Draft? {
        // Looks the draft up by id, with 0 passed as the fixed first argument.
        return mDraftDataSource.findDraft(0, id)
    }

    override fun setCurrentAccount(account: Account) {
        mAccountDataSource.setCurrentAccount(account)
        GlobalApp.currentAccount = account
        // Dropping the cached state makes the next getSavedState read the state again from the
        // store.
        savedState = null
    }

    override fun findAccount(uid: String): Account {
        return mAccountDataSource.findAccountByUid(uid)
    }

    suspend fun getStatuses(
        isPullDown: Boolean,
        isFirstPage: Boolean,
        listType: Int,
        itemCallback: TopicLinkListener,
        statusCallback: MentionLinkListener
    ): CommonEntities<Status> {
        // The network fetch runs in the caller's context. Conversion, marker insertion and state
        // updates then run on the IO dispatcher.
        val statusResult = loadFriendStatusList(isFirstPage, isPullDown)
        val entities = withContext(Dispatchers.IO) {
            val list = statusResult.statuses

            // An empty page returns hasMore false and stops early, so cursor, maxId, lastStatusId
            // and the cached list all stay as they were.
            if (list.isNullOrEmpty()) {
                return@withContext CommonEntities(false, ArrayList())
            }

            // The view is cast to HomeFragment for its context, so this step needs a HomeFragment
            // attached as the view.
            val resultList = toStatusList(
                list,
                (view as HomeFragment).requireContext(),
                mStatusDataSource,
                false,
                false,
                isFirstPage,
                listType,
                itemCallback,
                statusCallback
            )

            prepareStatusList(resultList)

            // The position of the previously newest id gives the count of new items. Example: if
            // it sits at index 3, a divider goes in at 3 and the message reports 3. At index 0
            // there is nothing new and no divider. When it is not found (-1), every item counts as
            // new, so a page of 20 reports 20.
            val resultList2 = resultList.map { it.id }
            val index = resultList2.indexOf(savedState!!.lastStatusId)
            if (index != -1) {
                if (index != 0) {
                    // placeholder item marking where the previously newest status now sits
                    resultList.add(index, Status(category = Status.LAST_READ_DIVIDER))
                }
            }

            val messageCursor = when (index) {
                -1 -> if (resultList.isNotEmpty()) {
                    "${resultList.size}条新微博"
                } else {
                    getResString(R.string.home_no_news)
                }
                0 -> getResString(R.string.home_no_news)
                else -> "${index}条新微博"
            }

            cursor = statusResult.cursor

            if (isPullDown.not() && resultList.isNotEmpty()) {
                // The newest id is remembered so the next load can count what is new. A pull-down
                // load, or a page the shield list emptied, leaves it unchanged.
                savedState!!.lastStatusId = resultList[0].id
            }

            // The follow group keeps maxId as it is, since its feed is paged by the direction
            // string and not by id.
            if (getSavedState().groupTitle != getResString(R.string.me_action_comment_follow)) {
                savedState!!.maxId = cursor
            }

            // hasMore for the follow group lasts while pages come back non-empty; other groups
            // have more while the cursor is not 0.
            if (getSavedState().groupTitle == getResString(R.string.me_action_comment_follow)) {
                CommonEntities(resultList.isNotEmpty(), resultList, messageCursor)
            } else {
                CommonEntities(cursor != 0L, resultList, messageCursor)
            }
        }

        // A load that is not a pull-down first empties and puts the cached list, then stores the
        // new page, so the page replaces the old list. A pull-down appends to it. The divider item
        // is stored along with the statuses, and the whole state is saved afterwards.
        if (entities.list.isNotEmpty()) {
            val statusList = entities.list
            withContext(Dispatchers.IO) {
                if (isPullDown.not()) {
                    ArrayList<Status>().apply {
                        addAll(savedState!!.homeLineList)
                        if (this.isNotEmpty()) {
                            savedState!!.homeLineList.clear()
                            mStatusDataSource.putStatuses(savedState!!.homeLineList)
                        }
                    }
                }
                savedState!!.homeLineList.addAll(statusList)
                mSavedStateDataSource.saveState(savedState!!)
            }
        }

        return entities
    }

    /** The contract's page fetch: [getStatuses] with the same arguments. */
    override suspend fun fetchStatuses(
        refresh: Boolean,
        fromCache: Boolean,
        page: Int,
        topicLinkListener: TopicLinkListener,
        mentionLinkListener: MentionLinkListener
    ): CommonEntities<Status> =
        getStatuses(refresh, fromCache, page, topicLinkListener, mentionLinkListener)

    override suspend fun refreshHome(refresh: Boolean) {
        userGroupSections = getUserGroupSections(refresh)
    }

    /** The contract's group sections: [getUserGroupSections], null when none could be built. */
    override suspend fun fetchUserGroups(refresh: Boolean): List<UserGroupSection>? =
        getUserGroupSections(refresh)

    /**
     * With useOldData set, cached sections are returned when present. Otherwise the groups are
     * fetched, and only the first two are used: each adds a header and then its items. In the
     * second group, an item with the matched title is inserted at index 4 of the whole list,
     * counting the first group's header and items. A fetch error, a build error or an empty group
     * list gives null. This method does not store its result; refreshHome does.
     */
    suspend fun getUserGroupSections(useOldData: Boolean): List<UserGroupSection>? {
        if (useOldData) {
            userGroupSections?.let {
                return it
            }
        }

        return try {
            mUserGroupDataSource.getGroupItems()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.let { userGroups ->
            try {
                if (!userGroups.groups.isNullOrEmpty()) {
                    ArrayList<UserGroupSection>().also { list ->
                        userGroups.groups!!.forEachIndexed { index, userGroup ->
                            if (index < 2) {
                                list.add(UserGroupSection(userGroup.title.orEmpty()))
                                userGroup.group.orEmpty().forEach {
                                    if (index == 0) {
                                        list.add(UserGroupSection(it))
                                    } else if (it.title == getResString(R.string.me_action_post_2)) {
                                        list.add(4, UserGroupSection(it))
                                    } else {
                                        list.add(UserGroupSection(it))
                                    }
                                }
                            }
                        }
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Loads the state once; callers then get the same mutable instance, and their changes reach
     * the store only when saveState is called.
     */
    override fun getSavedState(): SavedState {
        if (savedState == null) {
            savedState = mSavedStateDataSource.getSavedState(0)
        }
        return savedState!!
    }

    /**
     * Clears only the cached group sections, so the next getUserGroupSections call fetches again;
     * the SavedState object is left as it is.
     */
    override fun clearSavedState() {
        userGroupSections = null
    }

    override fun saveDraft(draft: Draft) {
        // Removes the draft from the store and posts its status target id on the
        // DELETE_STATUS_DRAFT event.
        mDraftDataSource.removeDraft(draft)
        LiveEventBus.get<Long>("DELETE_STATUS_DRAFT").post(draft.status.targetId)
    }

    override fun restoreState(savedState: SavedState) {
        // Writes the given state to the store but leaves the in-memory field alone, so
        // getSavedState keeps returning the cached instance.
        mSavedStateDataSource.saveState(savedState)
    }

    /**
     * A new group resets the title, id, newest seen id, scroll position and maxId. It then empties
     * the cached list and saves, so the next load starts fresh for that group.
     */
    override fun updateTitle(title: String, groupIdentify: String) {
        getSavedState().groupTitle = title
        getSavedState().lastStatusId = 0
        getSavedState().groupIdentify = groupIdentify
        getSavedState().lastPosition = 0
        getSavedState().lastOffset = 0
        getSavedState().maxId = 0L

        ArrayList<Status>().apply {
            addAll(getSavedState().homeLineList)
            if (this.isNotEmpty()) {
                getSavedState().homeLineList.clear()
                mStatusDataSource.putStatuses(getSavedState().homeLineList)
            }
        }

        mSavedStateDataSource.saveState(getSavedState())
    }

    // On roughly one call in six, refreshes whether the current account follows the developer
    suspend fun checkFollowDeveloperRandom() {
        if ((0..5).random() != 0) {
            return
        }

        // When the current account has the fixed uid, the flag is set to true without a network
        // call.
        if (GlobalApp.currentAccount!!.uid == 6372924324L.toString()) {
            GlobalApp.currentAccount?.followDeveloper = true
            mCommonDataSource.insertAppSetting(GlobalApp.appSetting)
            return
        }

        val user = mProfileDataSource.fetchUserByName(
            6372924324L.toString(),
            ""
        )
        // A digit-only following value is turned into text: "0" becomes "false" and any other
        // digits, for example "1", become "true". Other values are kept as they are.
        if (TextUtils.isDigitsOnly(user.following)) {
            user.following =
                if (user.following == "0") {
                    "false"
                } else {
                    "true"
                }
        }

        // The flag is true only when following is exactly "true"; the app setting is then saved.
        GlobalApp.currentAccount?.followDeveloper = user.following == "true"
        mCommonDataSource.insertAppSetting(GlobalApp.appSetting)
    }
}
