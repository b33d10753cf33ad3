/*
 * Shows a status's original text in a full-screen text view under a themed toolbar. The text comes
 * from the "STATUS_ORIGINAL_TEXT" extra and is empty when the extra is missing. Status- and
 * navigation-bar setup runs in initViews and again in applyViewTheme.
 */
package com.pelnerex.vepor.ui.activity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.base.BaseActivity
import app.util.ViewUtils
import kotlinx.android.synthetic.main.activity_freedom_copy.*

class FreedomCopyStatusActivity : BaseActivity() {
    private var originalText: String = ""

    override fun getLayoutId(): Int
        = 2131427375

    override fun initParams() {
        originalText = intent.getStringExtra("STATUS_ORIGINAL_TEXT") ?: ""
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        setupImmersionBar()
        mContentContainer.setBackgroundColor(ViewUtils.getAttrColor(mContentContainer, 2130904543))
        mStatusContent.setTextColor(ViewUtils.getAttrColor(mStatusContent, 2130904449))
        mContentToolbar.setBackgroundColor(ViewUtils.getAttrColor(mContentToolbar, 2130904543))
    }

    private fun setupImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        // titleBar pads the toolbar so it sits below the status bar instead of under it.
        immersionBar.titleBar(mContentToolbar)
        immersionBar.statusBarColorInt(ViewUtils.getAttrColor(mContentToolbar, 2130904543))
        immersionBar.autoDarkModeEnable(true, 0.3f)
        // Only navigation-bar mode 0 hides the navigation bar.
        if (GlobalApp.appSetting.navigationBarMode == 0) {
            immersionBar.transparentNavigationBar()
            immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        immersionBar.init()
    }

    override fun initViews() {
        ViewUtils.applyStatusBarPadding(this, mContentContainer)
        setupImmersionBar()
        // Text set as a plain string.
        mStatusContent.text = originalText
    }
}
