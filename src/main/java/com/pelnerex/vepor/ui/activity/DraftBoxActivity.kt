/*
 * Shows the user's drafts in two tabs over a view pager: status drafts first, then comment drafts.
 * The tab it opens on comes from the "DRAFT_INDEX" intent extra, stored in draftIndex. A running
 * instance that gets a new intent jumps the pager to the new index. The status and navigation bars
 * are set up by setupImmersionBar, which runs from initViews and from applyViewTheme. It also runs
 * again whenever a sticky "UPDATE_IMMERSION_BAR" event carries this activity's name.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.ui.fragment.CommentDraftFragment
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils
import kotlinx.android.synthetic.main.activity_draft_box.*

class DraftBoxActivity : BaseActivity() {
    // Pager position to show: 0 is the status-draft tab and 1 the comment-draft tab, in the order
    // the fragments are listed in initViews.
    private var draftIndex = 0

    override fun getLayoutId(): Int
        = 2131427399

    override fun initParams() {
        // If the extra is missing, the first tab is used.
        draftIndex = intent.getIntExtra("DRAFT_INDEX", DEFAULT_DRAFT_INDEX)
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        mDraftHiddenView.setBackgroundColor(ViewUtils.getAttrColor(mDraftHiddenView, 2130904543))
        mTabAppBarLayout.setBackgroundColor(ViewUtils.getAttrColor(mTabAppBarLayout, 2130904543))
        mBackIcon.setTextColor(ViewUtils.getAttrColor(mBackIcon, 2130904449))
        mBackIcon.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                        ViewUtils.getAttrColor(mBackIcon, 2130904544),
                        ViewUtils.getAttrColor(mBackIcon, 2130903632)
                )
                .build()
        mDraftToolbarTitle.setTextColor(ViewUtils.getAttrColor(mDraftToolbarTitle, 2130904454))
        mDraftTab.setTabColors(
                ViewUtils.getAttrColor(mDraftTab, R.attr.colorPrimary),
                ViewUtils.getAttrColor(mDraftTab, 2130904449),
                ViewUtils.getAttrColor(mDraftTab, R.attr.colorPrimary)
        )
        setupImmersionBar()
    }

    private fun setupImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarView(R.id.mTabToolbar)
        // Uses the same attribute as the hidden view's background in applyViewTheme, so the status
        // bar matches the header.
        immersionBar.statusBarColorInt(ViewUtils.getAttrColor(mDraftHiddenView, 2130904543))
        // Lets ImmersionBar choose dark or light status-bar icons from how bright the bar color
        // is.
        immersionBar.autoDarkModeEnable(true, 0.3f)
        // Only navigation-bar mode 0 makes the navigation bar transparent and hides it; any other
        // mode leaves it unchanged.
        if (GlobalApp.appSetting.navigationBarMode == 0) {
            immersionBar.transparentNavigationBar()
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        // None of the settings above take effect until init applies them.
        immersionBar.init()
    }

    override fun observeEvents() {
        super.observeEvents()
        LiveEventBus.get<String>("UPDATE_IMMERSION_BAR")
                .observeSticky(this, Observer {
                    // Events naming other screens are ignored.
                    if (it == "DraftBoxActivity") setupImmersionBar()
                })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or a missing extra resets the index to 0.
        draftIndex = intent?.getIntExtra("DRAFT_INDEX", 0) ?: 0
        mContentViewPager.currentItem = draftIndex
    }

    override fun initViews() {
        ViewUtils.applyStatusBarPadding(this, mTabLayout)
        setupImmersionBar()
        mBackIcon.setOnClickListener { finish() }
        // The title order must match the fragment order below, because each fragment gets its
        // title under "FRAGMENT_TITLE".
        val titles = arrayOf(ViewUtils.getString(2131755863), ViewUtils.getString(2131755181))
        val fragments = arrayListOf<Fragment>(
                StatusDraftFragment().apply {
                    arguments = Bundle().apply {
                        putString("FRAGMENT_TITLE", titles[0])
                    }
                },
                CommentDraftFragment().apply {
                    arguments = Bundle().apply {
                        putString("FRAGMENT_TITLE", titles[1])
                    }
                }
        )
        mDraftTab.setViewPager(mContentViewPager, titles, this, fragments)
        // Must come after setViewPager, since the tabs only exist once the pager is attached.
        mDraftTab.setCurrentTab(draftIndex)
    }

    companion object {
        private const val DEFAULT_DRAFT_INDEX = 0
    }
}
