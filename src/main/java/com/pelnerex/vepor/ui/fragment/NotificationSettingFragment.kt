/*
 * Shows a notification settings list of four rows, each pairing a title with a summary built from
 * `GlobalApp.appSetting`. Tapping a row opens an XPopup dialog: a single-choice down list for push
 * mode and analysis mode, and a checkbox list for the two alarm rows. Each dialog gets a listener
 * holding this fragment, the adapter and the row position. `onViewBound` loads the lazily built
 * rows and adds the divider, and `updateTheme` recolours the views and rebuilds the divider. Two
 * LiveEventBus events refresh the first row.
 */
package com.pelnerex.vepor.ui.fragment

import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import app.util.ViewUtils.createDividerDrawable
import app.util.ViewUtils.dp
import app.util.ViewUtils.dpFloat
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.string
import app.util.themeColorFromAttr
import app.util.attrColorRes
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ext.asCheckboxCenterList
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard
import com.pelnerex.vepor.ui.adapter.DisplaySettingAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.noober.background.drawable.DrawableCreator
import app.ui.listener.NotificationBackListener
import app.ui.listener.NotificationIndexListener
import app.ui.listener.NotificationIndexSelectListener
import app.ui.listener.NotificationStyleSelectListener
import app.ui.listener.NotificationTextSelectListener
import app.user.repository.AppRepository
import kotlinx.android.synthetic.main.common_list_layout.*
import org.koin.android.ext.android.inject

class NotificationSettingFragment : BaseFragment() {

    /**
     * Injected through Koin; the click handler passes it on to the dialog listeners as
     * `quickAdapter`.
     */
    val adapter: DisplaySettingAdapter by inject()
    private val mPresenter: AppRepository by inject()
    override fun getBindingView() = mCommonList
    /**
     * `pushIndex` indexes this list directly, so a stored value outside 0..1 throws when the rows
     * are built.
     */
    val pushOptions: List<String> by lazy { listOf(
        string(R.string.push_mode_1), string(R.string.push_mode_2)
    ) }
    val modeOptions: List<String> by lazy { listOf(
        string(R.string.notification_type_entity), string(R.string.notification_type_card)
    ) }
    /**
     * Positions here match the indices returned by `allowAlarmIndices()`.
     */
    private val allowAlarmOptions: List<String> by lazy { listOf(
        string(R.string.allow_notice_a),
        string(R.string.allow_notice_b),
        string(R.string.allow_notice_c),
        string(R.string.allow_notice_d),
        string(R.string.allow_notice_e),
        string(R.string.allow_notice_f)
    ) }
    /**
     * Holds only the b–e labels, so index 0 from `allowAlarmBarIndices()` is `allow_notice_b`.
     */
    private val allowAlarmBarOptions: List<String> by lazy { listOf(
        string(R.string.allow_notice_b),
        string(R.string.allow_notice_c),
        string(R.string.allow_notice_d),
        string(R.string.allow_notice_e)
    ) }

    /**
     * Built on first use in `onViewBound`, so summaries reflect the settings at that moment. Order
     * matters: the `ON_SET_PUSH_SETTING` observer rewrites `data[0]`, which must stay the push
     * row. Every row uses view type 2, the only type the click handler reacts to.
     */
    private val entities by lazy { ArrayList<DisplaySettingEntity>().apply {


        add(DisplaySettingEntity(2, SimpleSettingCard(
            string(R.string.push_setting),
            pushOptions[GlobalApp.appSetting.pushIndex]
        )))

        add(DisplaySettingEntity(2, SimpleSettingCard(
            string(R.string.allow_alarmbar),
            buildAllowAlarmBarLabels()
        )))

        add(DisplaySettingEntity(2, SimpleSettingCard(
            string(R.string.analysis_title),
            modeOptions[GlobalApp.appSetting.modeIndex]
        )))


        add(DisplaySettingEntity(2, SimpleSettingCard(
            string(R.string.allow_alarm),
            buildAllowAlarmLabels()
        )))

    }}

