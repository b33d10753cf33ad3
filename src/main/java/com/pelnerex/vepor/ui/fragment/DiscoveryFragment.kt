/*
 * Hosts the discovery screen: a rounded search box that opens the search-suggestion screen, and a
 * tab strip over a pager of three child fragments. The pages are built only in onLazyLoad, and
 * each child gets its tab title as the "FRAGMENT_TITLE" argument. updateTheme colours the app bar,
 * toolbar, search box and tabs from theme attributes, then re-runs initImmersionBar so the status
 * bar matches the new surface colour.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.pelnerex.vepor.ui.activity.SearchAllSuggestActivity
import app.util.ViewUtils
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.discovery_fragment.*

class DiscoveryFragment : BaseFragment() {
    override fun getBindingView(): View {
        return mDiscoveryVP
    }

    // The bar, its search box and the tab names take the theme's colours from the start: otherwise
    // updateTheme runs only on a day/night switch, and the tab layout's own grey and black showed on
    // the app bar's default colour.
    override fun initView() = updateTheme()

    override fun onBindListeners() {
        mSearchBoxContainer.setOnClickListener {
            // Opens the suggestion screen with an empty keyword and source 0, then turns off the
            // transition animation so the screen swaps in place.
            val searchIntent = Intent(requireActivity(), SearchAllSuggestActivity::class.java)
            searchIntent.putExtra("SEARCH_KEYWORD", "")
            searchIntent.putExtra("ACTIVITY_SEARCH_SUGGEST_SOURCE", 0)
            startActivity(searchIntent)
            requireActivity().overridePendingTransition(0, 0)
        }
    }

    override suspend fun onLazyLoad() {
        // Titles are stored topic, hot search, hot video, but the pages below put hot search
        // first, so every later use indexes 1, 0, 2.
        val titleC = arrayOf(ViewUtils.getStringRes(R.string.discovery_topic), ViewUtils.getStringRes(R.string.discovery_hot_search), ViewUtils.getStringRes(R.string.discovery_hot_video))
        val mFragments = arrayListOf<Fragment>(
            HotSearchFragment().apply {
                arguments = Bundle().apply {
                    putString("FRAGMENT_TITLE", titleC[1])
                }
            },
            RelatedTopicFragment().apply {
                arguments = Bundle().apply {
                    putString("FRAGMENT_TITLE", titleC[0])
                }
            },
            HotStatusFragment().apply {
                arguments = Bundle().apply {
                    putString("FRAGMENT_TITLE", titleC[2])
                }
            }
        )

        // The title array is reordered to the same 1, 0, 2 pattern, so the tab at position 0 reads
        // "hot search" and matches HotSearchFragment; changing either order alone mislabels the
        // tabs.
        mDiscoveryTab.setViewPager(mDiscoveryVP, arrayOf(titleC[1], titleC[0], titleC[2]), this, mFragments)
    }

    override fun onViewReady() {
        arguments?.getString("FRAGMENT_TITLE", "")
    }

    override fun updateTheme() {
        // Each colour is resolved against its own view, so it follows that view's current theme
        // rather than a cached value.
        super.updateTheme()
        mDiscoveryAppBar.apply {
            setBackgroundColor(ViewUtils.resolveThemeColor(mDiscoveryAppBar, R.attr.colorSurfaceVariant))
        }
        mDiscoveryToolbar.apply {
            setBackgroundColor(ViewUtils.resolveThemeColor(mDiscoveryToolbar, R.attr.colorSurfaceVariant))
        }

        // Search box
        mSearchBoxContainer.background = DrawableCreator.Builder().setSolidColor(ViewUtils.resolveThemeColor(mSearchBoxContainer, R.attr.colorSurface)).setCornersRadius(100.0f).build()
        mSearchBoxIcon.setTextColor(ViewUtils.resolveThemeColor(mSearchBoxIcon, R.attr.colorOnSurfaceVariant))
        mSearchBoxHint.setTextColor(ViewUtils.resolveThemeColor(mSearchBoxHint, R.attr.colorOnSurfaceVariant))

        // Tab
        mDiscoveryTab.setTabColors(ViewUtils.resolveThemeColor(mDiscoveryTab, R.attr.colorPrimary),
                ViewUtils.resolveThemeColor(mDiscoveryTab, R.attr.colorOnSurfaceSecondary),
                ViewUtils.resolveThemeColor(mDiscoveryTab, R.attr.colorPrimary))

        // Without this call the status bar would keep the previous theme's colour after a
        // day/night switch.
        initImmersionBar()
    }

    override fun initImmersionBar() {
        immersionBar {
            // Passing the toolbar lets ImmersionBar offset it below the status bar.
            titleBar(mDiscoveryToolbar)
            statusBarColorInt(ViewUtils.resolveThemeColor(mDiscoveryToolbar, R.attr.colorSurfaceVariant))
            autoStatusBarDarkModeEnable(true, 0.3f)

            // Only when the setting is 0 does the status bar become transparent and the navigation
            // bar get hidden; other values leave both bars as configured above.
            if (GlobalApp.getAppSetting().hideNavMode == 0) {
                transparentStatusBar()
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.discovery_fragment
    }
}
