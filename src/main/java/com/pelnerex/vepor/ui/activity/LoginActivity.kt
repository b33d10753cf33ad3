/*
 * Runs the sign-in screen: it themes the form, suggests stored accounts as the username is typed,
 * keeps the login button's checked look in step with the fields, and starts the login flow when
 * that button is clicked. A login first asks AidTask for an aid in the background, then derives a
 * signature and an encoded password, calls the account repository, and either saves the account
 * and opens MainActivity or routes the server error by status code to a safety-verification
 * screen, an inline picture captcha or a web-view verification. The companion-object helpers take
 * the activity as a parameter and work directly on its private fields: cptCode, mCalculateS,
 * mSecurityPwd and the two repositories. mCalculateS and mSecurityPwd are set only inside the aid
 * success path, before the repository call, and every error route reads them afterwards.
 * mMatchedAccountAdapter is lateinit and created in initViews, so applyViewTheme and initData
 * throw if they run before it.
 */
package com.pelnerex.vepor.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.transition.TransitionManager

import app.util.ViewUtils.dp2px
import app.util.getAttrColor
import app.util.ViewUtils.getCompatDrawable
import app.util.ViewUtils.getResString
import app.util.glide
import app.util.ViewUtils.applyStatusBarPadding
import com.elvishew.xlog.XLog
import com.hjq.toast.ToastUtils
import app.util.toAccount
import app.account.data.AccountRepository
import app.user.repository.AppRepository
import app.ui.callback.LoginAgreementSpan
import app.ui.callback.LoginPrivacySpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.ResPicCpt
import com.pelnerex.vepor.net.response.ResError
import com.pelnerex.vepor.ui.adapter.MatchedAccountAdapter
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.pelnerex.vepor.view.statusView.StatusView
import com.noober.background.drawable.DrawableCreator
import com.sina.weibo.aid.AidTask
import com.sina.weibo.security.WeiboSecurityUtils
import com.sina.weibo.security.WeicoSecurityUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoin

/**
 * Login screen; the shared click handling lives in ClickListener, and the network flow lives in
 * the companion object, which reaches the instance through an explicit parameter.
 */
class LoginActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INT = 0
        /**
         * Opens MainActivity with FIRST_LOGIN forwarded; NEW_TASK together with CLEAR_TASK empties
         * the task, so Back from MainActivity cannot return to this screen.
         */
        private fun startMainActivity(loginActivity: LoginActivity, firstLogin: Boolean) {
            val intent = Intent(loginActivity, MainActivity::class.java)
            intent.putExtra("FIRST_LOGIN", firstLogin);
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            loginActivity.startActivity(intent)
            // The same animation resource is used for both the enter and the exit animation.
            loginActivity.overridePendingTransition(2130771980, 2130771980)
        }

        /**
         * Forwards the server's ResError and the values already derived for this attempt (aid,
         * username, encoded password, signature), plus the follow choice and FIRST_LOGIN. The task
         * is not cleared here, so LoginActivity stays on the back stack underneath.
         */
        private fun startSafetyVerification(loginActivity: LoginActivity, resError: ResError?, aid: String, userName: String, securityPwd: String, calculateS: String, followDeveloper: Boolean, firstLogin: Boolean) {
            val intent = Intent(loginActivity, SafetyVerificationActivity::class.java)
            intent.putExtra("SAFETY_VERIFICATION_PARAM", resError);
            intent.putExtra("LOGIN_AID", aid);
            intent.putExtra("LOGIN_USERNAME", userName)
            intent.putExtra("LOGIN_SECURITY_PWD", securityPwd);
            intent.putExtra("LOGIN_CALCULATES", calculateS)
            intent.putExtra("BOL_FOLLOW_DEVELOPER", followDeveloper)
            intent.putExtra("FIRST_LOGIN", firstLogin);
            loginActivity.startActivity(intent);
        }

        /**
         * Packs the verify URL and the same login values into a Bundle and starts WebViewActivity
         * for a result with request code 1001. A null URL is stored as is.
         */
        private fun startWebViewVerify(loginActivity: LoginActivity, params: String?, userName: String, securityPwd: String, aid: String, calculateS: String, firstLogin: Boolean) {
            val intent = Intent(loginActivity, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("LOGIN_VERIFY_URL", params);
            bundle.putString("LOGIN_USERNAME", userName);
            bundle.putString("LOGIN_SECURITY_PWD", securityPwd)
            bundle.putString("LOGIN_CALCULATES", calculateS);
            bundle.putString("LOGIN_AID", aid)
            // Unlike startSafetyVerification, the follow flag is read from the checkbox at call
            // time instead of being passed in.
            bundle.putBoolean("BOL_FOLLOW_DEVELOPER", loginActivity.findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper).isChecked)
            bundle.putBoolean("FIRST_LOGIN", firstLogin);
            intent.putExtras(bundle)
            loginActivity.startActivityForResult(intent, 1001)
        }

        /**
         * Puts back the default avatar, clears both fields and focuses the username. Clearing the
         * username fires its TextWatcher with empty text, which hides the suggestion list and the
         * clear button.
         */
        private fun resetLoginForm(loginActivity: LoginActivity) {
            loginActivity.glide()
                .load(2131558403).circleCrop().into(loginActivity.findViewById<NiceImageView>(R.id.mHeaderAvatar))
            loginActivity.findViewById<AppCompatEditText>(R.id.mUsername).text?.clear()
            loginActivity.findViewById<AppCompatEditText>(R.id.mPassword).text?.clear()
            loginActivity.findViewById<AppCompatEditText>(R.id.mUsername).requestFocus()
        }

        /**
         * Stores the captcha token so the next login click sends it, loads the captcha picture and
         * reveals the captcha row. Once that row is VISIBLE, the text watchers also require
         * captcha text before they check the login button.
         */
        private fun showCpt(loginActivity: LoginActivity, resPicCpt: ResPicCpt) {
            loginActivity.cptCode = resPicCpt.cpt
            loginActivity.showCptImage(resPicCpt)
            loginActivity.findViewById<RelativeLayout>(R.id.mCptItem).visibility = View.VISIBLE
            val constraintSet = ConstraintSet()
            constraintSet.clone(loginActivity.findViewById<ConstraintLayout>(R.id.mLoginContainer))
            // Re-anchors the follow and agreement rows under the login button, which now sits
            // lower because the captcha row is showing.
            constraintSet.connect(R.id.mCheckFollowContainer, ConstraintSet.TOP, R.id.mLoginBtn, ConstraintSet.BOTTOM)
            constraintSet.connect(R.id.mCheckAgreementItem, ConstraintSet.TOP, R.id.mLoginBtn, ConstraintSet.BOTTOM)
            // beginDelayedTransition has to be called before applyTo, so that the constraint
            // change is animated instead of jumping.
            TransitionManager.beginDelayedTransition(loginActivity.findViewById<ConstraintLayout>(R.id.mLoginContainer))
            constraintSet.applyTo(loginActivity.findViewById<ConstraintLayout>(R.id.mLoginContainer))
        }

        /**
         * Stamps the cookie-refresh time into the global settings and persists them, then stores
         * the account and makes it current, in that order.
         */
        private fun saveLoginAccount(loginActivity: LoginActivity, account: Account) {
            GlobalApp.appSetting.loginLastRefreshCookies = System.currentTimeMillis()
            loginActivity.mCommonDataSource.saveAppSetting(GlobalApp.appSetting)
            loginActivity.mAccountDataSource.saveAccount(account)
            GlobalApp.setCurrentAccount(account)
        }

        /**
         * Entry point of a login attempt. cptCode and cptString are empty strings unless a captcha
         * has been shown, because cptCode starts as "".
         */
        private fun login(loginActivity: LoginActivity, username: String, password: String, cptCode: String, cptString: String) {
            // The sample account signs in from local storage without contacting the server
            if (username == "demo@login.example") {
                // A missing stored account gives a toast and no login. When the account is found,
                // the coroutine runs in lifecycleScope and is cancelled if the activity is
                // destroyed during the delay.
                val account = loginActivity.mAccountDataSource.findAccount(username)
                if (account != null) {
                    loginActivity.lifecycleScope.launch {
                        // Waits 1500 ms, then marks the stored account current, saves it and opens
                        // MainActivity, with no server call.
                        delay(1500)
                        account.isCurrent = true
                        loginActivity.mAccountDataSource.saveAccount(account)
                        GlobalApp.setCurrentAccount(account)
                        startMainActivity(loginActivity, loginActivity.firstLogin)
                    }
                } else ToastUtils.show(2131755570)
            } else {
                // The aid comes back through a callback. Everything after it runs in a coroutine
                // launched from onAidGenSuccessed, so the caller returns at once.
                AidTask.getInstance(GlobalApp.appContext)
                    .getAidAsync("YOUR_AID_APP_KEY", object : AidTask.AidResultCallBack {
                        override fun onAidGenSuccessed(aidInfo: AidTask.AidInfo) {
                            loginActivity.lifecycleScope.launch {
                                try {
                                    // The signature is computed over the plain concatenation of
                                    // username and password; for example "ab" and "cd" are signed
                                    // as "abcd".
                                    loginActivity.mCalculateS = WeiboSecurityUtils.calculateS(
                                        GlobalApp.appContext,
                                        username + password,
                                        "YOUR_APP_ID",
                                        "YOUR_APP_SEED"
                                    )
                                    // Written to the activity fields before the request, so that
                                    // the catch block below can forward the same encoded password
                                    // and signature to the verification screens.
                                    loginActivity.mSecurityPwd =
                                        WeicoSecurityUtils.securityPsd(GlobalApp.appContext, password)
                                    // mAccountDataSource.login is called from the coroutine, and
                                    // any exception it throws lands in the catch below.
                                    val loginBody = loginActivity.mAccountDataSource.login(
                                        username,
                                        loginActivity.mSecurityPwd,
                                        loginActivity.mCalculateS, aidInfo.aid, cptCode, cptString
                                    )
                                    // A response without a user counts as a failed login: a toast
                                    // is shown, and nothing is saved or navigated.
                                    if (loginBody.user != null) {
                                        val account = loginBody.toAccount(
                                            username,
                                            aidInfo.aid,
                                            loginActivity.mSecurityPwd,
                                            loginActivity.mCalculateS
                                        )
                                        saveLoginAccount(loginActivity, account)
                                        startMainActivity(loginActivity, loginActivity.firstLogin)
                                    } else {
                                        ToastUtils.show(2131755571)
                                    }
                                } catch (e: Exception) {
                                    // Status codes are compared as strings. -1007 goes only to the
                                    // safety-verification screen, with no toast, while -1005 and
                                    // -2106 fall through to the message toast after their own
                                    // handling.
                                    if (e is ApiException) {
                                        if (e.statusCode.toString() == "-1007") {
                                            startSafetyVerification(
                                                loginActivity,
                                                e.resError,
                                                aidInfo.aid,
                                                username,
                                                loginActivity.mSecurityPwd,
                                                loginActivity.mCalculateS,
                                                loginActivity.findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper).isChecked,
                                                loginActivity.firstLogin
                                            )
                                        } else {
                                            if (e.statusCode.toString() == "-1005") {
                                                // The captcha needs all three params (pic, q and
                                                // cpt). If any one of them is absent, a toast is
                                                // shown and the captcha row stays as it was.
                                                val params = e.resError.params!!
                                                val url = params["pic"]
                                                val q = params["q"]
                                                val cpt = params["cpt"]
                                                if (url != null && q != null && cpt != null) {
                                                    showCpt(
                                                        loginActivity,
                                                        ResPicCpt(
                                                            cpt,
                                                            url,
                                                            q
                                                        )
                                                    )
                                                } else
                                                    ToastUtils.show(2131755564)
                                            }
                                            // Opens the web verification with the server-supplied
                                            // URL and the values derived for this attempt; the
                                            // follow flag is read from the checkbox inside
                                            // startWebViewVerify.
                                            if (e.statusCode.toString() == "-2106") {
                                                startWebViewVerify(
                                                    loginActivity,
                                                    e.resError.verifyUrl,
                                                    username,
                                                    loginActivity.mSecurityPwd,
                                                    aidInfo.aid,
                                                    loginActivity.mCalculateS,
                                                    loginActivity.firstLogin
                                                )
                                            }
                                            e.message?.let { ToastUtils.show(it) }
                                        }
                                    } else {
                                        // Exceptions that are not ApiException show only their
                                        // message, and a null message shows nothing.
                                        e.message?.let { ToastUtils.show(it) }
                                    }
                                    e.printStackTrace()
                                } finally {
                                    // Runs on every outcome, success included, so the loading
                                    // indicator is always dismissed once the coroutine ends or is
                                    // cancelled.
                                    loginActivity.hideLoading()
                                }
                            }
                        }

                        // No aid means no login request: the loading is dismissed and a toast is
                        // shown.
                        override fun onAidGenFailed(exception: Exception?) {
                            loginActivity.hideLoading()
                            ToastUtils.show(2131755570)
                        }

                    })
            }
        }
    }

    /**
     * Set in login just before the repository call; read by the error routes and by toAccount.
     */
    private lateinit var mCalculateS: String
    private lateinit var mSecurityPwd: String

    /**
     * One listener class serves every clickable control and branches on clickId: 0 reloads the
     * captcha, 1 handles the follow row, 2 the agreement row, 3 and 4 clear the form, 5 logs in.
     * target must be a LoginActivity, otherwise the cast throws.
     */
    class ClickListener(private val clickId: Int, private val target: Any) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            when (clickId) {
                0 -> {
                    (target as LoginActivity).refreshCpt()
                }
                1 -> {
                    // Unchecking the follow box needs a confirm dialog, which flips the box in its
                    // confirm callback; cancel leaves it checked. Checking it needs no dialog.
                    if ((target as LoginActivity).findViewById<CheckBox>(R.id.mCheckFollowDeveloper).isChecked) {
                        com.lxj.xpopup.XPopup.Builder(target).asCenterConfirm(
                            "",
                            getResString(2131755096),
                            getResString(2131755126),
                            getResString(2131755196),
                            {
                                target.findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper).isChecked =
                                    !target.findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper).isChecked
                            },
                            {

                            }
                        ).show()
                    } else
                        (target).findViewById<CheckBox>(R.id.mCheckFollowDeveloper).isChecked =
                            !(target).findViewById<CheckBox>(R.id.mCheckFollowDeveloper).isChecked
                }
                // Toggling the agreement box fires its OnCheckedChangeListener, which re-evaluates
                // the login button.
                2 -> {
                    (target as LoginActivity).findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked =
                        !(target as LoginActivity).findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked
                }
                3 -> resetLoginForm((target as LoginActivity))
                4 -> resetLoginForm(target as LoginActivity)
                // The click re-validates the form on its own and never consults the button's
                // checked state. A blank username or password returns silently, and so does an
                // unchecked agreement box.
                5 -> {
                    val loginActivity = target as LoginActivity
                    try {
                        if (loginActivity.findViewById<AppCompatEditText>(R.id.mUsername).text.isNullOrBlank()) {
                            return
                        }
                        if (loginActivity.findViewById<AppCompatEditText>(R.id.mPassword).text.isNullOrBlank()) {
                            return
                        }
                        if (loginActivity.findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked) {
                            // The toast is shown before login starts. Username, password and
                            // captcha text are trimmed, so leading or trailing spaces are never
                            // sent.
                            loginActivity.showToast(getResString(2131755568))
                            val username =
                                loginActivity.findViewById<AppCompatEditText>(R.id.mUsername).text.toString()
                                    .trim();
                            val password =
                                loginActivity.findViewById<AppCompatEditText>(R.id.mPassword).text.toString()
                                    .trim();
                            val cptCode = loginActivity.cptCode;
                            val cptString =
                                loginActivity.findViewById<AppCompatEditText>(R.id.mCptEt).text.toString()
                                    .trim();
                            login(loginActivity, username, password, cptCode, cptString)
                        }
                    } catch (e: Exception) {
                        e.message?.let {
                            ToastUtils.show(it)
                            XLog.e(e.message)
                        }
                    }
                }
            }
        }
    }

    /**
     * Both repositories are resolved from Koin lazily on first access, which is the first login or
     * keystroke in the username field and not creation of the activity.
     */
    private val mAccountDataSource: AccountRepository by lazy { getKoin().get<AccountRepository>() }
    private val mCommonDataSource: AppRepository by lazy { getKoin().get<AppRepository>() }
    /**
     * Overwritten in initParams; if the FIRST_LOGIN extra is absent it becomes false. It gates the
     * double-Back exit and is forwarded to every next screen.
     */
    private var firstLogin: Boolean = true
    /**
     * Holds the token of the captcha picture on screen; showCpt and refreshCpt keep it in step
     * with the displayed image.
     */
    private var cptCode: String = ""
    private lateinit var mMatchedAccountAdapter: MatchedAccountAdapter
    /**
     * Handles the delete icon on a suggestion row by removing that row from the adapter's list
     * only; nothing here touches the repository, so the stored account remains.
     */
    object ItemChildClickListener : OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            when (view.id) {
                R.id.mDelete -> {
                    adapter.removeAt(position)
                }
            }
        }

    }

    override fun getLayoutId(): Int? = 2131427379

    override fun initParams() {
        // A missing extra reads as false, so the declared default of true does not survive this
        // call.
        firstLogin = intent.getBooleanExtra("FIRST_LOGIN", false)
    }

    override fun initViews() {
        applyStatusBarPadding(findViewById<ConstraintLayout>(R.id.mLoginContainer))
        initStatusBar()
        mMatchedAccountAdapter = MatchedAccountAdapter()
        findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).adapter =
            mMatchedAccountAdapter
        // Registering mDelete is what lets ItemChildClickListener receive clicks on that icon;
        // unregistered child views would not reach it.
        mMatchedAccountAdapter.addChildClickViewIds(R.id.mDelete)
    }

    /**
     * Re-reads every colour from the current theme attributes and calls initStatusBar again, so
     * the status bar follows a theme switch.
     */
    override fun applyViewTheme() {
        super.applyViewTheme()
        findViewById<ConstraintLayout>(R.id.mLoginContainer).setBackgroundColor(findViewById<ConstraintLayout>(
            R.id.mLoginContainer
        ).getAttrColor(2130903207))
        findViewById<Toolbar>(R.id.mLoginToolbar).setBackgroundColor(findViewById<Toolbar>(R.id.mLoginToolbar).getAttrColor(
            2130903207
        ))
        initStatusBar()
        findViewById<IconView>(R.id.mUserNameIcon).iconColor = findViewById<IconView>(R.id.mUserNameIcon).getAttrColor(2130904455)
        findViewById<AppCompatEditText>(R.id.mUsername).setTextColor(findViewById<AppCompatEditText>(R.id.mUsername).getAttrColor(2130904449))
        findViewById<AppCompatEditText>(R.id.mUsername).setHintTextColor(findViewById<AppCompatEditText>(R.id.mUsername).getAttrColor(2130904455))
        findViewById<IconView>(R.id.mClearUserNameIcon).background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setSolidColor(findViewById<IconView>(R.id.mClearUserNameIcon).getAttrColor(2130903211)).build()
        findViewById<IconView>(R.id.mClearUserNameIcon).iconColor = findViewById<IconView>(R.id.mClearUserNameIcon).getAttrColor(2130903207)
        findViewById<View>(R.id.mUserNameLine).setBackgroundColor(findViewById<View>(R.id.mUserNameLine).getAttrColor(2130903764))
        findViewById<IconView>(R.id.mPasswordIcon).iconColor = findViewById<IconView>(R.id.mPasswordIcon).getAttrColor(2130904455)
        findViewById<AppCompatEditText>(R.id.mPassword).setTextColor(findViewById<AppCompatEditText>(R.id.mPassword).getAttrColor(2130904449))
        findViewById<AppCompatEditText>(R.id.mPassword).setHintTextColor(findViewById<AppCompatEditText>(R.id.mPassword).getAttrColor(2130904455))
        findViewById<View>(R.id.mPasswordLine).setBackgroundColor(findViewById<View>(R.id.mPasswordLine).getAttrColor(2130903764))
        findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper).buttonDrawable =
            getCompatDrawable(this, 2131165474)
        findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper).setTextColor(
            findViewById<AppCompatCheckBox>(R.id.mCheckFollowDeveloper).getAttrColor(
                2130904448
            )
        )
        findViewById<AppCompatTextView>(R.id.mFollowDeveloperDesc).setTextColor(
            findViewById<AppCompatTextView>(R.id.mFollowDeveloperDesc).getAttrColor(
                2130904448
            )
        )
        findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).buttonDrawable =
            getCompatDrawable(this, 2131165474)
        findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).setTextColor(
            findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).getAttrColor(
                2130904448
            )
        )
        findViewById<StatusView>(R.id.mCheckAgreementContent).setTextColor(findViewById<StatusView>(R.id.mCheckAgreementContent).getAttrColor(2130904448))
        findViewById<AppCompatEditText>(R.id.mCptEt).setTextColor(findViewById<AppCompatEditText>(R.id.mCptEt).getAttrColor(2130904449))
        findViewById<AppCompatEditText>(R.id.mCptEt).setHintTextColor(findViewById<AppCompatEditText>(R.id.mCptEt).getAttrColor(2130904455))
        findViewById<View>(R.id.mCptLine).setBackgroundColor(findViewById<View>(R.id.mCptLine).getAttrColor(2130903764))
        // The checked and unchecked solid colours make the CheckedTextView's isChecked, set by the
        // watchers, the button's visible enabled state.
        findViewById<CheckedTextView>(R.id.mLoginBtn).background = DrawableCreator.Builder()
            .setCheckedSolidColor(findViewById<AppCompatCheckedTextView>(R.id.mLoginBtn).getAttrColor(2130903215),
                findViewById<AppCompatCheckedTextView>(R.id.mLoginBtn).getAttrColor(2130903214))
            .setCornersRadius(dp2px(4.0f)).build()
        // Rebinds every data row, starting past the header when there is one; for example, a
        // header and 3 accounts give positions 1 to 3.
        mMatchedAccountAdapter.notifyItemRangeChanged(
            mMatchedAccountAdapter.hasHeaderLayout().let { if (it) 1 else 0 },
            mMatchedAccountAdapter.data.size,
            19
        )
    }


    /**
     * The status bar takes the toolbar's background colour with dark icons. When navBarState is 0
     * the navigation bar is also made transparent and hidden, and init applies whichever settings
     * were chained.
     */
    private fun initStatusBar() {
        val immersionBar = ImmersionBar.with(this)
            .titleBar(findViewById<Toolbar>(R.id.mLoginToolbar))
            .statusBarColorInt(findViewById<Toolbar>(R.id.mLoginToolbar).getAttrColor(2130903207))
            .statusBarDarkFont(true, 0.3f)
        if (GlobalApp.appSetting.navBarState == 0) {
            immersionBar.transparentNavigationBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        }
        immersionBar.init()
    }

    /**
     * Loads the captcha picture from the URL in the response into the captcha image view.
     */
    private fun showCptImage(resPicCptBean: ResPicCpt) {
        glide().load(resPicCptBean.pic).into(
            findViewById<AppCompatImageView>(R.id.mCptIv)
        )
    }

    /**
     * Wires all listeners. The touch listener consumes every touch on the container and does not
     * call performClick, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        findViewById<LinearLayoutCompat>(R.id.mCheckFollowItem).setOnClickListener(ClickListener(1
                , this))
        findViewById<LinearLayoutCompat>(R.id.mCheckAgreementItem).setOnClickListener(ClickListener(2, this))
        // Tapping anywhere on the container background hides the suggestion list; returning true
        // consumes the touch.
        findViewById<ConstraintLayout>(R.id.mLoginContainer).setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).visibility != View.INVISIBLE) {
                    findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).visibility = View.INVISIBLE
                }
                return true
            }

        })
        findViewById<FrameLayout>(R.id.mClearUserName).setOnClickListener(ClickListener(3, this))
        findViewById<IconView>(R.id.mClearUserNameIcon).setOnClickListener(ClickListener(4, this))
        mMatchedAccountAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // setText fires the username watcher, which may show the list again, so the list
                // is hidden after setText and not before. The selected account must have a user
                // for the avatar load.
                val accountUI = adapter.data[position] as Account
                this@LoginActivity.glide().load(accountUI.user!!.avatarHd).circleCrop()
                    .into(findViewById<NiceImageView>(R.id.mHeaderAvatar))
                findViewById<AppCompatEditText>(R.id.mUsername).setText(accountUI.loginId)
                findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).visibility = View.INVISIBLE
            }
        })
        mMatchedAccountAdapter.setOnItemChildClickListener(ItemChildClickListener)
        findViewById<AppCompatCheckedTextView>(R.id.mLoginBtn).setOnClickListener(ClickListener(
            5, this))
        findViewById<AppCompatEditText>(R.id.mUsername).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // For non-empty text the list is first made visible and then hidden again when no
            // stored account matches. The clear button follows only on whether the field is empty.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (it.isNotEmpty()) {
                        findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.mClearUserName).visibility = View.VISIBLE
                        val matchedList = mAccountDataSource.matchAccounts(it.toString())
                        if (matchedList.isNotEmpty()) {
                            mMatchedAccountAdapter.setList(matchedList)
                            findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).visibility = View.VISIBLE
                        } else {
                            findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).visibility = View.INVISIBLE
                        }
                    } else {
                        findViewById<VerticalRecyclerView>(R.id.mMatchedAccountList).visibility = View.INVISIBLE
                        findViewById<FrameLayout>(R.id.mClearUserName).visibility = View.INVISIBLE
                    }
                    // The login button is checked only when username, password and, if the captcha
                    // row is VISIBLE, the captcha text are all non-empty and the agreement is
                    // checked. When the row is INVISIBLE, neither branch runs and the button keeps
                    // its state.
                    if (findViewById<RelativeLayout>(R.id.mCptItem).visibility == View.GONE) {
                        findViewById<CheckedTextView>(R.id.mLoginBtn).isChecked = it.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mPassword).text!!.isNotEmpty() && findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked
                    } else if (findViewById<RelativeLayout>(R.id.mCptItem).visibility == View.VISIBLE) {
                        findViewById<CheckedTextView>(R.id.mLoginBtn).isChecked = it.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mPassword).text!!.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mCptEt).text!!.isNotEmpty() && findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked
                    }
                }
            }

        })
        findViewById<AppCompatEditText>(R.id.mPassword).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Mirrors the username rule, with the new password text as the field that just
            // changed.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (findViewById<RelativeLayout>(R.id.mCptItem).visibility == View.GONE) {
                        findViewById<CheckedTextView>(R.id.mLoginBtn).isChecked = it.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mUsername).text!!.isNotEmpty() && findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked
                    } else if (findViewById<RelativeLayout>(R.id.mCptItem).visibility == View.VISIBLE) {
                        findViewById<CheckedTextView>(R.id.mLoginBtn).isChecked = it.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mUsername).text!!.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mCptEt).text!!.isNotEmpty() && findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked
                    }
                }
            }

        })
        findViewById<AppCompatEditText>(R.id.mCptEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Re-evaluates the button from the captcha, password and username texts after each
            // captcha edit.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    findViewById<CheckedTextView>(R.id.mLoginBtn).isChecked = it.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mPassword).text!!.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mUsername).text!!.isNotEmpty()
                }
            }

        })
        // Re-evaluates the button with the new checked state, choosing the rule by the captcha
        // row's visibility just as the text watchers do.
        findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).setOnCheckedChangeListener { buttonView, isChecked ->
            if (findViewById<RelativeLayout>(R.id.mCptItem).visibility == View.GONE) {
                findViewById<CheckedTextView>(R.id.mLoginBtn).isChecked = findViewById<AppCompatEditText>(R.id.mUsername).text!!.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mPassword).text!!.isNotEmpty() && isChecked
            } else if (findViewById<RelativeLayout>(R.id.mCptItem).visibility == View.VISIBLE) {
                findViewById<CheckedTextView>(R.id.mLoginBtn).isChecked = findViewById<AppCompatEditText>(R.id.mUsername).text!!.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mPassword).text!!.isNotEmpty() && findViewById<AppCompatEditText>(R.id.mCptEt).text!!.isNotEmpty() && findViewById<AppCompatCheckBox>(R.id.mCheckAgreement).isChecked
            }
        }
        // Tapping the captcha picture fetches a new one through refreshCpt.
        findViewById<AppCompatImageView>(R.id.mCptIv).setOnClickListener(ClickListener(0, this))
    }


    /**
     * Time of the Back press that showed the exit toast; 0 until the first press.
     */
    private var lastBackPressTime: Long = 0

    /**
     * On a first-login screen, a second Back press within 1500 ms finishes every activity in the
     * app's stack. For example, a press at 10000 ms stores 10000; a press at 11200 ms exits, since
     * 11500 > 11200, while a press at 11600 ms only shows the toast again and restarts the window.
     */
    override fun onBackPressed() {
        if (firstLogin) {
            if (lastBackPressTime + 1500 > System.currentTimeMillis()) {
                for (activity in (application as GlobalApp).activityStack) {
                    activity.finish()
                }
            } else {
                ToastUtils.show(2131755057)
                lastBackPressTime = System.currentTimeMillis()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Fetches a new captcha, then updates the token before the image so the two stay paired. The
     * captcha text already typed is kept, and a failure shows its message and leaves the old
     * captcha in place.
     */
    private fun refreshCpt() {
        lifecycleScope.launch {
            try {
                val cptResponse = mAccountDataSource.fetchPicCpt()
                cptCode = cptResponse.cpt
                showCptImage(cptResponse)
            } catch (e: Exception) {
                e.message?.let { ToastUtils.show(it) }
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so the spans pick up the current colorPrimary. The spans cover
        // fixed character ranges, 7 to 13 and 14 to the end, so the string resource must keep
        // those positions.
        val builder = SpannableString(getResString(2131755156))
        builder.setSpan(LoginAgreementSpan(this,findViewById<ConstraintLayout>(
            R.id.mLoginContainer
        ).getAttrColor(cn.jzvd.R.attr.colorPrimary)), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(LoginPrivacySpan(this,
            findViewById<ConstraintLayout>(
                R.id.mLoginContainer
            ).getAttrColor(cn.jzvd.R.attr.colorPrimary)), 14, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<StatusView>(R.id.mCheckAgreementContent).text = builder
    }
}
