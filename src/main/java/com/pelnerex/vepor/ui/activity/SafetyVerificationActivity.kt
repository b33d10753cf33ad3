/*
 * Runs an extra login check: it reads the pending login's data from the launching Intent, shows
 * the account's masked phone number, and on the verify button asks the account repository to send
 * an SMS code. The returned SMS number is then bundled with the login fields into a message-login
 * entity and handed to the next screen. initViews, the button handler and startMessageLogin all
 * read the lateinit fields that initParams fills, so they assume initParams has already run.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.account.data.AccountRepository
import app.ui.callback.SafetyVerificationBackListener
import app.util.ViewUtils.applyStatusBarPadding
import app.util.getAttrColor
import app.util.getColor
import com.hjq.toast.ToastUtils
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.mvp.bean.MessageLoginEntity
import com.pelnerex.vepor.net.response.ResError
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.activity_safty_verification.*
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import com.gyf.immersionbar.ImmersionBar

class SafetyVerificationActivity : BaseActivity() {

    /**
     * Carries the phone, retcode and code used both for the SMS request and for the next screen.
     */
    private lateinit var mVerificationParam: ResError
    private lateinit var mLoginAid: String
    private lateinit var mLoginUsername: String
    private lateinit var mSecurityPwd: String
    private lateinit var mCalculateS: String
    private var followDeveloper: Boolean = true

    private var firstLogin = true

    private val loginService: AccountRepository by inject()

    override fun getLayoutId(): Int? = R.layout.activity_safty_verification

    override fun initParams() {
        // Each `!!` turns a missing extra into an immediate NullPointerException, so all five
        // string or parcel extras are required, while the two flags fall back to true.
        mVerificationParam = intent.getParcelableExtra("SAFETY_VERIFICATION_PARAM")!!
        mLoginAid = intent.getStringExtra("LOGIN_AID")!!
        mLoginUsername = intent.getStringExtra("LOGIN_USERNAME")!!
        mSecurityPwd = intent.getStringExtra("LOGIN_SECURITY_PWD")!!
        mCalculateS = intent.getStringExtra("LOGIN_CALCULATES")!!
        followDeveloper = intent.getBooleanExtra("BOL_FOLLOW_DEVELOPER", true)
        firstLogin = intent.getBooleanExtra("FIRST_LOGIN", true)
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        // Colors come from theme attributes, so calling this again after a theme switch recolors
        // the screen.
        mCommonToolbar.setBackgroundColor(mCommonToolbar.getColor(R.attr.common_view_bg_color))
        // Oval back-button background that shows the pressed color while touched and the normal
        // background color otherwise.
        mBackIcon.setBackground(
                DrawableCreator.Builder()
                        .setShape(DrawableCreator.Shape.Oval)
                        .setPressedSolidColor(
                                mBackIcon.getColor(R.attr.common_view_pressed_color),
                                mBackIcon.getColor(R.attr.common_view_bg_color)
                        )
                        .build()
        )
        mBackIcon.setTextColor(mBackIcon.getColor(R.attr.main_icon_color))
        mCommonToolbarTitle.setTextColor(mCommonToolbarTitle.getColor(R.attr.common_text_color))
        // Re-applied here so the status bar color tracks the newly resolved toolbar color.
        setStatusBar()
        mContentContainer.setBackgroundColor(mContentContainer.getColor(R.attr.base_blank_bg_color))
        mIconSafetyVerification.setTextColor(mIconSafetyVerification.getColor(R.attr.main_icon_color))
        mVerificationDesc.setTextColor(mVerificationDesc.getColor(R.attr.main_icon_color))
    }

    private fun setStatusBar() {
        val barConfig = ImmersionBar.with(this)
        barConfig.titleBar(mCommonToolbar)
        barConfig.statusBarColorInt(mCommonToolbar.getAttrColor(R.attr.common_view_bg_color))
        barConfig.autoDarkModeEnable(true, 0.3f)
        barConfig.keyboardEnable(true)
        // Hide the navigation bar when the app setting asks for it
        if (GlobalApp.getAppSetting().navBarState == 0) {
            barConfig.transparentNavigationBar()
            barConfig.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        barConfig.init()
    }

    override fun initData() {
        mVerifyBtn.setOnClickListener {
            // Launched in lifecycleScope, so the request is cancelled if the activity is destroyed
            // mid-call.
            lifecycleScope.launch {
                try {
                    val sms =
                            loginService.sendSmsCode(
                                mLoginAid, mVerificationParam.phone,
                                    mVerificationParam.retcode, mVerificationParam.code
                            )
                    // A null number throws here and is reported through the generic branch below.
                    startMessageLogin(sms.number!!)
                } catch (e: Exception) {
                    // Server errors show their own error text, and anything else shows the
                    // exception message, which may be null.
                    when (e) {
                        is ApiException -> ToastUtils.show(e.resError.errMsg)
                        else -> ToastUtils.show(e.message)
                    }
                }
            }
        }
    }

    override fun initViews() {
        setStatusBar()
        applyStatusBarPadding(mCommonContainer)
        mCommonToolbarTitle.setText(R.string.safe_verify_title)
        mBackIcon.setOnClickListener(SafetyVerificationBackListener(this))

        // Mask the middle digits of the phone number
        val phone = mVerificationParam.phone.replaceRange(3, 7, "****")
        mVerificationDesc.text = resources.getString(R.string.verify_msg, phone)
    }

    private fun startMessageLogin(smsNumber: String) {
        val intent = Intent(this, MessageLoginActivity::class.java)
        // The first-login flag is passed through unchanged.
        intent.putExtra("FIRST_LOGIN", firstLogin)

        // Arguments are positional, so this order must match MessageLoginEntity's constructor.
        // Here code comes before retcode, the reverse of the sendSmsCode call.
        val messageParam = MessageLoginEntity(
                mVerificationParam.phone,
                mVerificationParam.code,
                mVerificationParam.retcode,
                smsNumber,
                mLoginAid,
                mLoginUsername,
                mSecurityPwd,
                mCalculateS,
                followDeveloper
        )

        intent.putExtra("MESSAGE_LOGIN_PARAMS", messageParam)
        // This activity is not finished, so pressing back on the message login screen returns
        // here.
        startActivity(intent)
    }

}
