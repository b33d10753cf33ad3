package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment

interface StatusCommentView : MvpView {
    /**
     * Takes the CommonEntities wrapper of comments.
     */
    fun showStatusComments(commentResult: CommonEntities<StatusComment>)

    /** The same page of comments under the name the comments-by-me presenter calls. */
    fun showComments(commentResult: CommonEntities<StatusComment>) = showStatusComments(commentResult)
}
