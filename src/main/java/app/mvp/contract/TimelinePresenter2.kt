/*
 * Presenter contract bound to CardListView. loadTimeline returns a CommonEntities<Card> page,
 * loadOlderTimeline returns nothing, buildTimelineKey may return null, and getTopicIds takes a
 * Boolean and returns a String list.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.net.response.cardlist.Card

interface TimelinePresenter2 : MvpPresenter<CardListView> {

    fun getTopicIds(isList: Boolean): List<String>

    suspend fun loadTimeline(isLoaded: Boolean, uid: Long, containerid: String?, isLoadFollower: Int, fromExplore: Boolean): CommonEntities<Card>
    fun buildTimelineKey(text: String, uid: Long, mode: Int, fromExplore: Boolean): String?
    suspend fun loadOlderTimeline(isRefresh: Boolean, uid: Long, containerid: String?, loadMode: Int, fromExplore: Boolean)
}
