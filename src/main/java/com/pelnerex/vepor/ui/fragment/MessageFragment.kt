/*
 * Binds the message tab's views through findCachedViewById, a per-fragment id-to-view map that is
 * filled on first lookup and emptied when the view is destroyed. Unread counts arrive as sticky
 * LiveEventBus events and are kept in unreadMessage, which every screen opened from here receives.
 * Chat reads come back as CLEAR_UNREAD_CHAT_COUNT events, each of which zeroes one row. The
 * conversation list comes from MessageUserModel: loadData and onRefresh drive it, and it answers
 * through showMessageUsers and the other MessageUserView callbacks.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mvp.contract.MessageUserModel
import app.mvp.contract.MessageUserView
import app.ui.listener.MessageDeleteAllListener
import app.ui.listener.MessageInboxScrollToTopListener
import app.util.ViewUtils
import com.example.commonlibrary.widget.tablayout.utils.UnreadMsgUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.ui.activity.AtMessageActivity
import com.pelnerex.vepor.ui.activity.ChatUserActivity
import com.pelnerex.vepor.ui.activity.SingleOneFragmentActivity
import com.pelnerex.vepor.ui.adapter.MessageAdapter
import com.pelnerex.vepor.view.VerticalRecyclerView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The Message tab: the entries to @me, received comments and received likes with their unread
 * counts, and the direct-message conversations, newest first, each with its unread badge. Pull to
 * refresh reloads the first page, a tap opens the chat, a long tap offers to delete every message
 * with that user, a tap on the title scrolls back to the top. The counts are those passed on as
 * "PASS_UNREAD_MESSAGE" (UnreadService, and the lists once read).
 */
class MessageFragment : BaseMvpFragment<MessageUserModel>(), MessageUserView, SwipeRefreshLayout.OnRefreshListener {

    val messageAdapter: MessageAdapter by inject()

    override val presenter: MessageUserModel by inject()

    override val layoutId: Int = R.layout.fragment_message

    /** The unread counts last passed on; the entries and chats open with them. */
    var unreadMessage = UnreadMessage()

    /**
     * Created on first lookup in findCachedViewById and cleared in onDestroyViewCleanup, so views
     * of a destroyed view are not handed out later.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getBindingView(): View? = findCachedViewById(R.id.mMessageInboxRv)

    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        val list = findCachedViewById(R.id.mMessageInboxRv) as VerticalRecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = messageAdapter
        messageAdapter.setOnItemClickListener { _, _, position -> openChat(messageAdapter.getItem(position)) }
        // The one-item menu hands the row's position and the adapter to MessageDeleteAllListener;
        // returning true consumes the long tap.
        messageAdapter.setOnItemLongClickListener { _, _, position ->
            XPopup.Builder(requireContext()).asDownList(
                null,
                listOf(ViewUtils.getString(R.string.message_delete_conversation)),
                selectListener = MessageDeleteAllListener(this, messageAdapter, position)
            ).show()
            true
        }
        // the tab's title (onViewReady runs before the fragment has its view)
        (findCachedViewById(R.id.mMessageToolbarTitle) as AppCompatTextView).text = arguments?.getString("FRAGMENT_TITLE", "")
        findCachedViewById(R.id.mMessageToolbarTitle)!!.setOnClickListener(MessageInboxScrollToTopListener(this))
        (findCachedViewById(R.id.mMessageRefresh) as SwipeRefreshLayout).setOnRefreshListener(this)
        // ShowNotificationReceiver's entries: 1 and 2 the @me tabs, 3 and 4 comments and likes received
        findCachedViewById(R.id.mAtContainer)!!.setOnClickListener {
            // AT_MSG_INDEX is 1 only when every unread mention is in a comment. mentionStatus 0
            // with mentionCmt 3 gives 1, mentionStatus 2 with mentionCmt 3 gives 0, and both at 0
            // gives 0.
            startActivity(Intent(requireContext(), AtMessageActivity::class.java)
                .putExtra("AT_MSG_INDEX", if (unreadMessage.mentionStatus == 0 && unreadMessage.mentionCmt > 0) 1 else 0)
                .putExtra("UNREAD_MSG", unreadMessage))
        }
        findCachedViewById(R.id.mCommentContainer)!!.setOnClickListener { openReceived(0) }
        findCachedViewById(R.id.mLikeContainer)!!.setOnClickListener { openReceived(1) }
        // The observer is sticky, so counts posted before this view existed still arrive, and it
        // is tied to viewLifecycleOwner, so delivery stops with the view. The mention badge adds
        // both mention counts, so 2 and 3 show 5.
        LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").observeSticky(viewLifecycleOwner, Observer {
            unreadMessage = it
            showCount(R.id.mMentionCount, it.mentionStatus + it.mentionCmt)
            showCount(R.id.mCommentCount, it.cmt)
            showCount(R.id.mLikedCount, it.attitude)
        })
        // a chat that was read: its row's badge goes
        LiveEventBus.get<Long>("CLEAR_UNREAD_CHAT_COUNT").observe(viewLifecycleOwner, Observer { userId ->
            val position = messageAdapter.data.indexOfFirst { it.userId == userId }
            // indexOfFirst gives -1 when the user is not among the loaded rows, and then nothing
            // changes.
            if (position >= 0) {
                messageAdapter.data[position].unreadCount = 0
                // Only that row is notified, with a payload, instead of the whole list.
                messageAdapter.notifyItemChanged(position, 15)
            }
        })
    }

    override suspend fun loadData() {
        // The first load passes true and pull to refresh passes false; both send the current
        // unreadMessage.
        presenter.markMessagesRead(true, unreadMessage)
    }

    override fun onRefresh() {
        lifecycleScope.launch { presenter.markMessagesRead(false, unreadMessage) }
    }

    override fun showMessageUsers(messageUsers: CommonEntities<MessageUserEntity>) {
        (findCachedViewById(R.id.mMessageRefresh) as SwipeRefreshLayout).isRefreshing = false
        messageAdapter.setList(messageUsers.list)
        // An empty page shows the empty state with its own message; otherwise the content is
        // shown.
        if (messageUsers.list.isEmpty()) ViewUtils.showEmptyState(this, ViewUtils.getString(R.string.message_list_empty))
        else showContent()
    }

    /**
     * Required by MessageUserView; this tab ignores both callbacks.
     */
    override fun onMessageTypeChanged(type: Int) {}

