/*
 * Presenter contract bound to TopicCardView; only the load takes a refresh flag.
 */
package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.TopicCard

interface TopicPresenter : MvpPresenter<TopicCardView>{
    suspend fun loadTopics(refresh: Boolean, page: Int)

    suspend fun requestTopics(page: Int) : CommonEntities<TopicCard>
}
