/*
 * Presenter contract for AttitudeView with two suspend page loads, one returning the page and one
 * returning nothing, plus a refresh with no arguments.
 */
package app.mvp.contract

import app.comment.text.CommentLinkListener
import app.comment.text.StatusLinkListener
import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.Attitude
import com.pelnerex.vepor.mvp.bean.CommonEntities

interface AttitudePresenter : MvpPresenter<AttitudeView>{
    /**
     * The status link listener is nullable here, while the comment link listener is required.
     */
    suspend fun requestAttitudes(page: Int, commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?) : CommonEntities<Attitude>

    suspend fun loadAttitudes(refresh: Boolean, page: Int, commentLinkListener: CommentLinkListener, statusLinkListener: StatusLinkListener?)

    suspend fun refreshAttitudes()
}