    override fun onMessageCountLoaded(count: Int) {}

    override fun onMessageDeleted(count: Int) {
        // Only a count of zero changes the screen, switching it to the empty state.
        if (count == 0) showEmpty()
    }

    /**
     * The nullable cast lets this run after the view is gone without touching a spinner.
     */
    override fun onPostAction() {
        (findCachedViewById(R.id.mMessageRefresh) as SwipeRefreshLayout?)?.isRefreshing = false
    }

    override fun onDestroyViewCleanup() {
        // Dropping the cached views here makes the next view's lookups search it afresh.
        viewCache?.clear()
    }

    /** The chat with the row's user, with the counts it lowers once read. */
    private fun openChat(item: MessageUserEntity) {
        // The chat gets a SimpleUser built from the row and the row's own unread count, next to
        // the tab's counts.
        startActivity(Intent(requireContext(), ChatUserActivity::class.java)
            .putExtra("MESSAGE_USER_ENTITY", SimpleUser(item.userId, item.userName, item.avatarUrl, verifyType = item.verifyType))
            .putExtra("UNREAD_MSG", unreadMessage)
            .putExtra("UNREAD_CHAT_COUNT", item.unreadCount))
    }

    /** SingleOneFragmentActivity's [type]: 0 the comments received, 1 the likes received. */
    private fun openReceived(type: Int) {
        startActivity(Intent(requireContext(), SingleOneFragmentActivity::class.java)
            .putExtra("TYPE_SINGLE_FRAGMENT", type)
            .putExtra("UNREAD_MSG", unreadMessage))
    }

    /** The badge [id] shows [count], or goes when nothing is unread. */
    private fun showCount(id: Int, count: Int) {
        // Returns quietly when the fragment has no view; a count of 0 or below hides the badge.
        val badge = findCachedViewById(id) as TextView? ?: return
        if (count > 0) UnreadMsgUtils.show(badge, count, ViewUtils.dpToPx(8), ViewUtils.dpToPx(15))
        else badge.visibility = View.GONE
    }

    fun findCachedViewById(id: Int): View? {
        // The map is made on first use. A cached null is looked up again, and with no fragment
        // view the method returns null without caching anything.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = (getView() ?: return null).findViewById(id)
            cache[id] = view
        }
        return view
    }
}
