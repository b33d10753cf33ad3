/*
 * Acts as the presenter for a "mine" super-topic screen: it fetches the card list of one fixed
 * container through SearchRepository and turns it into a profile header plus list entries for the
 * attached view. refreshProfile reads the same response in two passes. Untitled groups feed a
 * SuperTopicProfileInfo, and titled groups become header and tips entries. loadProfile optionally
 * shows a loading dialog, then calls getInfoStatusMap, which builds the data on the IO dispatcher
 * through buildProfileStatusMap and hands back a single profile-to-entities pair. Failures are
 * caught and printed rather than rethrown.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.buildProfileStatusMap
import com.pelnerex.vepor.ext.isProfileCard
import com.pelnerex.vepor.ext.isProfileDetailCard
import com.pelnerex.vepor.ext.loadMissingStatuses
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchHeaderItem
import com.pelnerex.vepor.mvp.bean.SuperTopicProfileInfo
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.response.cardlist.Card
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.SuperTopicProfilePresenter
import app.mvp.contract.SuperTopicProfileView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import app.util.ViewUtils.getString
import app.util.showLoadingDialog
import app.util.dismissLoadingDialog
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuperTopicMinePresent(
    private val mStatusDataSource: StatusRepository,
    private val mSearchDataSource: SearchRepository,
) : BasePresenter<SuperTopicProfileView>(),
    SuperTopicProfilePresenter {

    private var sinceId = ""
    /**
     * Incremented on every getInfoStatusMap call, separately from the page argument that callers
     * pass in.
     */
    private var page = 1

    /**
     * The one container identifier sent with every fetch in this presenter.
     */
    private val containerId = "100803_-_mine"

    private var cardTestList = ArrayList<Any>()

    override suspend fun refreshProfile() {
        val homeCardsFromHttp = mSearchDataSource.fetchCardsByContainer(containerId, sinceId, 20)

        var profileInfo: SuperTopicProfileInfo? = null
        // First pass, over untitled type-11 cards with a non-empty group. Detail and task cards
        // attach only if a profile card earlier in the same scan has already set profileInfo.
        try {
            homeCardsFromHttp.cards?.let { cards ->
                if (cards.isNotEmpty()) {

                    for (card in cards) {
                        if (card.cardType == 11 && !card.cardGroup.isNullOrEmpty()) {
                            if (card.title.isNullOrEmpty()) {
                                card.cardGroup?.let {
                                    for (cardGroup in it) {
                                        if (cardGroup.isProfileCard()) {
                                            // A profile card without a user throws here, and the
                                            // catch below ends the first pass.
                                            val user = cardGroup.user!!
                                            // A non-null desc1 replaces the user's description
                                            // before the user is wrapped.
                                            cardGroup.desc1?.let { it1 ->
                                                user.description = it1
                                            }
                                            profileInfo = SuperTopicProfileInfo(user)
                                        }
                                        if (cardGroup.isProfileDetailCard()) {
                                            if (profileInfo != null) {
                                                // The detail group needs at least three entries.
                                                // With fewer, indexing throws and the rest of the
                                                // first pass is skipped, but profileInfo keeps what
                                                // was already set.
                                                profileInfo!!.setFirstCard(cardGroup.group!![0])
                                                profileInfo!!.setSecondCard(cardGroup.group!![1])
                                                profileInfo!!.setThirdCard(cardGroup.group!![2])
                                            }
                                        }
                                        //任务数据
                                        if (cardGroup.cardType == 4) {
                                            // Type-4 children count as tasks when they carry an
                                            // itemId, and as empty task slots otherwise.
                                            if (!cardGroup.itemId.isNullOrEmpty()) {
                                                profileInfo?.addTask(cardGroup)
                                            } else {
                                                profileInfo?.addEmptyTask(cardGroup)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val searchCompositeResults = ArrayList<SearchCompositeResult>()
        // Second pass, over titled type-11 cards. Each one yields a header entry and then one tips
        // entry per type-22 child. For example, a titled card with two type-22 children adds
        // entries of type 101, 106 and 106.
        try {
            homeCardsFromHttp.cards?.let { cards ->
                if (cards.isNotEmpty()) {
                    for (card in cards) {
                        if (card.cardType == 11 && !card.cardGroup.isNullOrEmpty()) {
                            if (!card.title.isNullOrEmpty()) {

                                // 101: header entry
                                val headerItem = SearchHeaderItem(getString(R.string.attention_super_topic), card.title!!)
                                searchCompositeResults.add(SearchCompositeResult(101, headerItem))

                                card.cardGroup?.let {
                                    for (cardGroup in it) {
                                        // 106: tips entry, one for each card of type 22
                                        if (cardGroup.cardType == 22) {
                                            val tipsCard = Card(
                                                title = getString(R.string.new_to_bili_blank),
                                            )
                                            searchCompositeResults.add(SearchCompositeResult(106, tipsCard))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // profileInfo may still be null here. If no view is attached, both results are dropped.
        mRootView?.showProfileList(profileInfo, searchCompositeResults)

    }

    override suspend fun loadProfile(
        showLoading: Boolean,
        isNeedMoreLoading: Boolean,
        page: Int,
        linkCallback: TopicLinkListener,
        highlightCallback: MentionLinkListener,
    ) {
        try {
            if (showLoading) {
                mRootView?.showLoadingDialog()
            }

            val resultMap = getInfoStatusMap(isNeedMoreLoading, page, linkCallback, highlightCallback)
            if (resultMap.isNotEmpty()) {
                // Only the first pair is shown; getInfoStatusMap always builds exactly one.
                mRootView?.showProfileContent(resultMap.keys.first(), resultMap.values.first())
            }

        } catch (e: Exception) {
            // Any error from the fetch, the view cast or the building step lands here, so the
            // dialog is closed and the error is logged.
            mRootView?.dismissLoadingDialog()
            CoroutineUtils.logError(e)
            e.printStackTrace()
        }

    }

    private suspend fun getInfoStatusMap(isNeedMoreLoading: Boolean,
                                            page: Int,
                                            linkCallback: TopicLinkListener,
                                            highlightCallback: MentionLinkListener,
    ): Map<SuperTopicProfileInfo?, CommonEntities<SearchCompositeResult>> {
        // The network fetch runs on the caller's dispatcher; only the building step below switches
        // to IO.
        val homeCardsFromHttp = mSearchDataSource.fetchCardsByContainer(containerId, sinceId, 20)

        // The cast throws if the attached view is not a SuperTopicMineFragment, and loadProfile
        // catches that.
        return withContext(Dispatchers.IO) {
            // This increments the field, whereas buildProfileStatusMap receives the unchanged
            // parameter.
            this@SuperTopicMinePresent.page++
            val context = (mRootView as SuperTopicMineFragment).requireContext()

            val infoStatusMap = buildProfileStatusMap(homeCardsFromHttp, context, mStatusDataSource,
                isNeedMoreLoading, page, linkCallback, highlightCallback)
            // An empty map makes first() throw, and loadProfile handles that.
            val info = infoStatusMap.keys.first()
            val commonEntities = infoStatusMap.values.first()

            // only the header entry (101): append a tips entry (106)
            if (commonEntities.size == 1 && commonEntities[0].type == 101) {
                val card = Card(
                    title = getString(R.string.new_to_bili_blank)
                )
                commonEntities.add(SearchCompositeResult(106, card))

            } else {
                // Every other list goes through loadMissingStatuses with the status repository,
                // including an empty one.
                commonEntities.loadMissingStatuses(mStatusDataSource)
            }

            // The flag is true only when at least one entry exists.
            val entities = CommonEntities(commonEntities.isNotEmpty(), commonEntities)

            mapOf(Pair(info, entities))
        }
    }

    /**
     * Nothing is set up at start; loading happens only through refreshProfile and loadProfile.
     */
    @SuppressLint("CheckResult")
    override fun start() {
    }

}
