/*
 * Lists users for a Status passed in the fragment arguments, hosted by StatusDetailActivity, which
 * it casts its activity to. onViewReady reads the Status, and onViewBound then attaches the
 * fragment to the presenter and sets up the RecyclerView, adapter, dividers and load-more
 * listener. showFollowers replaces the list with one page and decides whether more can load. The
 * load-more listener appends further pages fetched with loadFollowers. Load-more and tab loading
 * state go to the host activity under key 2, and updateTheme recolors the background and rebuilds
 * the single divider decoration.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.StatusLikeAdapter
import app.mvp.contract.FollowerPresenter
import app.mvp.contract.FollowerView
import app.ui.base.ContentLoader
import app.util.ViewUtils.createDividerDrawable
import app.util.dp
import app.util.dp2px
import app.util.getAttrColor
import app.util.getLoadErrorMsg
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider

class StatusLikeFragment : BaseMvpFragment<FollowerPresenter>(), FollowerView, ContentLoader {

    companion object {
        const val firstPage = 0
    }

    override fun getLayoutId() = 2131427569

    /**
     * Koin returns a Lazy, so the presenter is created on its first access through getPresenter.
     */
    private val presenterLazy = inject<FollowerPresenter>()

    val adapter by inject<StatusLikeAdapter>()

    /**
     * Set in onViewReady. While it is null, load-more fails, and loadPage, loadData and the
     * callback make no presenter call.
     */
    var status: Status? = null

    private val mContentRv: RecyclerView
        get() = requireView().findViewById(R.id.mContentRv)

    /**
     * Inverted on purpose: while loading is true, load-more is off, so no next page is requested
     * at the same time.
     */
    override fun setLoading(loading: Boolean) {
        adapter.loadMoreModule.apply {
            isEnableLoadMore = !loading
        }
    }

    /**
     * Posted so the scroll runs after pending layout. The cast relies on the LinearLayoutManager
     * set in onViewBound.
     */
    override fun showEmpty3() {
        mContentRv.post {
            (mContentRv.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(0, 0)
        }
    }

    override fun getPresenter(): FollowerPresenter {
        return presenterLazy.value
    }

    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View?
        get() = requireView().findViewById<RecyclerView>(R.id.mContentRv)

    fun onRefresh() {
    }

    override fun onBindListeners() {
        // Registering this id lets the child click listener below receive taps on the follow
        // button.
        adapter.addChildClickViewIds(R.id.mUserFollowBtn)
        // A row tap opens ProfileActivity with the user's screen name and idstr.
        adapter.setOnItemClickListener { adapter, _, position ->
            val user = adapter.data[position] as User
            val context = requireContext()
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("USER_SCREEN_NAME", user.userName())
            intent.putExtra("USER_ID", user.idstr)
            context.startActivity(intent)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val user = adapter.data[position] as User
            when (view.id) {
                // The follow button changes no follow state here; it opens the same profile screen
                // as a row tap.
                R.id.mUserFollowBtn -> {
                    val context = requireContext()
                    val intent = Intent(context, ProfileActivity::class.java)
                    intent.putExtra("USER_SCREEN_NAME", user.userName())
                    intent.putExtra("USER_ID", user.idstr)
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onViewBound() {
        super.onViewBound()

        // Attached before the list is built so that presenter callbacks such as showFollowers can
        // reach this view.
        getPresenter().attachView(this)

        mContentRv.let {
            it.layoutManager = LinearLayoutManager(requireActivity())
            (it.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            it.adapter = adapter

            // Added after the adapter. updateTheme expects this to be the only item decoration.
            addDividers()

            adapter.apply {
                loadMoreModule.apply {
                    setOnLoadMoreListener {
                        lifecycleScope.launch {
                            try {
                                loadMoreModule.isEnableLoadMore = true
                                (requireActivity() as StatusDetailActivity).updateLoadMoreState(mapOf(2 to true))
                                // do the loading
                                status?.apply {
                                    val entities = getPresenter().loadFollowers(id)
                                    adapter.addData(entities.list)
                                    // Completing lets the next scroll to the end load again, while
                                    // loadMoreEnd stops further requests.
                                    if (entities.hasMore) {
                                        loadMoreModule.loadMoreComplete()
                                    } else {
                                        loadMoreModule.loadMoreEnd()
                                    }
                                } ?: run {
                                    // With no status there is nothing to page, so the attempt is
                                    // marked failed.
                                    loadMoreModule.loadMoreFail()
                                }
                                // activity?. skips the update if the fragment was detached during
                                // the suspend call.
                                activity?.apply {
                                    (this as StatusDetailActivity).updateLoadMoreState(mapOf(2 to false))
                                }
                            }
                            catch (ex: Exception) {
                                // Any exception, whether from the network call or a cast, marks
                                // the load failed and clears the loading flag.
                                ex.printStackTrace()
                                loadMoreModule.loadMoreFail()
                                activity?.apply {
                                    (this as StatusDetailActivity).updateLoadMoreState(mapOf(2 to false))
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    override suspend fun loadPage() {
        status?.apply {
            // This is the same presenter call as loadData, but with false instead of true.
            getPresenter().updateFavorite(id, false)
        }
    }

    override suspend fun loadData() {
        status?.apply {
            getPresenter().updateFavorite(id, true)
        } ?: run {
            getLoadErrorMsg()
        }
    }

    /**
     * Clears the host activity's tab loading flag for key 2.
     */
    override fun onPostAction() {
        (requireActivity() as StatusDetailActivity).updateTabLoading(mapOf(2 to false))
    }

    /**
     * The returned lambda repeats loadData's call with true each time it is invoked.
     */
    override fun createCallback(): (() -> Unit) = {
        status?.apply {
            getPresenter().updateFavorite(id, true)
        }
    }

    override fun onViewReady() {
        arguments?.apply {
            // The !! throws if the arguments exist but lack a DETAIL_STATUS parcelable; with no
            // arguments at all, status stays null.
            status = getParcelable<Status>("DETAIL_STATUS")!!
        }
    }

    override fun updateTheme() {
        super.updateTheme()

        mContentRv.apply {
            // update background color
            setBackgroundColor(getAttrColor(2130903827))
            // The one decoration comes from addDividers and is rebuilt so it picks up new theme
            // colors; with any other count, nothing is rebuilt.
            if (itemDecorationCount == 1) {
                removeItemDecorationAt(0)
                addDividers()
            }
        }
        // The start skips a header row if there is one, and 19 is passed as the change payload for
        // every data item.
        adapter.notifyItemRangeChanged(
            if (adapter.hasHeaderLayout()) 1 else 0,
            adapter.data.size,
            19
        )
    }

    fun addDividers() {
        requireContext().dividerBuilder().apply {
            // filter dividers
            visibilityProvider(object : VisibilityProvider {
                override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
                    // Only horizontal dividers between rows show, with none before the first item
                    // or after the last.
                    return !divider.orientation.isVertical && !divider.isFirstDivider && !divider.isLastDivider
                }
            })

            drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    val accent = mContentRv.getAttrColor(2130903207)

                    // Dividers on the last grid line are a plain accent color; the others use
                    // createDividerDrawable with 12.dp for both size arguments.
                    return if (divider.originY == grid.linesCount - 1) {
                        ColorDrawable(accent)
                    } else {
                        val background = mContentRv.getAttrColor(2130903720)
                        createDividerDrawable(accent, background, 12.dp, 12.dp)
                    }
                }
            })

            // 0.6dp is converted to pixels and truncated: at density 2 it gives 1.2, so 1 px, and
            // at density 1.5 it gives 0.9, so 0 px.
            size(0.6f.dp2px().toInt())

        }.build().addTo(mContentRv)
    }

    override fun showFollowers(entities: CommonEntities<User>) {
        // setList replaces the current items. Load-more is re-enabled only when hasMore is true;
        // otherwise it is marked as ended.
        adapter.setList(entities.list)
        if (entities.hasMore) {
            adapter.loadMoreModule.isEnableLoadMore = true
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun isRefreshEnabled() = false

}
