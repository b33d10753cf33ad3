/*
 * Base activity for screens that show a timeline of statuses, turning taps on list rows into
 * navigation, image viewing or vote requests. In initData it registers the tappable child views on
 * the adapter the subclass supplies. It then routes each tap by view id to a detail, web, profile
 * or single-fragment screen, to the full-screen image viewer, or to NetWorkService as a vote task.
 * The image viewer is a Transferee fetched lazily from Koin and destroyed in onDestroy only if it
 * was ever created. restoreStatusBar is called back after the viewer closes and after URL
 * handling.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.hjq.toast.ToastUtils
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.ui.base.StatusDetailNavigator
import app.util.ViewUtils
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.VoteItem
import com.pelnerex.vepor.mvp.bean.VoteTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

abstract class BaseStatusActivity : BaseActivity(), TopicLinkListener, MentionLinkListener {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * initData calls this three times, so the child ids and both listeners end up on one adapter
     * only if it returns the same instance each time; the item listener also reads its data from
     * this return value.
     */
    abstract fun getTimelineAdapter(): TimeLineAdapter

    /**
     * Opens the search results screen with the clicked text as the keyword and passes the fixed
     * source value 3.
     */
    override fun onMentionClick2(view: View, topic: String) {
        val detailIntent = Intent(this, SearchResultActivity::class.java).apply {
            putExtra("SEARCH_KEYWORD", topic)
            putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 3)
        }
        startActivity(detailIntent)
    }

    /**
     * Called back when the image viewer is dismissed and from ViewUtils.handleUrlClick, so
     * subclasses can put their status bar styling back.
     */
    abstract fun restoreStatusBar()

    override fun onUrlClick2(view: View, urlStruct: UrlStruct) {
        // Reading transferee here creates the Koin instance if no earlier click did.
        ViewUtils.handleUrlClick(urlStruct, this, transferee) { restoreStatusBar() }
    }

    /**
     * Invoked both for a tap on the whole row and for a tap on the content text view;
     * onStatusChildClick is reached only from the comment text view.
     */
    abstract fun onStatusItemClick(positon: Int, status: Status)
    abstract fun onStatusChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int)

    override fun initData() {
        // A child view only reaches the child listener below if its id is in this list; the repost
        // wrapper, article title and image, and GIF icon ids are registered but match no branch,
        // so taps on them do nothing.
        getTimelineAdapter().addChildClickViewIds(
                R.id.mStatusAvatarImageView,
                R.id.mForwardImageOtherColorView,
                R.id.mStatusForwardTextView,
                R.id.mVoteOption1TextView,
                R.id.mStatusContentTextView,
                R.id.mStatusImageView,
                R.id.mRepostContentWrapperView,
                R.id.mLinkArticleTitleTextView,
                R.id.mLinkArticleImageView,
                R.id.mForwardGifIconView,
                R.id.mTimelineCommentTextView,
                R.id.mLinkWebContentTextView,
                R.id.mLinkWebTitleTextView,
                R.id.mForwardImageView,
                R.id.mVoteOption0TextView,
                R.id.mVoteOption0ImageView,
                R.id.mVoteOption1ImageView,
                R.id.mVoteOption0Layout,
                R.id.mVoteOption1Layout
        )
        getTimelineAdapter().setOnItemClickListener { adapter, view, position ->
            val status = getTimelineAdapter().data[position]
            onStatusItemClick(position, status)
        }

        getTimelineAdapter().setOnItemChildClickListener { adapter, view, position ->
            val status = adapter.data[position] as Status
            with(view) {
                when (id) {
                    R.id.mStatusContentTextView -> {
                        onStatusItemClick(position, status)
                    }
                    R.id.mLinkWebTitleTextView, R.id.mLinkWebContentTextView -> {
                        // Only type 0 opens the link; any other type just shows the voting-over
                        // toast.
                        if (status.type == 0L) {
                            val url = status.resolvedCardEntity.url
                            // The check is made on url, but the web screen is given pageUrl; a
                            // detail link instead has its status id parsed out and opens the
                            // in-app detail screen.
                            if (url.contains("sinaweibo://detail")) {
                                StatusDetailNavigator.openStatusDetail(this@BaseStatusActivity, StatusDetailNavigator.parseStatusId(url).toLong())
                            } else {
                                startActivity(Intent(this@BaseStatusActivity, WebViewActivity::class.java).apply {
                                    putExtras(Bundle().apply {
                                        putString("LOGIN_VERIFY_URL", status.resolvedCardEntity.pageUrl)
                                    })
                                })
                            }
                        } else {
                            ToastUtils.show(R.string.voting_is_over)
                        }
                    }
                    R.id.mStatusImageView -> {
                        // Only the first image is shown, so an empty image list throws
                        // IndexOutOfBoundsException here.
                        val imageItem = status.resolvedImageList[0] as Image
                        with(transferee) {
                            // Inside with(transferee), apply(config) resolves to Transferee's own
                            // method taking the built config, not Kotlin's scope function, because
                            // a member wins over the extension.
                            apply(
                                    ViewUtils.buildTransferConfig(
                                            this@BaseStatusActivity,
                                            imageItem.largeUrl,
                                            view as ImageView,
                                            object : Transferee.OnTransfereeLongClickListener {
                                                override fun onLongClick(view: ImageView, url: String, dataSourcePosition: Int) {
                                                    ViewUtils.showImage(this@BaseStatusActivity, url)
                                                }
                                            }
                                    )
                            )
                            // Showing the viewer can change the status bar, so onDismiss hands
                            // control back through restoreStatusBar; onShow needs no action.
                            show(object : Transferee.OnTransfereeStateChangeListener {
                                override fun onDismiss() {
                                    restoreStatusBar()
                                }

                                override fun onShow() {
                                }
                            })
                        }
                    }
                    R.id.mForwardImageView -> {
                        // Throws if the status has no repost; the detail screen opens expanded,
                        // and only when the repost carries a user.
                        val result = status.repostStatus!!
                        if (result.simpleUser != null) {
                            startActivity(Intent(this@BaseStatusActivity, StatusDetailActivity::class.java).apply {
                                putExtra("DETAIL_STATUS", result)
                                putExtra("EXPAND_STATUS", true)
                            })
                        }
                    }
                    R.id.mForwardImageOtherColorView -> {
                        // Opens fragment type 10 for this status itself, whereas the forward text
                        // branch below passes the repost, which may be null.
                        startActivity(Intent(this@BaseStatusActivity, SingleFragmentActivity::class.java).apply {
                            putExtra("TYPE_SINGLE_FRAGMENT", 10)
                            putExtra("DETAIL_STATUS", status)
                        })
                    }
                    R.id.mTimelineCommentTextView -> {
                        onStatusChildClick(adapter as BaseQuickAdapter<Any, BaseViewHolder>, view, position)
                    }
                    R.id.mVoteOption0TextView -> {
                        // Pass the click on to the parent layout unless the view is tagged "1"
                        if (view.tag == null || "1" != view.tag.toString()) {
                            (view.parent as View).performClick()
                        }
                    }
                    // Same rule as option 0: unless tagged "1", the parent's own click listener
                    // runs, so the tap acts like a tap on the surrounding view.
                    R.id.mVoteOption1TextView -> {
                        if (view.tag == null || "1" != view.tag.toString()) {
                            (view.parent as View).performClick()
                        }
                    }
                    R.id.mVoteOption0ImageView -> {
                        // Option 0 reads voteList[0] and option 1 reads voteList[1], so both image
                        // branches expect at least two vote items.
                        val voteItem0 = status.resolvedVoteObject.voteList[0] as VoteItem
                        with(transferee) {
                            apply(
                                    ViewUtils.buildTransferConfig(
                                            this@BaseStatusActivity,
                                            voteItem0.pic,
                                            view as ImageView,
                                            object : Transferee.OnTransfereeLongClickListener {
                                                override fun onLongClick(view: ImageView, url: String, dataSourcePosition: Int) {
                                                    ViewUtils.showImage(this@BaseStatusActivity, url)
                                                }
                                            }
                                    )
                            )
                            show(object : Transferee.OnTransfereeStateChangeListener {
                                override fun onDismiss() {
                                    restoreStatusBar()
                                }

                                override fun onShow() {

                                }
                            })
                        }
                    }

                    R.id.mVoteOption1ImageView -> {
                        val voteItem1 = status.resolvedVoteObject.voteList[1] as VoteItem
                        with(transferee) {
                            apply(
                                    ViewUtils.buildTransferConfig(
                                            this@BaseStatusActivity,
                                            voteItem1.pic,
                                            view as ImageView,
                                            object : Transferee.OnTransfereeLongClickListener {
                                                override fun onLongClick(view: ImageView, url: String, dataSourcePosition: Int) {
                                                    ViewUtils.showImage(this@BaseStatusActivity, url)
                                                }
                                            }
                                    )
                            )
                            show(object : Transferee.OnTransfereeStateChangeListener {
                                override fun onDismiss() {
                                    restoreStatusBar()
                                }

                                override fun onShow() {

                                }
                            })
                        }
                    }
                    R.id.mStatusAvatarImageView -> {
                        // Throws if the status has no user; the profile is looked up by screen
                        // name, with the id left empty.
                        val user = status.simpleUser!!
                        startActivity(Intent(this@BaseStatusActivity, ProfileActivity::class.java).apply {
                            putExtra("USER_SCREEN_NAME", user.screenName)
                            putExtra("USER_ID", "")
                        })
                    }
                    R.id.mStatusForwardTextView -> {
                        startActivity(Intent(this@BaseStatusActivity, SingleFragmentActivity::class.java).apply {
                            putExtra("TYPE_SINGLE_FRAGMENT", 10)
                            putExtra("DETAIL_STATUS", status.repostStatus)
                        })
                    }
                    R.id.mVoteOption1Layout -> {
                        val voteObject = status.resolvedVoteObject
                        // Queues the vote in NetWorkService keyed by the status id; the third
                        // VoteTask argument matches the voteList index used (1 here, 0 in the
                        // option 0 branch), and the fourth is 1 in both.
                        startService(Intent(this@BaseStatusActivity, NetWorkService::class.java).apply {
                            putExtra(
                                    "ON_ADD_NETWORK_TASK",
                                    NetWorkTask(
                                            status.id.toString(),
                                            NetWorkCategory.OPERATE_PK_VOTE,
                                            VoteTask(
                                                    voteObject.id,
                                                    (voteObject.voteList[1] as VoteItem).id,
                                                    1,
                                                    1
                                            )
                                    )
                            )
                        })
                    }
                    R.id.mVoteOption0Layout -> {
                        val voteObject = status.resolvedVoteObject
                        startService(Intent(this@BaseStatusActivity, NetWorkService::class.java).apply {
                            putExtra(
                                    "ON_ADD_NETWORK_TASK",
                                    NetWorkTask(
                                            status.id.toString(),
                                            NetWorkCategory.OPERATE_PK_VOTE,
                                            VoteTask(
                                                    voteObject.id,
                                                    (voteObject.voteList[0] as VoteItem).id,
                                                    0,
                                                    1
                                            )
                                    )
                            )
                        })
                    }
                }
            }

        }
    }

    override fun onTopicClick2(view: View, at: String) {
        startActivity(Intent(this@BaseStatusActivity, ProfileActivity::class.java).apply {
            putExtra("USER_SCREEN_NAME", at.substring(1))
            putExtra("USER_ID", "")
        })
    }

    /**
     * Set only by the Koin parameters lambda below, so it turns true only once a Transferee has
     * actually been requested.
     */
    var transfereeShown = false
    /**
     * SYNCHRONIZED makes the initializer run once even if transferee is first read from two
     * threads at the same moment.
     */
    private val transfereeLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Transferee> {
            // Set once the instance is actually requested, so onDestroy only releases a created one
            transfereeShown = true
            parametersOf(this@BaseStatusActivity)
        }
    }

    /**
     * Any read of this property, including in click handlers and onUrlClick2, creates the viewer
     * on first access.
     */
    val transferee by transfereeLazy
    var transfereeHolder: TransferConfig? = null
    override fun onDestroy() {
        // The flag is checked instead of touching transferee, because reading it would build an
        // instance just to destroy it.
        if (transfereeShown) {
            transferee.destroy()
        }
        transfereeHolder?.let {
            transfereeHolder = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses the video player before the activity pauses, so playback does not continue in the
        // background.
        Jzvd.goOnPlayOnPause()
        super.onPause()
    }

    /**
     * A null return makes initViews skip the layout check entirely.
     */
    abstract fun getLayoutView(): View?
    override fun initViews() {
        // If the view is already laid out with no layout pending, measuredHeight is read at once;
        // otherwise a listener waits for the next layout pass.
        getLayoutView()?.let { contentView ->
            if (ViewCompat.isLaidOut(contentView) && !contentView.isLayoutRequested) {
                contentView.measuredHeight
            } else {
                contentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Removing the listener inside its own callback makes it fire only for the
                        // first layout change.
                        v.removeOnLayoutChangeListener(this)
                        v.measuredHeight
                    }
                })
            }
        }
    }


    /**
     * These listener callbacks take no action here; only the variants ending in 2 above respond to
     * clicks.
     */
    override fun onTopicClick(view: View, topic: String) {

    }

    override fun onMentionClick(view: View, url: String) {

    }

    override fun onEmailClick(view: View, at: String) {

    }

    override fun onEmailClick2(view: View, url: String) {

    }

    override fun onUrlClick(view: View, urlStruct: UrlStruct) {

    }
}
