package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.ui.callback.AtMessageBackClickListener
import app.ui.callback.AtMessagePagerListener
import app.util.ViewUtils
import com.example.commonlibrary.widget.iconview.IconView
import com.example.commonlibrary.widget.tablayout.SegmentTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.fragment.AtCommentFragment
import com.pelnerex.vepor.ui.fragment.AtStatusFragment

/**
 * "@me": two tabs, statuses (0) and comments (1) that mention the current user. AT_MSG_INDEX picks
 * the tab, UNREAD_MSG carries the unread counts; the count of a tab is reset once it is shown.
 */
class AtMessageActivity : BaseActivity() {
    var tabIndex = 0
    private var unreadMessage: UnreadMessage? = null

    override fun getLayoutId(): Int = R.layout.activity_at_msg

    override fun initParams() {
        tabIndex = intent.getIntExtra("AT_MSG_INDEX", 0)
        unreadMessage = intent.getParcelableExtra("UNREAD_MSG")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        tabIndex = intent?.getIntExtra("AT_MSG_INDEX", 0) ?: 0
        unreadMessage = intent?.getParcelableExtra("UNREAD_MSG")
        findViewById<ViewPager>(R.id.mContentViewPager).currentItem = tabIndex
        findViewById<SegmentTabLayout>(R.id.mDraftTab).setCurrentTab(tabIndex)
        dispatchUnreadState()
    }

    override fun initViews() {
        setupImmersionBar()
        findViewById<IconView>(R.id.mBackIcon).setOnClickListener(AtMessageBackClickListener(this))
        val titles = arrayOf(ViewUtils.getString(R.string.mobile_history), ViewUtils.getString(R.string.tab_comments))
        val fragments = listOf<Fragment>(AtStatusFragment(), AtCommentFragment())
        fragments.forEachIndexed { i, fragment ->
            fragment.arguments = Bundle().apply { putString("FRAGMENT_TITLE", titles[i]) }
        }
        val pager = findViewById<ViewPager>(R.id.mContentViewPager)
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
        }
        val tab = findViewById<SegmentTabLayout>(R.id.mDraftTab)
        tab.setTabData(titles)
        tab.setOnTabSelectListener(AtMessagePagerListener(this))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tab.setCurrentTab(position)
                tabIndex = position
                dispatchUnreadState()
            }
        })
        pager.currentItem = tabIndex
        tab.setCurrentTab(tabIndex)
        dispatchUnreadState()
    }

    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR").observeSticky(this, Observer {
            if (it == "AtMessageActivity") setupImmersionBar()
        })
    }

    /**
     * Resets on the server the unread count of the tab now shown (mention_status or mention_cmt)
     * through LowNetWorkService, and forgets it here.
     */
    fun dispatchUnreadState() {
        val unread = unreadMessage ?: return
        val reset = if (tabIndex == 0) UnreadMessage(mentionStatus = unread.mentionStatus)
        else UnreadMessage(mentionCmt = unread.mentionCmt)
        if (reset.mentionStatus == 0 && reset.mentionCmt == 0) return
        if (tabIndex == 0) unread.mentionStatus = 0 else unread.mentionCmt = 0
        startService(Intent(this, LowNetWorkService::class.java).putExtra(
            "ON_ADD_NETWORK_TASK", NetWorkTask(tabIndex.toString(), NetWorkCategory.RESET_MSG_COUNT, reset)
        ))
    }

    private fun setupImmersionBar() {
        ImmersionBar.with(this)
            .statusBarView(R.id.mDraftHiddenView)
            .statusBarColorInt(ViewUtils.getAttrColor(findViewById(R.id.mDraftHiddenView), R.attr.colorPrimary))
            .autoDarkModeEnable(true, 0.3f)
            .init()
    }
}
