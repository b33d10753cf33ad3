/*
 * Runs a keyword search screen: a submitted keyword goes to the injected presenter, and the
 * presenter reports back through the view callbacks below, mainly showShields, showShieldDetail
 * and the message methods. Results show in a RecyclerView fed by an injected adapter that has a
 * themed header and a custom divider. Scrolling to the end asks the presenter for more pages with
 * the last submitted keyword. A long press offers a one-entry popup whose listener gets the
 * pressed item. applyViewTheme redoes every themed color, the divider included, when the theme
 * changes.
 */
package com.pelnerex.vepor.ui.activity

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.contract.ShieldPresenter2
import app.mvp.contract.ShieldView2
import app.ui.callback.SearchShieldFocusTask
import app.ui.callback.SearchShieldRemoveListener
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseMvpActivity
import com.pelnerex.vepor.ext.applyDefaults
import app.util.ViewUtils.dip
import app.util.ViewUtils.dipF
import app.util.ViewUtils.dividerDrawable
import app.util.ViewUtils.hideKeyboard
import com.pelnerex.vepor.ext.releaseAppResources
import app.util.ViewUtils.showToast
import app.util.ViewUtils.themeColor
import app.util.getAttrColor
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.ShieldBean
import com.pelnerex.vepor.ui.adapter.ShieldBrowseAdapter
import com.noober.background.drawable.DrawableCreator
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_search_suggest.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SearchShieldActivity : BaseMvpActivity<ShieldPresenter2>(), ShieldView2 {

	/**
	 * Set only when a search is submitted, so load-more pages follow the submitted keyword even if
	 * the field has been edited since.
	 */
	var keyword = ""

	override fun getStateView(): View? {
		return mSearchSuggestRv
	}

	override fun getLayoutId(): Int? {
		return 2131427391
	}

	override fun initViews() {
		super.initViews()

		// The view is attached before any presenter call, so the callbacks below have a view to
		// report to.
		presenter.attachView(this)

		setupStatusBar()

		// search
		mSearchEt.setHint(2131755382)
		mSearchEt.postDelayed(SearchShieldFocusTask(this), 300)

		applyDefaults(mSearchSuggestContainer)

		// Pull-to-refresh is turned off, so new rows arrive only from a submitted search or from
		// load-more.
		mSearchRefresh.isEnabled = false

		// Turning off change animations lets rows rebound by notifyItemRangeChanged in
		// applyViewTheme redraw without a cross-fade.
		mSearchSuggestRv.layoutManager = LinearLayoutManager(this)
		(mSearchSuggestRv.itemAnimator as DefaultItemAnimator)
				.setSupportsChangeAnimations(false)

		adapter.addHeaderView(View(this).apply {
			// -1 is MATCH_PARENT. The height of 20 is in raw pixels, not dip. The tag lets
			// applyViewTheme find this view again to recolor it.
			layoutParams = LinearLayout.LayoutParams(-1, 20)
			tag = "header_view"

			setBackgroundColor(themeColor(this, 2130903827))
		})

		mSearchSuggestRv.setAdapter(adapter)

		setupDivider()

		adapter.loadMoreModule.setOnLoadMoreListener {
			// Rows are appended. hasMore picks between allowing another load and ending
			// pagination. Any exception puts the module into its failed state instead of crashing.
			lifecycleScope.launch {
				try {
					val entities = presenter.loadShields(true, keyword)

					adapter.addData(entities.list)

					if (entities.hasMore) {
						adapter.loadMoreModule.loadMoreComplete()
					} else {
						adapter.loadMoreModule.loadMoreEnd()
					}
				} catch (e: Exception) {
					e.printStackTrace()

					adapter.loadMoreModule.loadMoreFail()
				}
			}
		}
	}

	private fun setupDivider() {
		val builder = dividerBuilder()
				.visibilityProvider(object : VisibilityProvider {
					override fun isDividerVisible(grid: Grid, divider: Divider): Boolean {
						// Only horizontal dividers are drawn. The one whose originY is 1 is
						// skipped, as are first, last and side dividers.
						return !divider.orientation.isVertical
								&& (!divider.orientation.isHorizontal || divider.originY != 1)
								&& !divider.isFirstDivider
								&& !divider.isLastDivider
								&& !divider.isSideDivider
					}
				})
				.drawableProvider(object : DrawableProvider {
					override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
						// The drawable is rebuilt from the current theme colors on every call,
						// with dip(12) passed twice to dividerDrawable.
						return themeColor(mSearchSuggestRv, 2130903207)
								.run {
									dividerDrawable(
											this,
											themeColor(mSearchSuggestRv, 2130903720),
											dip(12),
											dip(12)
									)
								}
					}
				})
				.size(
						dipF(.6f).toInt(),
						0
				)

		val divider = builder.build()

		divider.addTo(mSearchSuggestRv)
	}

	/**
	 * Koin injects the adapter lazily, so it is first created when initViews uses it.
	 */
	private val adapter: ShieldBrowseAdapter by inject()

	override fun applyViewTheme() {
		super.applyViewTheme()

		mSearchSuggestToolbar.setBackgroundColor(themeColor(mSearchSuggestToolbar, 2130904543))

		mSearchBoxContainer.background = DrawableCreator.Builder()
				.setCornersRadius(dipF(100f))
				.setSolidColor(themeColor(mSearchBoxContainer, 2130904290))
				.build()

		mIconSearch.setTextColor(themeColor(mIconSearch, 2130904455))

		mSearchEt.apply {
			setTextColor(themeColor(this, 2130904455))
			setHintTextColor(themeColor(this, 2130904455))
		}

		mCloseBtn.apply {
			setTextColor(themeColor(this, 2130903207))

			background = DrawableCreator.Builder()
					.setShape(DrawableCreator.Shape.Oval)
					.setSolidColor(themeColor(this, 2130903212))
					.build()
		}

		mCancelBtn.setTextColor(themeColor(mCancelBtn, 2130904455))

		setupStatusBar()

		mSearchSuggestRv.setBackgroundColor(
				themeColor(mSearchSuggestRv, 2130903827)
		)

		adapter.headerLayout?.findViewWithTag<View>("header_view")?.run {
			setBackgroundColor(themeColor(this, 2130903827))
		}

		// A single decoration means the divider from setupDivider is present. It is swapped for a
		// freshly built one. Any other count leaves decorations untouched.
		if (mSearchSuggestRv.itemDecorationCount == 1) {
			mSearchSuggestRv.removeItemDecorationAt(0)

			setupDivider()
		}

		// The range starts at 1 when a header exists, so the header is skipped. The payload 19 is
		// passed to the adapter's partial bind.
		adapter.notifyItemRangeChanged(
				if (adapter.hasHeaderLayout()) 1 else 0,
				adapter.data.size,
				19
		)
	}

	private fun setupStatusBar() {
		ImmersionBar.with(this).apply {
			titleBar(mSearchSuggestToolbar)

			statusBarColorInt(mSearchSuggestToolbar.getAttrColor(2130904543))

			statusBarDarkFont(true, .3f)

			fitsSystemWindows(true)

			// navigationBarMode 0 makes the navigation bar transparent and hides it. Other values
			// leave it as it is.
			if (GlobalApp.appSetting.navigationBarMode == 0) {
				transparentNavigationBar()

				hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
			}
		}.init()
	}

	override fun initData() {
		mCloseBtn.setOnClickListener {
			mSearchEt.setText("")
		}

		mSearchEt.setOnEditorActionListener { _, actionId, _ ->
			when (actionId) {
				// keyword is captured before the suspend search, and the keyboard hides only after
				// searchShields returns. Returning true consumes GO. Every other action returns
				// false.
				EditorInfo.IME_ACTION_GO -> {
					lifecycleScope.launch {
						keyword = mSearchEt.text.toString()

						presenter.searchShields(keyword, false)

						hideKeyboard(this@SearchShieldActivity)
					}

					true
				}

				else -> false
			}
		}

		adapter.setOnItemLongClickListener { quickAdapter, _, position ->
			(quickAdapter.data[position] as ShieldBean)
					.let {
						XPopup.Builder(this)
								.asDownList(
										null,
										listOf(getString(2131755231)),
										selectListener = SearchShieldRemoveListener(this, it)
								)
					}
					.apply {
						show()
					}

			true
		}

		mCancelBtn.setOnClickListener {
			onBackPressed()
		}
	}

	override fun onBackPressed() {
		// The transition must be set before super finishes the activity.
		overridePendingTransition(
				2130771980,
				2130771980
		)

		super.onBackPressed()
	}

	override suspend fun loadData() {
		// Results are only loaded once a keyword is submitted
	}

	override fun onDestroy() {
		releaseAppResources(application)

		super.onDestroy()
	}

	override fun onResume() {
		super.onResume()

		mSearchEt.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// INVISIBLE keeps the button's layout space, so the search box does not shift. A
				// null Editable leaves visibility unchanged.
				s?.run {
					if (isBlank()) {
						mCloseBtn.visibility = View.INVISIBLE
					} else {
						mCloseBtn.visibility = View.VISIBLE
					}
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

			}
		})
	}

	override fun showShieldDetail(shieldBean: ShieldBean) {
		// The removed bean is dropped from the list. A toast appears only when that removal leaves
		// the list empty.
		adapter.removeItem(shieldBean)

		if (adapter.data.size == 0) {
			showToast(getString(2131755936))
		}
	}

	override fun showMessage(msg: String?, textColor: Int?, bgColor: Int?) {
		// Null colors fall back to the theme. Both message methods pass the same code 6 and the
		// same fallbacks.
		stateView?.onResult(
				6,
				msg,
				textColor ?: themeColor(mSearchEt, 2130903207),
				bgColor ?: themeColor(mSearchEt, 2130903209)
		)
	}

	override fun showErrorMessage(msg: String?, textColor: Int?, bgColor: Int?) {
		stateView?.onResult(
				6,
				msg,
				textColor ?: themeColor(mSearchEt, 2130903207),
				bgColor ?: themeColor(mSearchEt, 2130903209)
		)
	}

	override val presenter: ShieldPresenter2 by inject()

	override fun showShields(entities: CommonEntities<ShieldBean>) {
		// An empty result shows a toast and keeps the previous rows. Otherwise the data is
		// replaced and the content view is shown.
		if (entities.list.isEmpty()) {
			showToast(getString(2131755936))
		} else {
			adapter.setNewData(entities.list)

			showContent()
		}
	}

}
