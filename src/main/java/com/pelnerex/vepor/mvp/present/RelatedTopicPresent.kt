/*
 * Fetches a page of topic cards from the search repository and hands them to a TopicCardView.
 * loadTopics holds the mutex, resets the page counter, calls requestTopics and passes its result
 * or an error to the view. requestTopics reads the shared page counter and advances it.
 */
package com.pelnerex.vepor.mvp.present

import android.annotation.SuppressLint
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.TopicCard
import app.mvp.base.BasePresenter
import app.mvp.contract.TopicCardView
import app.mvp.contract.TopicPresenter
import app.search.SearchRepository
import base.support.ext.util.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.util.showLoading

/**
 * Holds the next page to request; loadTopics resets it to 1 and each returned fetch
 * advances it by one.
 */
class RelatedTopicPresent(private val mSearchDataSource: SearchRepository) :
    BasePresenter<TopicCardView>(), TopicPresenter {
    private var page = 1

    /**
     * Loads run one at a time, in the order asked: a filter picked while the first load is still
     * out is shown after it, so a late answer of the first cannot replace the filter's list.
     */
    private val loading = Mutex()

    /**
     * Source 0 reads hot topics and any other value reads card pages. The fetch runs on the
     * caller's context with the current page, and only the mapping moves to Dispatchers.Default.
     */
    override suspend fun requestTopics(source: Int): CommonEntities<TopicCard> {
        return if (source == 0) {
            val responseHotTopic = this.mSearchDataSource.fetchHotTopics(this.page)
            withContext(Dispatchers.Default) {
                // This runs only after the fetch has returned, so a fetch that throws leaves the
                // page unchanged.
                this@RelatedTopicPresent.page++
                val arrayList = arrayListOf<TopicCard>()
                for (topic in responseHotTopic.topics) {
                    // The card type name is wrapped in '#', so a name Foo becomes the title #Foo#.
                    arrayList.add(TopicCard(topic.pic, "#" + topic.cardTypeName + "#", topic.desc1, topic.desc2))
                }

                CommonEntities(arrayList.isNotEmpty(), arrayList)
            }
        } else {
            val resCardList = this.mSearchDataSource.fetchCardsByPage(this.page, "231093_-_huati")
            withContext(Dispatchers.Default) {
                this@RelatedTopicPresent.page++
                val arrayList = arrayListOf<TopicCard>()
                if (resCardList.cards.isNullOrEmpty().not()) {
                    for (card in resCardList.cards!!) {
                        // Only groups under a card of type 11 are read, and from each group only
                        // entries of type 8. Missing desc texts become empty strings.
                        if (card.cardType == 11 && !card.cardGroup.isNullOrEmpty()) {
                            for (card2 in card.cardGroup!!) {
                                if (card2.cardType == 8) {
                                    arrayList.add(TopicCard(card2.pic, card2.subTitle, card2.desc1 ?: "", card2.desc2
                                            ?: ""))
                                }
                            }
                        }
                    }
                }
                CommonEntities(arrayList.isNotEmpty(), arrayList)
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun start() {
    }

    override suspend fun loadTopics(showLoadingStatus: Boolean, source: Int) {
        // The lock is taken before the try, so the unlock in finally runs only for a lock this
        // call holds.
        loading.lock()
        try {
            if (showLoadingStatus) {
                view?.showLoading()
            }
            page = 1
            // This request always uses page 1 and leaves page 2 for the next requestTopics call.
            view?.showTopicCards(requestTopics(source))
        } catch (e: Exception) {
            e.printStackTrace()
            view?.showError()
            CoroutineUtils.logError(e)
        } finally {
            loading.unlock()
        }
    }
}
