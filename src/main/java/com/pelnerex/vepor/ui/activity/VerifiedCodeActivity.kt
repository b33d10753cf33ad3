/*
 * Shows a captcha popup over a full-size, transparent-bar window and finishes when the popup is
 * dismissed. initParams requires a VerifyEntity extra. The popup's refresh listener fetches a new
 * captcha through AccountRepository, loads its image and replaces mVerifyEntity. The submit
 * listener writes the typed code into mVerifyEntity and sets GlobalApp.initialized to true. The
 * theme comes from the saved setting at start and from night mode on configuration changes.
 */
package com.pelnerex.vepor.ui.activity

import android.content.res.Configuration
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.VerifyEntity
import com.pelnerex.vepor.widget.refreshcode.VerifyCodePopupView
import com.pelnerex.vepor.widget.refreshcode.VerifyCodeRefreshListener
import com.pelnerex.vepor.widget.refreshcode.VerifyCodeSubmitListener
import app.account.data.AccountRepository
import app.util.ViewUtils
import com.lxj.xpopup.core.PopupInfo
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.gyf.immersionbar.ImmersionBar

class VerifiedCodeActivity : BaseActivity() {

  /**
   * Koin's inject is lazy, so the repository is resolved on first use inside a refresh.
   */
  private val lazyRepository by inject<AccountRepository>()

  /**
   * Set in initParams, replaced on each captcha refresh, and given the typed code on submit.
   */
  lateinit var mVerifyEntity: VerifyEntity

  override fun getLayoutId(): Int? = 2131427396

  override fun initParams() {
    // The !! throws if the extra is missing, so this activity cannot start without a VerifyEntity.
    mVerifyEntity = intent.getParcelableExtra<VerifyEntity>("VERIFY_ENTITY")!!
  }

  override fun updateThemeOnConfigChange(newConfig: Configuration) {
    if (isNightMode(newConfig)) {
      setTheme(2131820780)
    } else {
      setTheme(2131820781)
    }
    applyViewTheme()
  }

  override fun finish() {
    super.finish()
    // Passing 0 for both animations turns off the exit transition.
    overridePendingTransition(0, 0)
  }

  override fun applySavedTheme() {
    // Only the first element of themeMode is read. With 2, a true ViewUtils.isDarkMode picks the same theme that
    // night mode picks in updateThemeOnConfigChange. Values other than 0, 1 and 2 set no theme
    // here.
    when (GlobalApp.getAppSetting().nightThemeList[0]) {
      0 -> setTheme(2131820781)
      1 -> setTheme(2131820780)
      2 -> if (ViewUtils.isDarkMode(this)) {
        setTheme(2131820780)
      } else {
        setTheme(2131820781)
      }
    }
  }

  override fun initViews() {
    val window = this.window
    val decorView = window.decorView

    // Cleared padding and MATCH_PARENT sizes make the window fill the screen behind the popup.
    decorView.setPadding(0, 0, 0, 0)
    val lp = window.attributes
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.MATCH_PARENT
    window.attributes = lp
    ImmersionBar.with(this)
      .apply {
        transparentBar()
        if (GlobalApp.getAppSetting().navBarState == 0) {
          hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
      }
      .init()
    ViewUtils.applyStatusBarPadding(this, findViewById<FrameLayout>(R.id.mSingleFragment))

    val builder = PopupInfo()
    val title = ViewUtils.getString(2131755274)
    val refreshListener =
      VerifyCodeRefreshListener { view ->
        lifecycleScope.launch {
          // Runs in lifecycleScope, so the fetch is cancelled if the activity is destroyed first.
          val captcha = lazyRepository.fetchPicCpt()
          ViewUtils.imageLoader(this@VerifiedCodeActivity).load(captcha.pic)
            .into(view.findViewById<ImageView>(R.id.mVerifyCaptchaImage))
          // Only cpt, pic and q come from the captcha; the code and the two trailing fields start
          // empty.
          mVerifyEntity =
            VerifyEntity(captcha.cpt, captcha.pic, captcha.q, "", "", "")
        }
      }

    val confirmListener =
      VerifyCodeSubmitListener { view ->
        val verifyCode = view.findViewById<AppCompatEditText>(R.id.mEnterCode).text
        mVerifyEntity.enterCode = verifyCode.toString()
        // getAndSet returns the previous flag, but the result is discarded; only the write of true
        // matters.
        GlobalApp.initialized.getAndSet(true)
      }
    builder.isLightStatusBar = ViewUtils.isDarkMode(this)
    builder.isDismissOnTouchOutside = true
    // The popup uses its dark theme whenever navBarState is not 0.
    builder.isDarkTheme = GlobalApp.getAppSetting().navBarState != 0
    builder.hasShadowBg = false

    VerifyCodePopupView(this).apply {
      this.title = title
      this.entity = mVerifyEntity
      this.refreshListener = refreshListener
      this.confirmListener = confirmListener
      this.popupInfo = builder
      // Any dismissal of the popup finishes the activity, whose finish override removes the exit
      // animation.
      this.dismissWithRunnable = Runnable {
        finish()
      }
      dismiss()
      show()
    }
  }

}
