/*
 * Shows the reposts of one status, taken from the fragment arguments under "STATUS", in a paged
 * list with pull-to-refresh and load-more. onViewReady stores the status, and onLazyLoad or the
 * retry callback asks the presenter for the first page. Results come back through showRepostList,
 * part of the view contract this fragment attaches to the presenter. Load-more instead awaits
 * requestReposts and appends the returned page itself. The refresh gesture stays disabled until a
 * first page is shown, and updateTheme recolors the toolbar, back icon, divider and bound rows
 * from theme attributes.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.mvp.contract.RepostListView
import app.mvp.contract.RepostPresenter
import app.ui.listener.HotRepostBackClick
import app.ui.listener.HotRepostScrollTop
import app.util.ViewUtils.createDividerDrawable
import app.util.ViewUtils.dpToPx
import app.util.ViewUtils.dpToPxFloat
import app.util.ViewUtils.getStringRes
import app.util.resolveAttrColor
import app.util.getAttrColor
import app.util.ViewUtils.applyStatusBarPadding
import app.util.showEmptyState
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseRepostMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.noober.background.drawable.DrawableCreator
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class HotRepostFragment : BaseRepostMvpFragment<RepostPresenter>(), RepostListView {
	/**
	 * Both the presenter and the adapter are resolved lazily by Koin on first access, so the first
	 * use inside onViewBound creates them.
	 */
	override val presenter: RepostPresenter by inject()
	override val adapter: StatusRepostAdapter by inject()

	override fun onViewBound() {
		super.onViewBound()
		// The view is attached before any load is started, so presenter callbacks such as
		// showRepostList and onPostAction have a target.
		presenter.attachView(this)

		val container = requireView().findViewById<LinearLayoutCompat>(R.id.mCommonContainer)
		applyStatusBarPadding(container)

		requireView().findViewById<View>(R.id.mCommonToolbar)
				.findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle)
				.text = getStringRes(R.string.reposts)
		requireView().findViewById<IconView>(R.id.mBackIcon).setOnClickListener(HotRepostBackClick(this))
		requireView().findViewById<View>(R.id.mCommonToolbar).setOnClickListener(HotRepostScrollTop(this))

		val layoutManager = LinearLayoutManager(requireContext())
		requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).layoutManager = layoutManager
		(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
		requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).adapter = adapter
		initDivider()

		requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setSize(SwipeRefreshLayout.DEFAULT)
		// Pull-to-refresh first turns load-more off so that no append runs during the reload, and
		// it passes false where the initial load and retry pass true.
		requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).setOnRefreshListener {
			lifecycleScope.launch {
				with(adapter.loadMoreModule) { isEnableLoadMore = false }
				currentStatus?.run {
					presenter.loadReposts(
							false, id, requireView().findViewById<IconView>(R.id.mBackIcon).resolveAttrColor(R.attr.mainTextColorSecondary),
							this@HotRepostFragment,
							this@HotRepostFragment)
				}
			}
		}

		// Refresh stays disabled until showRepostList gets a page and enables it again.
		requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
		adapter.loadMoreModule.setOnLoadMoreListener {
			lifecycleScope.launch {
				try {
					// Refresh is blocked while a page is being appended, and the finally block
					// enables it again.
					requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = false
					// Without a status there is nothing to page, so the footer is put in its
					// failed state.
					if (currentStatus == null) {
						adapter.loadMoreModule.loadMoreFail()
						return@launch
					}

					// Unlike loadReposts, requestReposts returns the page to this caller, which
					// then updates the adapter itself.
					val response = currentStatus!!.run {
						presenter.requestReposts(
								true, id, requireView().findViewById<IconView>(R.id.mBackIcon).resolveAttrColor(R.attr.mainTextColorSecondary),
								this@HotRepostFragment,
								this@HotRepostFragment)
					}

					adapter.addData(response.list)
					// A page with hasMore keeps the footer ready for the next scroll, and a final
					// page switches it to its end state.
					if (response.hasMore) adapter.loadMoreModule.loadMoreComplete()
					else adapter.loadMoreModule.loadMoreEnd()
				} catch (e: Exception) {
					e.printStackTrace()
					// Any exception turns the footer into its failed state instead of leaving it
					// spinning.
					adapter.loadMoreModule.loadMoreFail()
				} finally {
					// the view may already be gone when the request finishes
					view?.findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)?.isEnabled = true
				}
			}
		}
	}

	override fun onViewReady() {
		val args = arguments
		if (args != null) {
			// If the key is missing, the value read is null and onLazyLoad shows the empty state
			// instead of loading.
			currentStatus = args.getParcelable("STATUS")
		}
	}

	override suspend fun onLazyLoad() {
		if (currentStatus != null) {
			val statusId = requireNotNull(currentStatus).id
			presenter.loadReposts(
					true, statusId,
					requireView().findViewById<IconView>(R.id.mBackIcon).resolveAttrColor(R.attr.mainTextColorSecondary),
					this,
					this
			)
		} else {
			showEmptyState()
		}
	}

	@Suppress("INAPPLICABLE_JVM_NAME")
	@get:JvmName("bindingViewValue")
	override val bindingView: View
		get() = requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList)

	override val layoutId: Int
		get() = R.layout.base_common_list_page

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onStatusUpdated(status: Status) {
		// A changed status is handed back to the presenter, which checks whether it can be
		// reposted.
		presenter.isRepostable(status)
	}

	override fun onPostAction() {
		// The refresh spinner is stopped here whatever the result, so it cannot stay visible after
		// a reload.
		requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isRefreshing = false
	}

	/**
	 * The getter builds a new lambda on each access, and that lambda reloads only when a status is
	 * present.
	 */
	override val onLoadRetry: () -> Unit
		get() = {
			lifecycleScope.launch {
				if (currentStatus != null) {
					val statusId = requireNotNull(currentStatus).id
					presenter.loadReposts(
							true, statusId,
							requireView().findViewById<IconView>(R.id.mBackIcon).resolveAttrColor(R.attr.mainTextColorSecondary),
							this@HotRepostFragment,
							this@HotRepostFragment
					)
				}
			}
		}

	override fun updateTheme() {
		super.updateTheme()

		requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)
				.setProgressBackgroundColorSchemeColor(requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).resolveAttrColor(R.attr.mainThemeColor))
		requireView().findViewById<View>(R.id.mCommonToolbar)
				.setBackgroundColor(requireView().findViewById<View>(R.id.mCommonToolbar).resolveAttrColor(R.attr.colorBackgroundFloating))

		// The back icon gets an oval background whose color changes while it is pressed, both
		// colors read from the current theme.
		requireView().findViewById<IconView>(R.id.mBackIcon).background = DrawableCreator.Builder()
				.setShape(DrawableCreator.Shape.Oval)
				.setPressedSolidColor(requireView().findViewById<IconView>(R.id.mBackIcon).resolveAttrColor(R.attr.colorPrimary), requireView().findViewById<IconView>(R.id.mBackIcon).resolveAttrColor(R.attr.colorBackgroundFloating)).build()
		requireView().findViewById<IconView>(R.id.mBackIcon)
				.setTextColor(requireView().findViewById<IconView>(R.id.mBackIcon).resolveAttrColor(R.attr.mainActionIconColor))
		requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle)
				.setTextColor(requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).resolveAttrColor(R.attr.textColorAlwaysWhite))

		setStatusBar()

		// Only a single existing decoration is swapped out, so the divider is rebuilt with the new
		// theme colors and not added twice.
		if (requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).itemDecorationCount == 1) {
			requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).removeItemDecorationAt(0)
			initDivider()
		}

		// With a header at position 0, rebinding starts at position 1, and the payload asks for a
		// partial rebind instead of a full one.
		adapter.notifyItemRangeChanged(
				if (adapter.hasHeaderLayout()) 1 else 0,
				adapter.data.size,
				19)
	}

	override fun showRepostList(entities: CommonEntities<StatusRepostEntity>) {
		// An empty page on a list that is already empty shows the empty state. If earlier rows
		// exist, they are kept and a toast is shown instead.
		if (entities.empty) {
			if (adapter.data.isEmpty()) {
				adapter.loadMoreModule.isEnableLoadMore = false
				showEmptyState(getStringRes(R.string.no_status_repost))
				return
			}
			requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = true
			adapter.loadMoreModule.isEnableLoadMore = false
			ToastUtils.show(R.string.no_more_content)
			return
		}

		// setList replaces any earlier rows, so a refresh does not stack a second copy of the
		// first page.
		adapter.setList(entities.list)
		requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).isEnabled = true
		if (entities.hasMore) {
			adapter.loadMoreModule.loadMoreComplete()
			adapter.loadMoreModule.isEnableLoadMore = true
		} else adapter.loadMoreModule.loadMoreEnd()

		showContent()
	}

	/**
	 * Builds the list divider and attaches it to the recycler. updateTheme calls it again after
	 * removing the old decoration.
	 */
	fun initDivider() {
		requireContext().dividerBuilder().run {
			drawableProvider(object : DrawableProvider {
				override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
					// the last divider is a plain color, the others are inset
					return when (divider.originY) {
						grid.linesCount - 1 -> ColorDrawable(
								requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).resolveAttrColor(2130903632))
						else -> createDividerDrawable(
								requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).resolveAttrColor(R.attr.rvPlaceholderColorPrimary),
								requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).resolveAttrColor(R.attr.spaceColor),
								dpToPx(58), dpToPx(12))
					}
				}
			})
			// size in pixels
			size(dpToPxFloat(0.6f).toInt())
			build()
		}.addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList))
	}

	override fun setStatusBar() {
		val config = ImmersionBar.with(this)
		// Marking the toolbar as the title bar lets ImmersionBar pad it below the status bar,
		// which gets the toolbar's background color.
		config.titleBar(requireView().findViewById<View>(R.id.mCommonToolbar))
		config.statusBarColorInt(requireView().findViewById<View>(R.id.mCommonToolbar).getAttrColor(R.attr.colorBackgroundFloating))
		config.autoDarkModeEnable(true, 0.3F)
		// With navigation mode 0 the navigation bar is made transparent and hidden.
		if (GlobalApp.appSetting.navigationMode == 0) {
			config.transparentNavigationBar()
			config.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
		}
		// None of the settings above take effect until init is called.
		config.init()
	}
}
