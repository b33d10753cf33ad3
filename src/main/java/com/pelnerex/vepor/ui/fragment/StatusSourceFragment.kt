/*
 * Shows a refreshable list of status sources and lets the user mark one as current. Data comes
 * from the injected presenter: loadData, the pull-to-refresh listener and the callback from
 * createCallback each call updateSetting with userId. Results come back through showSources, and
 * onPostAction stops the refresh spinner. A click flags the chosen source, stores it in the global
 * app setting and asks the presenter for the setting value again. updateTheme recolors the
 * toolbar, back icon, status bar, divider and rows.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.ViewUtils
import app.util.dp
import app.util.dpToPx
import app.util.getThemeColor
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseMvpFragment
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.StatusSource
import com.pelnerex.vepor.ui.adapter.StatusSourceAdapter
import com.noober.background.drawable.DrawableCreator
import app.fragment.backpress.FragmentBackPress
import app.mvp.contract.SettingPresenter
import app.mvp.contract.SettingView
import app.ui.listener.StatusSourceBackListener
import kotlinx.android.synthetic.main.fragment_common_list.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class StatusSourceFragment : BaseMvpFragment<SettingPresenter>(), SettingView {

    companion object {
        const val  defaultIndex = 0
    }

    override fun getBindingView(): View = mCommonList

    override val presenter: SettingPresenter by inject()

    /**
     * Stays 0 unless onViewReady finds a USER_ID argument, and it is passed unchanged to every
     * updateSetting call.
     */
    private var userId: Long = 0L

    private val adapter: StatusSourceAdapter by inject()

    /**
     * A playing Jzvd video takes the press first. Otherwise the activity result is set to OK with
     * TOOL_MAN 1 before FragmentBackPress decides, so the caller gets that result however the
     * press is then handled.
     */
    override fun handlesBackPress(): Boolean {
        if (Jzvd.backPress()) {
            return true
        }
        requireActivity().setResult(Activity.RESULT_OK,Intent().putExtra("TOOL_MAN",1))
        return FragmentBackPress.handleBackPress(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_common_list

    override fun onBindListeners() {
        adapter.setOnItemClickListener(OnItemClickListener { baseAdapter, _, pos ->
            val source = baseAdapter.data[pos] as StatusSource
            val items = baseAdapter.data as MutableList<StatusSource>
            // Mark only the clicked source as the current one
            var i = defaultIndex
            // The counter starts at defaultIndex, which must stay 0 for i to match list positions.
            // With three items and pos 1, the flags become false, true, false.
            items.forEach {it ->
                it.current = i == pos
                i ++
            }
            // The whole list is redrawn because the previously current item can be at any
            // position.
            adapter.notifyDataSetChanged()
            GlobalApp.appSetting.updateSource(source)
            presenter.getSettingValue(GlobalApp.appSetting)
        })
    }

    override fun onViewBound() {
        super.onViewBound()

        presenter.attachView(this)

        ViewUtils.applyStatusBarPadding(requireContext(),mCommonContainer)

        mCommonToolbarTitle.setText(R.string.status_source)

        mBackIcon.setOnClickListener(StatusSourceBackListener(this))
        // Refresh passes init = false, while loadData and the created callback pass true.
        mCommonRefresh.setOnRefreshListener {
            lifecycleScope.launch {
                presenter.updateSetting(
                    init = false,
                    userId = userId
                )
            }
        }
        mCommonList.adapter = adapter
        initDivider()
    }

    override suspend fun loadData() {
        presenter.updateSetting(
            init = true,
            userId = userId
        )
    }

    override fun onPostAction() {
        mCommonRefresh.isRefreshing = false
    }

    override fun createCallback(): () -> Unit =
        {
            lifecycleScope.launch {
                presenter.updateSetting(
                    init = true,
                    userId = userId
                )
            }
        }


    override fun onViewReady() {
        arguments?.let {
            userId = it.getLong("USER_ID", 0L)
        }
    }

    override fun showSources(entities: CommonEntities<StatusSource>) {

        // On an empty result the adapter keeps its current list. showEmpty runs in both branches.
        if (entities.isEmpty()) {
            ViewUtils.showEmptyState(this)
        } else {
            adapter.setList(entities.list)
        }
        showEmpty()
    }

    override fun updateTheme() {
        super.updateTheme()

        mCommonRefresh.setBackgroundColor(mCommonRefresh.getThemeColor(R.attr.common_background))
        mCommonToolbar.setBackgroundColor(mCommonToolbar.getThemeColor(R.attr.common_backgroundColor))

        mBackIcon.setBackground(DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(
                mBackIcon.getThemeColor(R.attr.commonDarkIconColor),
                mBackIcon.getThemeColor(
                    R.attr.common_backgroundColor
                )
            ).build())
        mBackIcon.setTextColor(mBackIcon.getThemeColor(R.attr.common_theme_text_color))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.getThemeColor(R.attr.common_textColor))

        updateStatusBar()

        // Rebuild the divider so it picks up the new theme colors
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            initDivider()
        }

        // Starting at headerLayoutCount skips the header views. Payload 19 goes to the adapter so
        // it can do a partial rebind.
        adapter.notifyItemRangeChanged(
            adapter.headerLayoutCount,
            adapter.data.size,
            19
        )
    }

    private fun initDivider() {
        requireContext().dividerBuilder().apply {
            drawableProvider(object : DrawableProvider {
                // Every divider gets the same drawable, built from the current theme colors with
                // 12.dp values, whatever grid or position it has.
                override fun getDividerDrawable(
                    grid: Grid,
                    divider: Divider
                ): Drawable {
                    return ViewUtils.createDividerDrawable(
                        mCommonList.getThemeColor(R.attr.commonButtonColor),
                        mCommonList.getThemeColor(R.attr.commonOffsetColor), 12.dp,
                        12.dp
                    )
                }
            })
            // The 0.6dp thickness is converted to pixels and truncated. At density 3, for example,
            // 1.8 becomes 1 pixel.
            size(0.6F.dpToPx().toInt(), 0)
            build().addTo(mCommonList)
        }

    }


    override fun updateStatusBar() {
        ImmersionBar.with(this).apply {
            titleBar(mCommonToolbar)
            statusBarColorInt(mCommonToolbar.getThemeColor(R.attr.common_backgroundColor))
            autoDarkModeEnable(true, 0.3F)
            // Only navigation bar mode 0 makes the navigation bar transparent and hides it. Other
            // modes leave it as it is.
            if (GlobalApp.appSetting.navigationBarMode() == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

}
