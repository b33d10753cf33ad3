/*
 * Shows a fixed agreement text under a toolbar whose back icon closes the screen. initViews sets
 * up the status bar, padding, title and back click, and loadData then puts the text into
 * mAgreementContent, the same view returned as the state view. applyViewTheme recolors the
 * container, toolbar, back icon, title and text from theme attributes. It ends by calling
 * updateStatusBar, because the status bar color comes from the same toolbar attribute.
 */
package com.pelnerex.vepor.ui.activity

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.noober.background.drawable.DrawableCreator
import com.gyf.immersionbar.ImmersionBar
import app.util.ViewUtils

class UserAgreementActivity : BaseActivity() {

    override fun getLayoutId(): Int? = 2131427400

    override suspend fun loadData() {
        findViewById<AppCompatTextView>(R.id.mAgreementContent).setText(2131755204)
    }

    override fun getStateView(): View = findViewById<AppCompatTextView>(R.id.mAgreementContent)

    override fun applyViewTheme() {
        super.applyViewTheme()
        val mCommonContainer = findViewById<LinearLayoutCompat>(R.id.mCommonContainer)
        mCommonContainer.setBackgroundColor(
            ViewUtils.getAttrColor(
                mCommonContainer, 2130903207
            )
        )
        val mCommonToolbar = findViewById<View>(R.id.mCommonToolbar)
        mCommonToolbar.setBackgroundColor(ViewUtils.getAttrColor(mCommonToolbar, 2130904543))
        val mBackIcon = findViewById<IconView>(R.id.mBackIcon)
        mBackIcon.run {
            // Oval background that uses the first color while pressed and the second otherwise.
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(ViewUtils.getAttrColor(mBackIcon, 2130904544), ViewUtils.getAttrColor(mBackIcon, 2130904543))
                .build()
            mBackIcon.iconColor = ViewUtils.getAttrColor(mBackIcon, 2130904449)
        }
        val mCommonToolbarTitle = findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle)
        mCommonToolbarTitle.setTextColor(ViewUtils.getAttrColor(mCommonToolbarTitle, 2130904454))
        val mAgreementContent = findViewById<AppCompatTextView>(R.id.mAgreementContent)
        mAgreementContent.setTextColor(ViewUtils.getAttrColor(mAgreementContent, 2130904449))
        // The status bar is rebuilt here because its color is read from the theme attribute that
        // may just have changed.
        updateStatusBar()
    }

    fun updateStatusBar() {
        val mCommonToolbar = findViewById<View>(R.id.mCommonToolbar)
        // Settings collected on bar take effect only when init() runs at the end.
        val bar = ImmersionBar.with(this)
        bar.titleBar(mCommonToolbar)
        bar.statusBarColorInt(ViewUtils.getAttrColor(mCommonToolbar, 2130904543))
        bar.autoDarkModeEnable(true, 0.3f)
        // With navBarState 0 the navigation bar is made transparent and hidden; any other value
        // leaves it as it is.
        if (GlobalApp.getAppSetting().navBarState == 0) {
            bar.transparentNavigationBar()
            bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        bar.init()
    }

    override fun initViews() {
        updateStatusBar()
        ViewUtils.applyStatusBarPadding(this, findViewById<LinearLayoutCompat>(R.id.mCommonContainer))
        findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setText(2131755969)
        findViewById<IconView>(R.id.mBackIcon).setOnClickListener { finish() }
    }

}
