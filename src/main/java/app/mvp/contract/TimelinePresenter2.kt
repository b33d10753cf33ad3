package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.net.response.cardlist.Card

/**
 * Bound to CardListView, not CardListView2. Unlike loadCardPage, loadTimeline returns a non-null
 * page.
 */
interface TimelinePresenter2 : MvpPresenter<CardListView> {

    fun getTopicIds(isList: Boolean): List<String>

    suspend fun loadTimeline(containerId: Boolean,origin: Long,count: String,pid:Int,isForceCache: Boolean):CommonEntities<Card>
    fun buildTimelineKey(containerId: String, maxId: Long, pageSize: Int, loadMore: Boolean): String
    suspend fun loadOlderTimeline(loadMore: Boolean,count: Long, containerId: String, isLiked: Int, isForceCache: Boolean)
}
