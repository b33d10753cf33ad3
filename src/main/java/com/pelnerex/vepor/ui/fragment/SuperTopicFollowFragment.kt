/*
 * Hosts a toolbar and a two-tab segment bar synced with a ViewPager that pages between
 * SuperTopicAllFollowFragment and SuperTopicUsualVisitFragment. onViewBound wires the views and
 * links tab and page selection both ways. updateTheme recolours the app bar, toolbar, back icon,
 * title and tabs from theme attributes, then reapplies the status bar. Every view is looked up
 * through a per-view cache that is cleared when the view is destroyed.
 */
package com.pelnerex.vepor.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.example.commonlibrary.widget.iconview.IconView
import com.example.commonlibrary.widget.tablayout.SegmentTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.noober.background.drawable.DrawableCreator
import app.ui.listener.SuperTopicFollowBackListener
import app.ui.listener.SuperTopicFollowTabListener
import com.gyf.immersionbar.ImmersionBar
import app.util.ViewUtils

class SuperTopicFollowFragment : BaseFragment() {
    /**
     * Both child fragments are created once with this host, and the pager adapter hands out these
     * same instances. Their order must match tabTitles by index.
     */
    val fragments: ArrayList<Fragment> = arrayListOf(
        SuperTopicAllFollowFragment().apply {
            arguments = Bundle().apply {
                putString("FRAGMENT_TITLE", ViewUtils.getString(2131755083))
                putString("KEYWORD", "")
            }
        },
        SuperTopicUsualVisitFragment().apply {
            arguments = Bundle().apply {
                putString("FRAGMENT_TITLE", ViewUtils.getString(2131755974))
                putString("KEYWORD", "")
            }
        }
    )

    /**
     * getPageTitle indexes this array, while getCount uses fragments.size, so both must stay the
     * same length.
     */
    val tabTitles = arrayOf("全部关注", "经常访问")
    override fun onViewBound() {
        (findCachedViewById(R.id.mCommonToolbarTitle) as AppCompatTextView).setText(2131755883)
        (findCachedViewById(R.id.mBackIcon) as IconView).setOnClickListener(SuperTopicFollowBackListener(this))
        val contentViewPager = findCachedViewById(R.id.mContentViewPager) as ViewPager
        // childFragmentManager nests the pages under this fragment, so they follow its lifecycle.
        contentViewPager.adapter =
            TabPagerAdapter(
                childFragmentManager
            )
        val draftTab = findCachedViewById(R.id.mDraftTab) as SegmentTabLayout
        draftTab.setTabData(tabTitles)
        // A tab tap is handled by the listener given this fragment, and a swipe updates the tab
        // via onPageSelected, keeping the two in step.
        draftTab.setOnTabSelectListener(SuperTopicFollowTabListener(this))
        contentViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                (findCachedViewById(R.id.mDraftTab) as SegmentTabLayout).currentTab = position
            }
        })
        contentViewPager.currentItem = 0

        (findCachedViewById(R.id.mDraftToolbar) as Toolbar).let {
            val lp: AppBarLayout.LayoutParams = it.layoutParams as AppBarLayout.LayoutParams
            // Scroll flags of 0 keep the toolbar fixed instead of scrolling away inside the
            // AppBarLayout.
            lp.scrollFlags = 0
            it.layoutParams = lp
        }
    }

    override fun setupStatusBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarView(2131231238)
        val draftToolbar = findCachedViewById(R.id.mDraftToolbar) as Toolbar
        // Uses the same theme attribute as the toolbar and app bar backgrounds, so the status bar
        // blends with them.
        bar.statusBarColorInt(ViewUtils.getAttrColor(draftToolbar, 2130904543)).autoDarkModeEnable(true, 0.3f)
        // When navigationBarMode is 0, the navigation bar is also made transparent and hidden.
        if (GlobalApp.appSetting.navigationBarMode == 0) {
            bar.transparentNavigationBar()
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        // init() applies all settings gathered on the builder above, so it must come last.
        bar.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override val layoutId: Int
        get() = 2131427373

    override fun getBindingView(): View? = null

    override fun onBindListeners() {}
    /**
     * Runs after the base theme update and ends with setupStatusBar, so the status bar picks up
     * the same recoloured toolbar attribute.
     */
    override fun updateTheme() {
        super.updateTheme()

        val tabAppBarLayout = findCachedViewById(R.id.mTabAppBarLayout) as AppBarLayout
        tabAppBarLayout.setBackgroundColor(ViewUtils.getAttrColor(tabAppBarLayout, 2130904543))
        val draftToolbar = findCachedViewById(R.id.mDraftToolbar) as Toolbar
        draftToolbar.setBackgroundColor(ViewUtils.getAttrColor(draftToolbar, 2130904543))
        (findCachedViewById(R.id.mBackIcon) as IconView).apply {
            // Gives the back icon an oval background with separate pressed and normal colours.
            background = (DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    ViewUtils.getAttrColor(this, 2130904544),
                    ViewUtils.getAttrColor(this, 2130904543)
                ).build())
            setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        }
        val commonToolbarTitle = findCachedViewById(R.id.mCommonToolbarTitle) as AppCompatTextView
        commonToolbarTitle.setTextColor(ViewUtils.getAttrColor(commonToolbarTitle, 2130904454))
        (findCachedViewById(R.id.mDraftTab) as SegmentTabLayout).apply {
            val backgroundColor = ViewUtils.getAttrColor(this, 2130903827)
            val lineColor = ViewUtils.getAttrColor(this, 2130903207)
            val itemColor = ViewUtils.getAttrColor(this, 2130904449)
            ViewUtils.getAttrColor(this, cn.jzvd.R.attr.colorPrimary)
            // The bar and its stroke share one colour, so the outline blends into the bar.
            this.barColor = backgroundColor
            this.barStrokeColor = backgroundColor
            this.indicatorColor = lineColor
            this.dividerColor = itemColor
            this.textUnselectColor = this.textSelectColor
            // Redraws the tab layout so the new colours show at once.
            this.invalidate()
            this.update()
        }
        setupStatusBar()
    }

    /**
     * Declared inner, so it reads the host's fragments and tabTitles directly.
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }

    //ViewCache
    var viewCache: HashMap<Int, View?>? = null

    override fun onDestroyViewCleanup() {
        viewCache?.clear()
    }
    /**
     * Works like findCachedView in the list fragment: a lazy map where a null result is looked up
     * again each time, and null is returned while the fragment has no view.
     */
    fun findCachedViewById(layoutId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![layoutId]
        if (view == null) {
            view = (getView() ?: return null).findViewById(layoutId)
            viewCache!![layoutId] = view
        }
        return view
    }
}
