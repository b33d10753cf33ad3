/*
 * View contract that receives reply pages as StatusComment entities, the type that ReplyPresenter
 * requests.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusComment

interface ReplyView : MvpView{
    fun showReplies(replies: CommonEntities<StatusComment>)
}
