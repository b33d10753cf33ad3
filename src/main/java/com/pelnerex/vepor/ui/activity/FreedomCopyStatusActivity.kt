package com.pelnerex.vepor.ui.activity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseActivity
import g.m.a.a.l1.e
import kotlinx.android.synthetic.main.activity_freedom_copy.*

class FreedomCopyStatusActivity : BaseActivity() {
    private var originalText: String = ""

    override fun getLayoutId(): Int
        = 2131427375

    override fun initParams() {
        // A missing extra becomes an empty string, so the view shows blank text.
        originalText = intent.getStringExtra("STATUS_ORIGINAL_TEXT") ?: ""
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        setupImmersionBar()
        mContentContainer.setBackgroundColor(e.i1(mContentContainer, 2130904543))
        mStatusContent.setTextColor(e.i1(mStatusContent, 2130904449))
        mContentToolbar.setBackgroundColor(e.i1(mContentToolbar, 2130904543))
    }

    private fun setupImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.titleBar(mContentToolbar)
        immersionBar.statusBarColorInt(e.g1(mContentToolbar, 2130904543))
        immersionBar.autoDarkModeEnable(true, 0.3f)
        // The navigation bar is hidden only when nightMode is 0.
        if (GlobalApp.appSetting.nightMode == 0) {
            immersionBar.transparentNavigationBar()
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        immersionBar.init()
    }

    override fun initViews() {
        e.i0(this, mContentContainer, null, 2)
        setupImmersionBar()
        mStatusContent.text = originalText
    }
}
