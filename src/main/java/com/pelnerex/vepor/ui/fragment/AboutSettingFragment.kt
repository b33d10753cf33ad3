package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.mvp.bean.card.SimpleSettingCard
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.UserAgreementActivity
import com.pelnerex.vepor.ui.adapter.DisplaySettingAdapter
import com.noober.background.drawable.DrawableCreator
import core.util.android.view.ext.dividerDrawable
import core.util.android.view.ext.dp
import core.util.android.view.ext.dpToPx
import core.util.android.view.ext.resString
import core.util.android.view.ext.setupContainer
import core.util.android.view.ext.themeColor
import core.util.android.view.ext.themeColorRes
import kotlinx.android.synthetic.main.layout_common_rv.*
import org.koin.android.ext.android.inject

class AboutSettingFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.layout_common_rv

    override fun getBindingView(): View = mCommonList

    override fun updateTheme() {
        super.updateTheme()
        mCommonRefresh.setBackgroundColor(mCommonRefresh.themeColor(R.attr.colorPageBackground))
        mCommonToolbar.setBackgroundColor(mCommonToolbar.themeColor(R.attr.colorToolbarBackground))
        mBackIcon.apply {
            background = DrawableCreator.Builder()
                    .setShape(DrawableCreator.Shape.Oval)
                    .setPressedSolidColor(themeColor(R.attr.colorPressed), themeColor(R.attr.colorToolbarBackground))
                    .build()
        }.setTextColor(mBackIcon.themeColor(R.attr.colorHeading1))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.themeColor(R.attr.colorHeading0))
        initStatusBar()
        // Only a single existing divider is replaced. Rebuilding it draws the divider with the
        // current theme colours.
        if (mCommonList.itemDecorationCount == 1) {
            mCommonList.removeItemDecorationAt(0)
            initDivider()
        }
        // payload 19 makes the items refresh their theme colours
        getAdapter().notifyItemRangeChanged(if (getAdapter().hasHeaderLayout()) 1 else 0, getAdapter().data.size, 19)
    }

    /**
     * entities is built lazily here and needs an attached context. It is handed to the adapter
     * before the adapter is attached to the list.
     */
    override fun onViewBound() {
        setupContainer(mCommonContainer)
        mCommonToolbarTitle.setText(R.string.about_setting)
        mBackIcon.setOnClickListener { requireActivity().onBackPressed() }
        mCommonRefresh.setPadding(0, 8.dp, 0, 0)
        // The shared layout wraps the list in a refresh container; pull-to-refresh is switched off
        // on this page.
        mCommonRefresh.isEnabled = false
        getAdapter().setList(entities)
        mCommonList.adapter = getAdapter()
        initDivider()
    }

    override fun onBindListeners() {
        getAdapter().setOnItemClickListener { adapter, _, position ->
            if (adapter.getItemViewType(position) == 2) {
                val item = adapter.data[position] as DisplaySettingEntity
                item.simpleSettingCard?.let { settingCard ->
                    when(settingCard.title){
                        // Opens a fixed profile by uid, with an empty name.
                        resString(R.string.about_author) -> ProfileActivity.lunch(requireContext(), name = "", uid = 6372924324L.toString())
                        resString(R.string.user_agreement) -> requireContext().startActivity(Intent(requireContext(), UserAgreementActivity::class.java))
                    }
                }
            }
        }
    }

    private fun initDivider() {
        val builder = requireContext().dividerBuilder()
        builder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable = dividerDrawable(
                    mCommonList.themeColor(R.attr.colorCardBackground),
                    mCommonList.themeColor(R.attr.colorDivider),
                    12.dp,
                    12.dp
            )
        })
        // The thickness of 0.6dp is truncated to whole pixels. For example, 1.8 px at density 3
        // becomes 1.
        builder.size(0.6f.dpToPx().toInt(), 0)
        val divider = builder.build()
        divider.addTo(mCommonList)
    }

    override fun initStatusBar() = immersionBar {
        titleBar(mCommonToolbar)
        statusBarColor(mCommonToolbar.themeColorRes(R.attr.colorToolbarBackground))
        statusBarDarkFont(true, 0.3f)
        // A navigationBarMode of 0 hides the navigation bar on this page.
        if (GlobalApp.appSetting.navigationBarMode == 0) {
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            transparentNavigationBar()
        }
    }

    private val entities: List<DisplaySettingEntity> by lazy {
        mutableListOf<DisplaySettingEntity>().also { list ->
            val authorCard = SimpleSettingCard(resString(R.string.about_author), "", true)
            list.add(DisplaySettingEntity(2, authorCard))
            val versionTitle = resString(R.string.version)
            val context = requireContext()
            // If the package info lookup throws, the version summary falls back to an empty
            // string.
            val versionCard = SimpleSettingCard(versionTitle, try {
                "${resString(R.string.app_name)} ${context.packageManager.getPackageInfo(
                        context.packageName, 0).versionName}"
            } catch (e: Exception) {
                ""
            })
            list.add(DisplaySettingEntity(2, versionCard))
            val protocolCard = SimpleSettingCard(resString(R.string.user_agreement), "", true)
            list.add(DisplaySettingEntity(2, protocolCard))
        }
    }

    private val displayAdapter: DisplaySettingAdapter by inject()

    private fun getAdapter() = displayAdapter
}
