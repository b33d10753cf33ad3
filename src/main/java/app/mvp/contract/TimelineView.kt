/*
 * View contract that receives a timeline as a page of Status items.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status

interface TimelineView : MvpView{
    fun showTimeline(timeline: CommonEntities<Status>)
}
