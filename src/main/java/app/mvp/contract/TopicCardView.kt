/*
 * View with one member that receives a page of TopicCard entities.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.TopicCard

interface TopicCardView : MvpView {
    fun showTopicCards(topicCards: CommonEntities<TopicCard>)
}
