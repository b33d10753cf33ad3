package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.pelnerex.vepor.base.BaseRepostMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import app.ui.base.ContentLoader
import app.mvp.contract.RepostView
import app.core.main.mvp.contract.StatusRepostPresenter
import app.comment.text.TopicLinkListener
import g.l.a.b
import g.l.a.c
import g.l.a.d
import g.m.a.a.l1.S1
import g.m.a.a.l1.i1
import g.m.a.a.l1.k1
import g.m.a.a.l1.l1
import g.m.a.a.l1.l2
import g.m.a.a.l1.m2
import g.m.a.a.l1.v2
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.fragment_repost_list.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class StatusRepostFragment : BaseRepostMvpFragment<StatusRepostPresenter>(), RepostView, ContentLoader, TopicLinkListener {

    override fun setLoading(isLoading: Boolean) {
        adapter.w().j(!isLoading)
    }

    override fun scrollToTop() {
        // Posted so the scroll runs after any pending layout, when the layout manager knows the
        // item positions.
        mContentRv.post {
            val layoutManager = mContentRv.layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0, 0)
        }
    }

    override val bindingView: View
        get() = mContentRv

    override fun onViewBound() {
        super.onViewBound()
        // Attached before the presenter is used anywhere else in this class.
        presenter.attachView(this)

        mContentRv.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = this@StatusRepostFragment.adapter
        }

        adapter.w().setOnLoadMoreListener {
            lifecycleScope.launch {
                try {
                    adapter.w().j(true)
                    (requireActivity() as StatusDetailActivity).updateLoadMoreState(mapOf(0 to true))

                    val status = currentStatus
                    // With no status there is nothing to page, so loading ends through h() without
                    // calling the presenter.
                    if (status == null) {
                        adapter.w().h()
                    } else {
                        val color = mContentRv.i1(2130903850)
                        val response = presenter.loadRepostList(false,
                                status, color, this@StatusRepostFragment, null)

                        adapter.i(response.list)

                        if (response.hasMore) {
                            adapter.w().f()
                        } else {
                            adapter.w().g()
                        }
                    }

                    (activity as StatusDetailActivity?)?.updateLoadMoreState(mapOf(0 to false))
                } catch (e: Exception) {
                    e.printStackTrace()
                    adapter.w().h()
                    (activity as StatusDetailActivity?)?.updateLoadMoreState(mapOf(0 to false))
                }
            }
        }
    }

    override suspend fun refreshData() {
        currentStatus?.let { status ->
            mContentRv.apply {
                val color = i1(2130903850)
                presenter.repostStatus(status,
                        false, color, this@StatusRepostFragment, null)
            }
        }
    }

    override suspend fun onLazyLoad() {
        val status = currentStatus
        if (status != null) {
            mContentRv.apply {
                val color = i1(2130903850)
                presenter.repostStatus(status,
                        true, color, this@StatusRepostFragment, null)
            }
        } else {
            m2()
        }
    }

    override fun onPostAction() {
        (requireActivity() as StatusDetailActivity).updateTabLoading(mapOf(0 to false))
    }

    override fun onLoadRetry() : (() -> Unit)? {
        // Each call of the returned lambda launches a new load. Nothing happens when currentStatus
        // is null.
        return { lifecycleScope.launch {
            currentStatus?.let { status ->
                mContentRv.apply {
                    val color = i1(2130903850)
                    presenter.repostStatus(status,
                            true, color, this@StatusRepostFragment, null)
                }
            }
        }}
    }

    override fun onViewReady() {
        arguments?.let { args ->
            currentStatus = args.getParcelable("DETAIL_STATUS")
        }
    }

    override fun updateTheme() {
        super.updateTheme()

        mContentRv.apply {
            setBackgroundColor(i1(2130903827))
            // A divider is rebuilt only when one is already attached, so its colors follow the new
            // theme. The first pass adds nothing here.
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                initDivider()
            }
            // The range starts at 1 when adapter.y() is true, skipping the first position. Payload
            // 19 lets bound rows take a partial rebind.
            this@StatusRepostFragment.adapter.notifyItemRangeChanged(if (this@StatusRepostFragment.adapter.y()) 1 else 0,
                    this@StatusRepostFragment.adapter.a_4.size, 19)
        }
    }

    override fun onStatusUpdated(status: Status) {
        presenter.canRepost(status)
    }

    private var firstTypeTwoIndex = 0
    private var dividerDecoration: BaseDividerItemDecoration? = null

    fun initDivider() {
        val builder = c(requireContext())
                .f(object : g.l.a.o.a {
                    override fun a(grid: d, divider: b): Boolean {
                        if (divider.d.b()) return false
                        // 类型为 2 的首个条目及其下一条不显示分割线
                        if (divider.d.a() &&
                                (divider.c == firstTypeTwoIndex
                                        || divider.c == firstTypeTwoIndex + 1)) return false
                        return !divider.e() && !divider.g()
                    }
                })
                .c(object : g.l.a.i.a {
                    override fun a(grid: d, divider: b): Drawable {
                        // Only the divider at the last index, count - 1, gets a plain
                        // ColorDrawable.
                        return if (divider.c == grid.a() - 1) {
                            ColorDrawable(mContentRv.i1(2130903632))
                        } else {
                            mContentRv.i1(2130903207).S1(
                                    mContentRv.i1(2130903720),
                                    58.l1(), 12.l1())
                        }
                    }

                })
                .d(0.6f.k1().toInt(), 0)

        dividerDecoration = builder.a()

        dividerDecoration?.a(mContentRv)
    }

    override fun updateImmersionBar() {
        LiveEventBus.get("UPDATE_IMMERSION_BAR")
                .post("StatusDetailActivity")
    }

    override fun showRefresh(title: String?, subtitle: Int?, errorMsg: Int?) {
        listener?.onStateChanged(1, title, subtitle, errorMsg)
        (requireActivity() as StatusDetailActivity).updateTabLoading(mapOf(0 to true))
    }

    override fun showReposts(entities: CommonEntities<StatusRepostEntity>) {
        if (entities.list.isNotEmpty()) {
            // indexOfFirst gives -1 when no entry has type 2.
            firstTypeTwoIndex = entities.list.indexOfFirst { it.type == 2 }
            // The old decoration is removed before rebuilding, so dividers do not stack and the
            // new one reads the updated firstTypeTwoIndex.
            dividerDecoration?.let {
                mContentRv.removeItemDecoration(it)
            }
            initDivider()

            adapter.L(entities.list)

            if (entities.hasMore) {
                adapter.w().j(true)
            } else {
                adapter.w().g()
            }

            showContent()
            return
        }

        // An empty page replaces the view only when nothing is listed yet. Otherwise the existing
        // rows stay.
        if (adapter.a_4.isEmpty()) {
            adapter.w().j(false)
            l2(v2(2131755789))
        } else {
            ToastUtils.show(2131755769)
        }
    }

    override val layoutId = 2131427569
    private val adapterLazy by inject<StatusRepostAdapter>()
    override val adapter: StatusRepostAdapter
        get() = adapterLazy
    private val presenterLazy by inject<StatusRepostPresenter>()
    override val presenter: StatusRepostPresenter
        get() = presenterLazy

    override val isLazyLoadEnabled: Boolean
        get() = false

}
