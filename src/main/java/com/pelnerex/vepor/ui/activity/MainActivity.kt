package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.example.commonlibrary.widget.tablayout.CommonTabLayout
import com.example.commonlibrary.widget.tablayout.listener.CustomTabEntity
import com.example.commonlibrary.widget.tablayout.listener.OnTabSelectListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.TabEntity
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.service.UnreadService
import com.pelnerex.vepor.ui.fragment.DiscoveryFragment
import com.pelnerex.vepor.ui.fragment.HomeFragment
import com.pelnerex.vepor.ui.fragment.MessageFragment
import com.pelnerex.vepor.ui.fragment.MineFragment
import app.util.ViewUtils

/**
 * The main screen: the Home, Message, Discovery and Mine tabs over a bottom bar (the Message tab
 * second, as ShowNotificationReceiver's HOME_INDEX 1 opens it). HOME_INDEX picks the tab to show,
 * also when the screen is brought to the front again. The screen starts UnreadService, and the
 * Message tab's badge shows the unread counts it passes on. The button over the bar opens the
 * composer of a new status.
 */
class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int? = R.layout.activity_main

    override fun applyViewTheme() {
        super.applyViewTheme()
        findViewById<CommonTabLayout>(R.id.mBottomNavTab).apply {
            setBackgroundColor(ViewUtils.getAttrColor(this, R.attr.colorCardBackground))
            textUnselectColor = ViewUtils.getAttrColor(this, R.attr.colorSecondaryText)
            textSelectColor = ViewUtils.getAttrColor(this, R.attr.colorPrimary)
            iconNormalColor = ViewUtils.getAttrColor(this, R.attr.colorSecondaryText)
            iconSelectColor = ViewUtils.getAttrColor(this, R.attr.colorPrimary)
            updateUI()
        }
    }

    override fun initViews() {
        ViewUtils.applyStatusBarPadding(this, findViewById<CoordinatorLayout>(R.id.mMainLayout))
        val tabs = mapOf<TabEntity, Fragment>(
            tab(R.string.main_tab_home, R.string.icon_tab_home_selected, R.string.icon_tab_home_normal) to HomeFragment(),
            tab(R.string.main_tab_message, R.string.icon_tab_message_selected, R.string.icon_tab_message_normal) to MessageFragment(),
            tab(R.string.main_tab_discovery, R.string.icon_tab_discovery_selected, R.string.icon_tab_discovery_normal) to DiscoveryFragment(),
            tab(R.string.main_tab_mine, R.string.icon_tab_mine_selected, R.string.icon_tab_mine_normal) to MineFragment()
        )
        tabs.forEach { (entity, fragment) ->
            fragment.arguments = Bundle().apply { putString("FRAGMENT_TITLE", entity.title) }
        }
        findViewById<CommonTabLayout>(R.id.mBottomNavTab).apply {
            setTabData(this@MainActivity, R.id.mBottomNavContainer, tabs)
            setCurrentTab(intent.getIntExtra("HOME_INDEX", 0))
            // the Home tab tapped while it shows goes back to the top and refreshes
            setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int, tab: CustomTabEntity) {}
                override fun onTabReselect(position: Int, tab: CustomTabEntity) {
                    (tabs.values.elementAt(position) as? HomeFragment)?.onFragmentReselected()
                }
            })
        }
        findViewById<View>(R.id.mNewStatusBtn).setOnClickListener {
            startActivity(Intent(this, NewStatusActivity::class.java))
        }
        startService(Intent(this, UnreadService::class.java))
    }

    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus.get<UnreadMessage>("PASS_UNREAD_MESSAGE").observeSticky(this, Observer {
            findViewById<CommonTabLayout>(R.id.mBottomNavTab).apply {
                if (it.total > 0) showMsg(MESSAGE_TAB, it.total) else hideMsg(MESSAGE_TAB)
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (intent.hasExtra("HOME_INDEX")) {
            findViewById<CommonTabLayout>(R.id.mBottomNavTab).setCurrentTab(intent.getIntExtra("HOME_INDEX", 0))
        }
    }

    private fun tab(title: Int, selectedIcon: Int, unselectedIcon: Int) =
        TabEntity(ViewUtils.getString(title), selectedIcon, unselectedIcon)

    companion object {
        /** The Message tab's position in the bottom bar. */
        const val MESSAGE_TAB = 1
    }
}
