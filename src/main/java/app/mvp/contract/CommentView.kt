/*
 * View contract that receives a page of StatusComment items through CommonEntities.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment

interface CommentView : MvpView{
    fun showComments(comments: CommonEntities<StatusComment>)
}
