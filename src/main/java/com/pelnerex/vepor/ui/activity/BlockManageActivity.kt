package com.pelnerex.vepor.ui.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.callback.BlockManageBackClickListener
import app.util.view.ext.common.ViewUtils
import com.example.commonlibrary.widget.iconview.IconView
import com.example.commonlibrary.widget.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.ui.fragment.ShieldKeywordFragment
import com.pelnerex.vepor.ui.fragment.ShieldUserFragment
import com.noober.background.drawable.DrawableCreator
import com.gyf.immersionbar.ImmersionBar

class BlockManageActivity : BaseActivity() {
    private var contactUser: ContactUserEntity? = null

    override fun getLayoutId(): Int? {
        return R.layout.activity_block_manage
    }

    override fun initParams() {
        // This is null when the extra is absent. It is passed on unchanged to ShieldUserFragment.
        contactUser = intent.getParcelableExtra("BLOCK_USER")
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        // The app bar takes the theme's background colour each time the theme is applied.
        with(findViewCached(R.id.mTabAppBarLayout) as AppBarLayout) {
            setBackgroundColor(ViewUtils.resolveThemeColor(findViewCached(R.id.mTabAppBarLayout) as AppBarLayout, R.attr.backgroundColor))
        }
        with(findViewCached(R.id.mBackIcon) as IconView) {
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    ViewUtils.resolveThemeColor(findViewCached(R.id.mBackIcon) as IconView, R.attr.iconPressedColor),
                    ViewUtils.resolveThemeColor(findViewCached(R.id.mBackIcon) as IconView, R.attr.colorAccent)
                )
                .build()
            setTextColor(
                ViewUtils.resolveThemeColor(
                    findViewCached(R.id.mBackIcon) as IconView,
                    R.attr.colorIcon
                )
            )
        }

        with(findViewCached(R.id.mDraftToolbarTitle) as AppCompatTextView) {
            setTextColor(ViewUtils.resolveThemeColor(findViewCached(R.id.mDraftToolbarTitle) as AppCompatTextView, R.attr.textColor))
        }
        // Runs again here so the bar colour follows the theme colours just applied. initViews also
        // calls it.
        initImmersionBar()
        val tabLayout = findViewCached(R.id.mDraftTab) as SlidingTabLayout
        val indicatorColor = ViewUtils.resolveThemeColor(
            findViewCached(R.id.mDraftTab) as SlidingTabLayout,
            R.attr.colorPrimary
        )
        val textSelectColor = ViewUtils.resolveThemeColor(
            findViewCached(R.id.mDraftTab) as SlidingTabLayout,
            R.attr.colorIcon
        )
        // This colour is resolved but not passed on
        ViewUtils.resolveThemeColor(
            findViewCached(R.id.mDraftTab) as SlidingTabLayout,
            R.attr.colorPrimary
        )
        tabLayout.setTabColors(indicatorColor, textSelectColor)
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarView(R.id.mDraftToolbar)
            statusBarColorInt(ViewUtils.getThemeColor(findViewCached(R.id.mDraftHiddenView), R.attr.backgroundColor))
            autoDarkModeEnable(true, 0.3f)
            // With immersionMode 0, the navigation bar is hidden as well.
            if (GlobalApp.appSetting.immersionMode == 0) {
                transparentNavigationBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }.init()
    }

    override fun initViews() {
        // Window insets are applied to the coordinator layout before the bars are set up.
        ViewUtils.applyWindowInsets(this, findViewCached(R.id.mTabLayout) as CoordinatorLayout)
        initImmersionBar()
        (findViewCached(R.id.mDraftToolbarTitle) as AppCompatTextView).setText(R.string.blocked_list)
        (findViewCached(R.id.mBackIcon) as IconView).setOnClickListener(
            BlockManageBackClickListener(
                this
            )
        )
        // The title order must match the fragment order: index 0 is the blocked users page, index
        // 1 the keywords page.
        val titles = arrayOf(ViewUtils.getStringRes(R.string.block_title_0), ViewUtils.getStringRes(R.string.block_title_1))
        val fragments = arrayListOf<Fragment>(
            ShieldUserFragment().apply {
                arguments = Bundle().apply {
                    putString("FRAGMENT_TITLE", titles[0])
                    putParcelable("CONTACT_USER", contactUser)
                }
            },
            ShieldKeywordFragment().apply {
                arguments = Bundle().apply {
                    putString("FRAGMENT_TITLE", titles[1])
                }
            }
        )
        (findViewCached(R.id.mDraftTab) as SlidingTabLayout).setViewPager(
            (findViewCached(R.id.mContentViewPager) as ViewPager),
            titles,
            this,
            fragments
        )
    }

    private var viewCache: HashMap<Int, View>? = null
    fun findViewCached(id: Int): View {
        // The map is created on the first miss. After that, each id is looked up once and then
        // served from the map.
        return viewCache?.get(id) ?: findViewById<View>(id).also {
            viewCache = viewCache ?: HashMap()
            viewCache!!.put(id, it)
        }
    }
}
