package com.pelnerex.vepor.ui.activity

import android.content.ComponentCallbacks
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.mvp.contract.StatusCommentPresenter
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import g.l.a.b
import g.l.a.d
import com.hitomi.tilibrary.transfer.Transferee

class InnerCommentDetailActivity : BaseActivity() {

    private class CommentAdapterProvider(private val component: ComponentCallbacks, qualifier: x0.b.c.i.a?, p2: (() -> ParametersHolder)?) :
        () -> StatusCommentAdapter? {
        /**
         * The qualifier and parameters are ignored; resolution always passes null for both.
         */
        override fun invoke(): StatusCommentAdapter? = g.t.j.i.a.Y(component).b(StatusCommentAdapter::class, null, null)
    }

    private class TransfereeProvider(private val component: ComponentCallbacks, qualifier: x0.b.c.i.a?, private val parameters: (() -> ParametersHolder)?) :
        () -> Transferee? {
        /**
         * Unlike the other providers, the caller's parameters are forwarded.
         */
        override fun invoke(): Transferee?  = g.t.j.i.a.Y(component).b(Transferee::class, null, parameters)
    }

    private class StatusCommentPresenterProvider(private val component: ComponentCallbacks, qualifier: x0.b.c.i.a?, p2: (() -> ParametersHolder)?) :
        () -> StatusCommentPresenter? {
        override fun invoke(): StatusCommentPresenter? = g.t.j.i.a.Y(component).b(StatusCommentPresenter::class, null, null)
    }

    private class CommentEventObserver(private val id: Int, private val act: Any):
        Observer<Long> {
        override fun onChanged(t: Long?) {
            // A null event value throws here instead of being ignored.
            val parentId = t!!
            val act = act as InnerCommentDetailActivity
            // Ids 0/6 and 1/7 behave the same, as do 2/3. Any id outside 0..7 throws.
            when (id) {
                0 -> {
                    act.resetCommentState(parentId, false)
                }

                1 -> {
                    act.resetCommentState(parentId, true)
                }

                2 -> {
                    act.refreshCommentItem(parentId)
                }

                3 -> {
                    act.refreshCommentItem(parentId)
                }

                4 -> {
                    act.idPositionMap.remove(parentId)
                }

                5 -> {
                    val value = act.idPositionMap[parentId]
                    // Skips removeComment only when the id is mapped to -1. Unmapped ids still
                    // remove, and the map entry is dropped either way.
                    if (value == null || value != -1)
                        act.presenter.removeComment(parentId)

                    act.idPositionMap.remove(parentId)
                }

                6 -> {
                    act.resetCommentState(parentId, false)
                }

                7 -> {
                    act.resetCommentState(parentId, true)
                }

                else -> throw NullPointerException()
            }
        }
    }

    private class CommentActionClickListener(private val id: Int, private val act: Any): View.OnClickListener
    {
        override fun onClick(v: View?) {
            when (id)
            {
                0 -> { // 进入个人页
                    // Throws if the root comment has no simpleUser.
                    val user = (act as InnerCommentDetailActivity).getRootComment().simpleUser!!
                    val intent =
                        Intent(act, ProfileActivity::class.java)
                    intent.putExtra("USER_SCREEN_NAME", user.screenName)
                    intent.putExtra("USER_ID", "")

                    act.startActivity(intent)
                }
                1 -> { // 点赞或取消赞
                    // Acts only when type is 0. Setting type to 2 before the request makes further
                    // clicks no-ops until something resets it.
                    val isLike = (act as InnerCommentDetailActivity).getRootComment().type == 0L
                    if (isLike)
                    {
                        act.getRootComment().type = 2L
                        act.sendNetworkTask(
                            if (act.getRootComment().isLiked)
                                NetWorkCategory.CANCEL_LIKE_COMMENT else NetWorkCategory.LIKE_COMMENT,
                            act.getRootComment()
                        )

                        // The like state flips locally right away, without waiting for the network
                        // result.
                        act.toggleLikeState(act.getRootComment(), -1)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    private class DividerFilter: g.l.a.o.a {
        override fun a(grid: d, divider: b): Boolean {
            return (
                !divider.d.b()
                        && (!divider.d.a() || divider.c != 1)
                        && !divider.e()
                        && !divider.g())
        }
    }

    private class ImageClickListener(private val activity: InnerCommentDetailActivity,
                                     private val image: Image,
                                     private val imageContainer: View)
        : View.OnClickListener {

        class ImagePreviewCallback(private val clickListener: ImageClickListener)
            : Transferee.OnTransfereeLongClickListener {
            override fun onLongClick(view: ImageView?, uri: String?, position: Int) {
                // Throws if the preview reports a null uri.
                openImageUri(clickListener.activity, uri!!)
            }
        }

        class PreviewDismissCallback(private val clickListener: ImageClickListener) :
            Transferee.OnTransfereeStateChangeListener  {
            override fun onDismiss() {
                // Restores the status bar once the preview closes.
                clickListener.activity.updateStatusBar()
            }

            override fun onShow() {
            }

        }

        override fun onClick(v: View?) {
            val transferee = activity.transferee
            // The config must be applied before show, so the preview uses this image's largeUrl
            // and mSingleImage view.
            transferee.apply(
                buildTransferConfig(
                    activity,
                    this.image.largeUrl, imageContainer.findViewById(R.id.mSingleImage),
                    ImagePreviewCallback(this)
                )
            )
            transferee.show(PreviewDismissCallback(this))
        }
    }

    private suspend fun onCommentAdded(status: StatusComment): Unit {
        addComment(status)
    }

    private suspend fun onCommentUpdated(status: StatusComment): Unit {
        refreshComment(status)
    }

    /**
     * Refreshed and updated comments take the same refreshComment path.
     */
    private suspend fun onCommentRefreshed(status: StatusComment): Unit {
        refreshComment(status)
    }
}