    override val layoutId: Int
        get() = R.layout.common_list_layout
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onBindListeners() {
        // The position is the adapter position, which is passed unchanged to each listener so it
        // can update that row.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            //单项列表按钮，点击入口处
            if (quickAdapter.getItemViewType(position) == 2) {
                (quickAdapter.data[position] as DisplaySettingEntity).simpleSettingCard?.apply {


                    // Rows are told apart by comparing the title with the localized resource
                    // string, not by position.
                    if (title == string(R.string.push_setting)) {
                        // The preselected item is found by matching the trimmed summary text; a
                        // summary not in `pushOptions` gives -1.
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            contentList = pushOptions,
                            checkedPosition = pushOptions.indexOf(summary.trim()),
                            selectListener = NotificationTextSelectListener(this@NotificationSettingFragment, quickAdapter as BaseMultiItemQuickAdapter<*, *>, position)
                        ).show()
                    }  else if (title == string(R.string.analysis_title)) {
                        XPopup.Builder(requireContext()).asDownList(
                            null,
                            contentList = modeOptions,
                            checkedPosition = modeOptions.indexOf(summary.trim()),
                            selectListener = NotificationStyleSelectListener(this@NotificationSettingFragment, quickAdapter as BaseMultiItemQuickAdapter<*, *>, position)
                        ).show()
                    } else if (title == string(R.string.allow_alarm)) {
                        val preSelect = summary.trim()
                        // The checked boxes come from the stored indices, not from the summary
                        // text.
                        XPopup.Builder(requireActivity()).asCheckboxCenterList(
                            title = string(R.string.allow_alarm),
                            data = allowAlarmOptions,
                            checkedPositionList = GlobalApp.appSetting.allowAlarmIndices(),
                            submitListener = NotificationIndexSelectListener(this@NotificationSettingFragment, quickAdapter as BaseMultiItemQuickAdapter<*, *>, position)
                        ).show()
                    } else if (title == string(R.string.allow_alarmbar)) {
                        val preSelect = summary.trim()
                        // These indices refer to the four-item bar list, and
                        // `NotificationIndexListener` receives the submitted selection.
                        XPopup.Builder(requireActivity()).asCheckboxCenterList(
                            title = string(R.string.allow_alarmbar),
                            data = allowAlarmBarOptions,
                            checkedPositionList = GlobalApp.appSetting.allowAlarmBarIndices(),
                            submitListener = NotificationIndexListener(this@NotificationSettingFragment, quickAdapter as BaseMultiItemQuickAdapter<*, *>, position)
                        ).show()
                    } 
                }
            }
        }
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // Any `onSettingChange` value redraws item 0 without changing its data.
        LiveEventBus.get("onSettingChange", Boolean::class.java).observe(this, Observer {
            adapter.notifyItemChanged(0)
        })
        // Only the value -1 is handled; it re-reads `pushIndex` and rewrites the push row summary.
        // For example, `pushIndex` 1 gives `push_mode_2`. The notify position adds
        // `headerLayoutCount` to allow for header views.
        LiveEventBus.get<Int>("ON_SET_PUSH_SETTING").observe(this, Observer {
            if (it == -1) {
                adapter.data[0].simpleSettingCard!!.summary = pushOptions[GlobalApp.appSetting.pushIndex]
                adapter.notifyItemChanged(adapter.headerLayoutCount + 0)
            }
        })
    }



    override fun updateTheme() {
        super.updateTheme()

        // Reads the colour from a theme attribute given by raw resource id rather than an `R.attr`
        // name.
        mCommonRefresh.setBackgroundColor(mCommonRefresh.themeColorFromAttr(2130903827))

        mCommonToolbar.setBackgroundColor(mCommonToolbar.themeColorFromAttr(R.attr.colorToolbar))
        mBackIcon.apply {
            // Oval ripple-less background: `iconColorDefaultSolid` while pressed, `colorToolbar`
            // otherwise.
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(themeColorFromAttr(R.attr.iconColorDefaultSolid), themeColorFromAttr(R.attr.colorToolbar))
                .build()
            setTextColor(themeColorFromAttr(2130904449))
        }
        mCommonToolbarTitle.apply {
            setTextColor(themeColorFromAttr(R.attr.colorForeground))
        }

        updateStatusBar()
        // Swaps the existing decoration for a fresh one built under the current theme; with no
        // decoration yet, nothing is added here.
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            setupDivider()
        }
        // Rebinds every data row after the headers, passing payload 19 so binding can take a
        // partial update path instead of a full rebind.
        adapter.notifyItemRangeChanged(adapter.headerLayoutCount, adapter.data.size, 19)
    }


    override fun onViewBound() {
        applyStatusBarPadding(mCommonContainer)
        // The toolbar title reuses the push setting string.
        mCommonToolbarTitle.text = string(R.string.push_setting)
        mBackIcon.setOnClickListener(NotificationBackListener(this))


        // Pull-to-refresh is switched off; the view only frames the list with 8dp of top padding.
        mCommonRefresh.apply {
            setPadding(0, dp(8), 0, 0)
            isEnabled = false
        }
        // Reading `entities` here triggers the lazy build, so the global setting must already be
        // loaded.
        adapter.setNewData(entities)
        mCommonList.adapter = adapter
        setupDivider()
    }

    /**
     * Joins option labels for the stored indices with the default ", " separator. For example, [0,
     * 2] gives "a, c" labels; an empty list gives the `none` string. An index above 5 throws.
     */
    fun buildAllowAlarmLabels(): String {
        return if (GlobalApp.appSetting.allowAlarmIndices().isEmpty()) {
            string(R.string.none)
        } else {
            GlobalApp.appSetting.allowAlarmIndices().joinToString { allowAlarmOptions[it] }
        }
    }

    /**
     * Same as above for the bar list, where valid indices are 0..3.
     */
    fun buildAllowAlarmBarLabels(): String {
        return if (GlobalApp.appSetting.allowAlarmBarIndices().isEmpty()) {
            string(R.string.none)
        } else {
            GlobalApp.appSetting.allowAlarmBarIndices().joinToString { allowAlarmBarOptions[it] }
        }
    }

    /**
     * Adds a divider to the list that draws itself from theme colours each time it is requested.
     */
    fun setupDivider() {
        requireContext().dividerBuilder().apply {
            drawableProvider(object : DrawableProvider {
                override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                    // Colours are read at draw time from the list's theme, with 12dp insets on
                    // both sides.
                    return createDividerDrawable(
                        mCommonList.themeColorFromAttr(R.attr.colorWindowBg),
                        mCommonList.themeColorFromAttr(R.attr.colorDivider),
                        dp(12),
                        dp(12)
                    )
                }
            })
            // The `dpFloat` value is truncated to whole pixels, so 1.8 becomes 1.
            size(dpFloat(0.6F).toInt(), TypedValue.COMPLEX_UNIT_PX)
        }.build().addTo(mCommonList)
    }

    override fun updateStatusBar() {
        // Uses the toolbar as the status bar backdrop in the toolbar colour, with dark icons
        // enabled past the 0.3 threshold. Display mode 0 also makes the navigation bar transparent
        // and hides it.
        immersionBar {
            statusBarView(mCommonToolbar)
            statusBarColorTransform(mCommonToolbar.attrColorRes(R.attr.colorToolbar))
            autoDarkModeEnable(true, 0.3F)
            if (GlobalApp.appSetting.displayMode() == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }
}
