/*
 * View bound to TimelineModel; it receives the Status page that fetchTimeline returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface TimelineView2 : MvpView {
    fun showTimeline(timelineResult: CommonEntities<Status>)
}
