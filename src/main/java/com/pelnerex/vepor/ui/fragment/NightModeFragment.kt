/*
 * Shows a settings screen with three single-choice night mode rows, where the chosen index is the
 * first element of GlobalApp.appSetting.nightThemeList. onViewBound fills the adapter from that
 * stored value, attaches it to the list and adds the divider. Tapping a different row moves the
 * check, saves the new value through AppRepository and posts UPDATE_THEME on LiveEventBus.
 * updateTheme then recolors the toolbar, back icon and list, rebuilds the divider and rebinds the
 * rows.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard
import com.pelnerex.vepor.ui.adapter.NightModeSettingAdapter
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.user.repository.AppRepository
import app.ui.listener.NightModeBackListener
import app.util.ViewUtils
import org.koin.android.ext.android.get
import kotlin.LazyThreadSafetyMode

class NightModeFragment : BaseFragment() {
    /**
     * The adapter comes from Koin on first access; synchronized lazy init makes every access share
     * one instance.
     */
    private val adapterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<NightModeSettingAdapter>() }
    private val adapter: NightModeSettingAdapter
        get() = adapterLazy.value

    /**
     * The repository is resolved only when a new choice is saved.
     */
    private val settingStoreLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AppRepository>() }
    /**
     * requireView throws if this is read before the view exists or after it is destroyed.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("bindingViewValue")
    override val bindingView: View?
        get() = requireView().findViewById(R.id.mCommonList)

    override fun onBindListeners() {
        // Positions map to stored values, so tapping row 2 while the stored value is 0 unchecks
        // row 0, checks row 2 and stores [2].
        adapter.setOnItemClickListener { _, _, position: Int ->
            val preIndex = GlobalApp.appSetting.nightThemeList[0]
            // Tapping the row that is already selected saves nothing and posts no theme event.
            if (position != preIndex) {
                adapter.data[preIndex].isChecked = false
                adapter.data[position].isChecked = true

                // Two rows change state, so the whole list is redrawn.
                adapter.notifyDataSetChanged()
                //store preferral
                val setting = GlobalApp.appSetting
                // Only positions 0 to 2 exist, matching the three rows set in onViewBound.
                when(position){
                    0-> setting.nightThemeList = mutableListOf(0)
                    1-> setting.nightThemeList = mutableListOf(1)
                    2 -> setting.nightThemeList = mutableListOf(2)
                }
                // The setting is saved first, then kept as the in-memory app setting that later
                // reads use.
                settingStoreLazy.value.insertAppSetting(setting)
                GlobalApp.appSetting = setting

                // Observers of UPDATE_THEME re-apply the theme, which reaches updateTheme here.
                LiveEventBus.get<Boolean>("UPDATE_THEME").post(true)
            }
        }
    }
    override fun onViewBound() {

        requireView().findViewById<LinearLayoutCompat>(R.id.mCommonContainer).let {
            ViewUtils.applyStatusBarPadding(requireContext(), it)
        }
        // setup toolbar title
        requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).text = ViewUtils.getString(2131755683)

        requireView().findViewById<IconView>(R.id.mBackIcon).apply {
            setOnClickListener(NightModeBackListener(this@NightModeFragment))
        }
        // Adds 8dp above the list content.
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).let {
            it.setPadding(0, ViewUtils.dp2px(8), 0, 0)
        }
        //不允许下拉刷新
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).let {
            it.isEnabled = false
        }

        val adapter = adapter
        // Each row is checked when its index equals the stored value, so one row is checked when
        // that value is 0, 1 or 2.
        adapter.setList(mutableListOf(
                SimpleSettingCard(ViewUtils.getString(2131755176), "", isMultiChoiceMode = false, isChecked = GlobalApp.appSetting.nightThemeList[0] == 0),
                SimpleSettingCard(ViewUtils.getString(2131755695), "", isMultiChoiceMode = false, isChecked = 1 == GlobalApp.appSetting.nightThemeList[0]),
                SimpleSettingCard(ViewUtils.getString(2131755100), "", isMultiChoiceMode = false, isChecked = 2 == GlobalApp.appSetting.nightThemeList[0])
        ))
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).adapter = adapter
        // The divider is added after the adapter is attached; updateTheme later replaces this one
        // decoration.
        addDivider()
    }

    /**
     * Reads every color from theme attributes again so the screen follows the current theme.
     */
    override fun updateTheme() {
        super.updateTheme()
        applyStatusBar()
        // setup content list
        requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, 2130903827))
        }

        requireView().findViewById<View>(R.id.mCommonToolbar).let {
            it.setBackgroundColor(ViewUtils.getAttrColor(it, 2130904543))
        }

        requireView().findViewById<IconView>(R.id.mBackIcon).let {
            it.background = DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setPressedSolidColor(ViewUtils.getAttrColor(it, 2130904544),
                            ViewUtils.getAttrColor(it, 2130904543))
                    .build()
        }
        requireView().findViewById<IconView>(R.id.mBackIcon).let {
            it.setTextColor(ViewUtils.getAttrColor(it, 2130904449))
        }
        requireView().findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).apply {
            setTextColor(ViewUtils.getAttrColor(this, 2130904454))
        }

        // update divider
        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).let {
            // The divider is removed and re-added only when exactly one decoration is present, so
            // it is replaced with current colors and does not stack.
            if (it.itemDecorationCount == 1) {
                it.removeItemDecorationAt(0)
                addDivider()
            }
        }

        // Skips a header row if present and passes payload 19 so the rows can update without a
        // full rebind.
        val positionStart = if (adapter.hasHeaderLayout()) 1 else 0
        adapter.notifyItemRangeChanged(positionStart, adapter.data.size, 19)
    }

    /**
     * Each divider picks its drawable: the one whose originY equals the line count gets a plain
     * color, and the others get a two-color divider inset 12dp on both sides; every divider is 1
     * pixel thick.
     */
    private fun addDivider() {
        requireContext().dividerBuilder()
                .drawableProvider(object : DrawableProvider {
                    override fun getDividerDrawable(gridInfo: Grid, params: Divider): Drawable {
                        return if (params.originY == gridInfo.linesCount) {
                            ColorDrawable(ViewUtils.getAttrColor(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList), 2130903632))
                        } else {
                            requireView().findViewById<VerticalRecyclerView>(R.id.mCommonList).let {
                                ViewUtils.createDividerDrawable(ViewUtils.getAttrColor(it, 2130903207),
                                        ViewUtils.getAttrColor(it, 2130903720),
                                        ViewUtils.dp2px(12),
                                        ViewUtils.dp2px(12))
                            }
                        }
                    }
                })
                .size(1)
                .build().addTo(requireView().findViewById(R.id.mCommonList))
    }

    /**
     * Uses the toolbar as the title bar and gives the status bar the toolbar color, with dark
     * status icons enabled automatically at a 0.3 threshold. When navBarState is 0, the navigation
     * bar is made transparent and hidden. init applies all of this.
     */
    override fun applyStatusBar() {
        ImmersionBar.with(this@NightModeFragment).let { configurator ->
            configurator.titleBar(requireView().findViewById<View>(R.id.mCommonToolbar))
            val sysBackground = requireView().findViewById<View>(R.id.mCommonToolbar).let { ViewUtils.getAttrColor(it, 2130904543) }
            configurator.statusBarColorInt(sysBackground)
            configurator.autoDarkModeEnable(true, 0.3f)
            if (GlobalApp.appSetting.navBarState == 0) {
                configurator.transparentNavigationBar()
                configurator.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }

            configurator.init()
        }
    }

    /**
     * This layout must contain every view id this class looks up.
     */
    override val layoutId: Int
        get() = 2131427405
}
