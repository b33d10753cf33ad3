/*
 * Nearby-status presenter contract bound to LocationStatusView; both members suspend and take an
 * AMapLocation, a page number and link listeners for topics and mentions, and only
 * fetchNearbyStatuses returns the Status page.
 */
package app.mvp.contract

import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.MvpPresenter
import com.amap.api.location.AMapLocation
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface LocationStatusModel : MvpPresenter<LocationStatusView> {
    suspend fun searchNearbyStatuses(isRefresh: Boolean, location: AMapLocation, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener)
    suspend fun fetchNearbyStatuses(isRefresh: Boolean, location: AMapLocation, isTop: Boolean, page: Int, topicListener: TopicLinkListener, mentionListener: MentionLinkListener): CommonEntities<Status>
}
