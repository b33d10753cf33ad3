package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mvp.contract.MessageUserModel
import app.mvp.contract.MessageUserView
import app.ui.listener.MessageInboxScrollToTopListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.ui.activity.ChatUserActivity
import com.pelnerex.vepor.ui.adapter.MessageAdapter
import com.pelnerex.vepor.view.VerticalRecyclerView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The Message tab: the direct-message conversations, newest first. Pull to refresh reloads the
 * first page, a tap opens the chat, a tap on the title scrolls back to the top.
 */
class MessageFragment : BaseMvpFragment<MessageUserModel>(), MessageUserView {

    val messageAdapter: MessageAdapter by inject()

    override val presenter: MessageUserModel by inject()

    override val layoutId: Int = R.layout.fragment_message

    private var viewCache: HashMap<Int, View?>? = null

    override fun getBindingView(): View? = findCachedViewById(R.id.mMessageInboxRv)

    override fun onViewBound() {
        super.onViewBound()
        presenter.attachView(this)
        val list = findCachedViewById(R.id.mMessageInboxRv) as VerticalRecyclerView
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = messageAdapter
        messageAdapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), ChatUserActivity::class.java)
                .putExtra("MESSAGE_USER_ENTITY", messageAdapter.getItem(position).let { SimpleUser(it.userId, it.userName, it.avatarUrl, verifyType = it.verifyType) }))
        }
        findCachedViewById(R.id.mMessageToolbarTitle)!!.setOnClickListener(MessageInboxScrollToTopListener(this))
        (findCachedViewById(R.id.mMessageRefresh) as SwipeRefreshLayout).setOnRefreshListener {
            lifecycleScope.launch { loadData() }
        }
    }

    override fun onViewReady() {
        (findCachedViewById(R.id.mMessageToolbarTitle) as AppCompatTextView?)?.text =
            arguments?.getString("FRAGMENT_TITLE", "")
    }

    override suspend fun loadData() {
        showMessageUsers(CommonEntities(false, presenter.fetchMessageUsers(1)))
    }

    override fun showMessageUsers(messageUsers: CommonEntities<MessageUserEntity>) {
        (findCachedViewById(R.id.mMessageRefresh) as SwipeRefreshLayout).isRefreshing = false
        messageAdapter.setList(messageUsers.list)
    }

    override fun onMessageTypeChanged(type: Int) {}

    override fun onMessageCountLoaded(count: Int) {}

    override fun onMessageDeleted(count: Int) {
        if (count == 0) showEmpty()
    }

    override fun onDestroyViewCleanup() {
        viewCache?.clear()
    }

    fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = (getView() ?: return null).findViewById(id)
            cache[id] = view
        }
        return view
    }
}
