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
import g.m.a.a.l1.e

class UserAgreementActivity : BaseActivity() {

    override fun getLayoutId(): Int? = 2131427400

    /**
     * The agreement text is set here, not in initViews. The same view is returned by getStateView.
     */
    override suspend fun loadData() {
        findViewById<AppCompatTextView>(R.id.mAgreementContent).setText(2131755204)
    }

    override fun getStateView(): View = findViewById<AppCompatTextView>(R.id.mAgreementContent)

    override fun applyViewTheme() {
        super.applyViewTheme()
        val mCommonContainer = findViewById<LinearLayoutCompat>(R.id.mCommonContainer)
        mCommonContainer.setBackgroundColor(
            e.i1(
                mCommonContainer, 2130903207
            )
        )
        val mCommonToolbar = findViewById<View>(R.id.mCommonToolbar)
        mCommonToolbar.setBackgroundColor(e.i1(mCommonToolbar, 2130904543))
        val mBackIcon = findViewById<IconView>(R.id.mBackIcon)
        mBackIcon.run {
            // Oval background with separate pressed and normal colors, both read from theme
            // attributes.
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(e.i1(mBackIcon, 2130904544), e.i1(mBackIcon, 2130904543))
                .build()
            mBackIcon.iconColor = e.i1(mBackIcon, 2130904449)
        }
        val mCommonToolbarTitle = findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle)
        mCommonToolbarTitle.setTextColor(e.i1(mCommonToolbarTitle, 2130904454))
        val mAgreementContent = findViewById<AppCompatTextView>(R.id.mAgreementContent)
        mAgreementContent.setTextColor(e.i1(mAgreementContent, 2130904449))
        // Re-run on every theme change so the bar color, read from the same attribute as the
        // toolbar background, follows it.
        updateStatusBar()
    }

    fun updateStatusBar() {
        val mCommonToolbar = findViewById<View>(R.id.mCommonToolbar)
        val bar = g.n.a.g.u(this)
        bar.r(mCommonToolbar)
        bar.o(e.g1(mCommonToolbar, 2130904543))
        bar.b(true, 0.3f)
        // Only navBarStyle 0 hides the navigation bar; other values leave it as is.
        if (GlobalApp.getAppSetting().navBarStyle == 0) {
            bar.s()
            bar.g(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        bar.h()
    }

    override fun initViews() {
        updateStatusBar()
        e.i0(this, findViewById<LinearLayoutCompat>(R.id.mCommonContainer), null, 2)
        findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setText(2131755969)
        findViewById<IconView>(R.id.mBackIcon).setOnClickListener { finish() }
    }

}
