/*
 * Hosts four fragment tabs in a bottom CommonTabLayout and switches the tab bar's scroll behavior
 * by browse mode. initViews builds the tab-to-fragment map and hands it to the tab layout. It then
 * saves the tab layout's original CoordinatorLayout behavior, applies the current browse mode and
 * selects a starting tab. updateBottomNavBehavior runs again on every ON_BROWSE_MODE_CHANGE event.
 * It relies on initViews having saved the behavior first; otherwise mode 0 would restore null.
 * applyViewTheme recolors the content section and the tab layout from theme attributes.
 */
package com.pelnerex.vepor.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import com.example.commonlibrary.widget.tablayout.CommonTabLayout
import com.example.commonlibrary.widget.tablayout.listener.CustomTabEntity
import com.example.commonlibrary.widget.tablayout.listener.OnTabSelectListener
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.TabEntity
import com.pelnerex.vepor.ui.fragment.SuperTopicFollowFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicSortFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import app.util.ViewUtils

class SuperTopicCommunityActivity : BaseActivity() {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Behavior taken from the tab layout's own layout params in initViews, so mode 0 can put it
     * back after another mode cleared it; it stays null until initViews runs.
     */
    private var behavior: CoordinatorLayout.Behavior<View>? = null

    override fun getLayoutId(): Int? = 2131427380

    override fun applyViewTheme() {
        super.applyViewTheme()
        val mSecondSection = findViewById<FrameLayout>(R.id.mSecondSection)
        mSecondSection.setBackgroundColor(ViewUtils.getAttrColor(mSecondSection, 2130903207))
        findViewById<CommonTabLayout>(R.id.mBottomNavTab).apply {
            textUnselectColor = ViewUtils.getAttrColor(this, 2130904455)
            textSelectColor = ViewUtils.getAttrColor(this, 2130904544)
            iconNormalColor = ViewUtils.getAttrColor(this, 2130904455)
            iconSelectColor = ViewUtils.getAttrColor(this, R.attr.colorPrimary)
            // Runs after all four color properties are assigned.
            updateUI()
        }
    }

    /**
     * Browse mode 0 puts the captured behavior back and passes 0 as the last value to ViewUtils.setMargins. Any
     * other mode removes the behavior and passes ViewUtils.dpToPx(50) instead.
     */
    fun updateBottomNavBehavior() {
        if (GlobalApp.getAppSetting().browseMode == 0) {
            ViewUtils.setMargins(findViewById<FrameLayout>(R.id.mSecondSection), 0, 0, 0, 0)
            findViewById<CommonTabLayout>(R.id.mBottomNavTab).updateLayoutParams<CoordinatorLayout.LayoutParams> {
                // The qualifier is needed because, inside the LayoutParams lambda, a bare behavior
                // names the params' own property.
                behavior = this@SuperTopicCommunityActivity.behavior
            }
        } else {
            ViewUtils.setMargins(findViewById<FrameLayout>(R.id.mSecondSection), 0, 0, 0, ViewUtils.dpToPx(50))
            findViewById<CommonTabLayout>(R.id.mBottomNavTab).updateLayoutParams<CoordinatorLayout.LayoutParams> {
                behavior = null
            }
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        // The event is observed against this activity's lifecycle; its Boolean payload is ignored,
        // and the current setting is read again instead.
        LiveEventBus.get<Boolean>("ON_BROWSE_MODE_CHANGE").observe(this, Observer {
            updateBottomNavBehavior()
        })
    }

    override fun initData() {
        // Both callbacks of TabSelectListener do nothing, so selecting or reselecting a tab adds
        // no work here.
        findViewById<CommonTabLayout>(R.id.mBottomNavTab).setOnTabSelectListener(
            TabSelectListener()
        )
    }

    override fun initViews() {
        val mMainLayout = findViewById<CoordinatorLayout>(R.id.mMainLayout)
        ViewUtils.applyStatusBarPadding(this, mMainLayout)

        // The home and mine fragments get their tab title under FRAGMENT_TITLE and the sort
        // fragment gets a WEB_URL argument, while the follow fragment gets no arguments.
        val fragmentMap = mapOf(
            TabEntity(
                title = ViewUtils.getString(2131755386),
                selectedIcon = 2131755446,
                unselectedIcon = 2131755444,
            ) to SuperTopicHomeFragment().apply {
                arguments = Bundle().apply {
                    putString("FRAGMENT_TITLE", ViewUtils.getString(2131755386))
                }
            },
            TabEntity(
                title = "\u5206\u7c7b",
                selectedIcon = 2131755411,
                unselectedIcon = 2131755410,
            ) to SuperTopicSortFragment().apply {
                arguments = Bundle().apply {
                    putString("WEB_URL", "https://huati.weibo.cn")
                }
            },
            TabEntity(
                title = "\u5173\u6ce8",
                selectedIcon = 2131755461,
                unselectedIcon = 2131755459
            ) to SuperTopicFollowFragment(),
            TabEntity(
                title = ViewUtils.getString(2131755596),
                selectedIcon = 2131755468,
                unselectedIcon = 2131755467,
            ) to SuperTopicMineFragment().apply {
                arguments = Bundle().apply {
                    putString("FRAGMENT_TITLE", ViewUtils.getString(2131755596))
                }
            }
        )

        findViewById<CommonTabLayout>(R.id.mBottomNavTab).apply {
            setTabData(this@SuperTopicCommunityActivity, R.id.mBottomNavContainer, fragmentMap)
            // This must be read before updateBottomNavBehavior, because a non-zero browse mode
            // sets the params' behavior to null and the original would be lost; the cast throws if
            // the parent is not a CoordinatorLayout.
            this@SuperTopicCommunityActivity.behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
            updateBottomNavBehavior()
            // mapOf keeps insertion order, so index 2 is the third entry, the
            // SuperTopicFollowFragment tab.
            setCurrentTab(2)
        }
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity.
     */
    class TabSelectListener : OnTabSelectListener {

        override fun onTabSelect(position: Int, tabEntity: CustomTabEntity) {
            // DO NOTHING
        }

        override fun onTabReselect(position: Int, tabEntity: CustomTabEntity) {
            // DO NOTHING
        }
    }

}
