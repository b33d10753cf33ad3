/*
 * Completes a login that needs an SMS code, using the credentials and login data passed in the
 * launching intent. mMessageLoginParams is lateinit, so initParams has to run before initViews,
 * initData or the login call read it. When the code field reports it is complete, a coroutine
 * sends the login request, stores the resulting account and app setting, and replaces the task
 * with the main screen. An API error with status -1007 opens the safety verification screen with
 * the same credentials instead. applyViewTheme and applyStatusBar color the toolbar, back icon and
 * status bar from theme attributes.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.util.resolveThemeColor
import app.util.ViewUtils.applyStatusBarPadding
import app.util.ViewUtils.stringOf
import app.util.themeColor
import app.util.toAccount
import app.account.data.AccountRepository
import app.user.repository.AppRepository
import app.ui.callback.MessageLoginBackListener
import com.hjq.toast.ToastUtils
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.mvp.bean.MessageLoginEntity
import com.pelnerex.vepor.net.response.ResError
import com.jalderia.verifycodeedittext.VerifyCodeEditText
import com.noober.background.drawable.DrawableCreator
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class MessageLoginActivity : BaseActivity() {
  /**
   * Set only in initParams. Reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var mMessageLoginParams: MessageLoginEntity
  /**
   * Defaults to true when the intent has no FIRST_LOGIN extra. It is passed on unchanged to
   * whichever screen opens next.
   */
  private var firstLogin = true

  private val accountRepository: AccountRepository by inject()
  private val userRepository: AppRepository by inject()

  override fun getLayoutId(): Int = R.layout.activity_message_login

  override fun initParams() {
    firstLogin = intent.getBooleanExtra("FIRST_LOGIN", true)
    // The !! throws NullPointerException if the launching intent carries no MESSAGE_LOGIN_PARAMS
    // extra.
    mMessageLoginParams = intent.getParcelableExtra<MessageLoginEntity>("MESSAGE_LOGIN_PARAMS")!!
  }

  override fun applyViewTheme() {
    super.applyViewTheme()
    val toolbar = findViewById<View>(R.id.mCommonToolbar)
    toolbar.setBackgroundColor(toolbar.themeColor(R.attr.colorBarBackground))
    findViewById<IconView>(R.id.mBackIcon).apply {
      background = DrawableCreator.Builder()
        .setShape(DrawableCreator.Shape.Oval)
        .setPressedSolidColor(themeColor(R.attr.colorPressedBackground), themeColor(R.attr.colorBarBackground))
        .build()
      setTextColor(themeColor(R.attr.colorTextPrimary))
    }

    findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).run {
      setTextColor(themeColor(R.attr.colorBarText))
    }

    applyStatusBar()

    findViewById<ConstraintLayout>(R.id.mMessageLoginContainer).run {
      setBackgroundColor(themeColor(R.attr.colorItemBackground))
    }

    findViewById<AppCompatTextView>(R.id.mVerificationDesc).run {
      setTextColor(themeColor(R.attr.colorTextPrimary))
    }
  }

  private suspend fun doLoginForSafetyVerification() {
    // Sends the stored login fields together with the digits typed into the code field. toAccount
    // then builds the account from the response, using the email, aid, password and calculateS
    // that were passed in.
    val account = accountRepository.loginBySmsVerify(mMessageLoginParams.email, mMessageLoginParams.password, mMessageLoginParams.calculateS, mMessageLoginParams.aid, mMessageLoginParams.phone, mMessageLoginParams.retcode, mMessageLoginParams.number, mMessageLoginParams.area, findViewById<VerifyCodeEditText>(R.id.mVerifyCodeEt).text).toAccount(mMessageLoginParams.email, mMessageLoginParams.aid, mMessageLoginParams.password, mMessageLoginParams.calculateS)
    // The refresh time is stamped in epoch milliseconds before the setting is saved, so the saved
    // copy includes it.
    GlobalApp.appSetting.loginLastRefreshCookies = System.currentTimeMillis()
    userRepository.saveAppSetting(GlobalApp.appSetting)
    accountRepository.saveAccount(account)
    GlobalApp.currentAccount = account
    startActivity(Intent(this, MainActivity::class.java).apply {
      putExtra("FIRST_LOGIN", firstLogin)
      // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back from the main
      // screen cannot return to this login screen.
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
    overridePendingTransition(R.anim.keep, R.anim.keep)
    // Removes this task as well, and the keep animations above make the switch show no transition.
    finishAndRemoveTask()
  }

  private fun applyStatusBar() {
    immersionBar {
      statusBarView(findViewById<View>(R.id.mCommonToolbar))
      statusBarColorInt(findViewById<View>(R.id.mCommonToolbar).resolveThemeColor(R.attr.colorBarBackground))
      statusBarDarkFont(true, 0.3f)
      // A navBarState of 0 makes the bars transparent and hides the navigation bar. Any other
      // value leaves the navigation bar as it is.
      if (GlobalApp.appSetting.navBarState == 0) {
        transparentBar()
        hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
      }
    }
  }

  override fun initData() {
    val activity = this
    // The listener gets a boolean. Only true starts a login attempt, and a verifying message is
    // shown first.
    findViewById<VerifyCodeEditText>(R.id.mVerifyCodeEt).setCompleteListener {
      if(it) {
        showError(stringOf(R.string.text_on_verify))
        activity.lifecycleScope.launch {
          try {
            findViewById<VerifyCodeEditText>(R.id.mVerifyCodeEt).text
            doLoginForSafetyVerification()
          } catch (e: Exception) {
            // The status code is compared as text, so an Int or Long -1007 both match.
            if(e is ApiException && e.statusCode.toString() == "-1007") {
              activity.startSafetyVerification(e.resError, activity.mMessageLoginParams.aid, activity.mMessageLoginParams.email, activity.mMessageLoginParams.password, activity.mMessageLoginParams.calculateS)
            }else{
              // Any other failure shows its message as a toast. An exception with a null message
              // shows nothing.
              e.message?.let { message -> ToastUtils.show(message) }
            }
          } finally {
            // Runs whether the login succeeds or fails, so the loading state set for the attempt
            // is always cleared.
            hideLoading()
          }
        }
      }
    }
  }

  override fun initViews() {
    applyStatusBarPadding(findViewById<LinearLayoutCompat>(R.id.mCommonContainer))
    applyStatusBar()
    findViewById<AppCompatTextView>(R.id.mCommonToolbarTitle).setText(R.string.v2ex)
    findViewById<IconView>(R.id.mBackIcon).setOnClickListener(MessageLoginBackListener(this))
    // Inserts the phone number from the login data into the description string.
    findViewById<TextView>(R.id.mVerificationDesc).text = resources.getString(R.string.text_the_verification_code, mMessageLoginParams.phone)
  }

  companion object{
    /**
     * Written as an extension so it can read the activity's firstLogin. It opens the next screen
     * but leaves this one open underneath.
     */
    private fun MessageLoginActivity.startSafetyVerification(
      error: ResError?,
      aid: String?,
      email: String?,
      password: String?,
      calculateS: String?
    ) {
      startActivity(Intent(this, SafetyVerificationActivity::class.java).apply {
        putExtra("SAFETY_VERIFICATION_PARAM", error)
        putExtra("LOGIN_AID", aid)
        putExtra("LOGIN_USERNAME", email)
        putExtra("LOGIN_SECURITY_PWD", password)
        putExtra("LOGIN_CALCULATES", calculateS)
        putExtra("FIRST_LOGIN", firstLogin)
      })
    }
  }

}
