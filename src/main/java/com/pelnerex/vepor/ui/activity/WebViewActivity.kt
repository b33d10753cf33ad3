/*
 * Hosts a login-verification web page in an AgentWeb container under a themed toolbar, using login
 * details passed in the intent extras. initParams reads the extras. initViews copies the current
 * account's stored cookies into the web cookie store and then loads mForwardUrl, and onResume
 * repeats that cookie copy. After every page load, pageClient injects a WeiboJSBridge script that
 * forwards page calls to the nativeJSBridge object; only loginWithALT is accepted, and it turns
 * the page's alt value into a saved account and restarts into MainActivity. Custom-scheme links
 * either close the screen, open a status detail or hand an SMS to another app.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.exception.ApiException
import com.pelnerex.vepor.util.reflect.Reflect
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.noober.background.drawable.DrawableCreator

import app.account.data.AccountRepository
import app.ui.base.StatusDetailNavigator
import app.util.ViewUtils.applyStatusBarPadding
import app.util.getAttrColor
import app.util.ViewUtils.getStringRes
import app.util.toAccount
import com.elvishew.xlog.XLog
import com.hjq.toast.ToastUtils

import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.android.ext.android.inject
import unnamed.WebViewClickListener

class WebViewActivity : BaseActivity() {

    /**
     * Page to load and the URL every synced cookie is set against; empty when the extra is
     * missing, which keeps the more icon hidden.
     */
    internal lateinit var mForwardUrl: String
    /**
     * This and the next three fields are only passed on to toAccount when the logged-in account is
     * built.
     */
    private lateinit var mUserName: String
    /**
     * A non-empty value makes syncCookies return at once, so cookies are copied only when it is
     * empty.
     */
    private lateinit var mSecurityPwd: String
    private lateinit var mAid: String
    private lateinit var mCalculateS: String
    /**
     * True by default here and when the extra is absent; forwarded unchanged to MainActivity after
     * login.
     */
    private var firstLogin = true
    private lateinit var mAgentWeb: AgentWeb

    /** The page's AgentWeb, for the menu's reload; set up in onCreate. */
    fun requireAgentWeb(): AgentWeb = mAgentWeb

    /**
     * Resolved lazily through Koin; it is first used inside loginWithALT.
     */
    private val accountService: AccountRepository by inject()

    override fun getLayoutId() = R.layout.activity_webview

    override fun initParams() {
        // Throws if the activity starts with no extras at all; each missing string extra becomes
        // an empty string.
        intent.extras!!.apply {
            mForwardUrl = getString("LOGIN_VERIFY_URL","")
            mUserName = getString("LOGIN_USERNAME","")
            mSecurityPwd = getString("LOGIN_SECURITY_PWD","")
            mAid = getString("LOGIN_AID","")
            mCalculateS = getString("LOGIN_CALCULATES","")
            getBoolean("BOL_FOLLOW_DEVELOPER")
            firstLogin = getBoolean("FIRST_LOGIN", true)
        }
    }

    override fun applyViewTheme() {
        super.applyViewTheme()
        initStatusBar()
        mWebViewToolbar.setBackgroundColor(mWebViewToolbar.getAttrColor(R.attr.colorDialogBackground))

        // Oval background whose solid colour switches between the two theme colours on press; the
        // more icon below gets the same treatment.
        mBackIcon.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(mBackIcon.getAttrColor(R.attr.bottomNavigationIconColorHighlight),
                        mBackIcon.getAttrColor(R.attr.colorDialogBackground))
                .build()
        mBackIcon.setTextColor(mBackIcon.getAttrColor(R.attr.actionIconColor))

        mWebViewToolbarTitle.setTextColor(mWebViewToolbarTitle.getAttrColor(R.attr.webViewTextColor))

        mMoreIcon.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(mMoreIcon.getAttrColor(R.attr.bottomNavigationIconColorHighlight),
                        mMoreIcon.getAttrColor(R.attr.colorDialogBackground))
                .build()
        mMoreIcon.setTextColor(mMoreIcon.getAttrColor(R.attr.actionIconColor))
    }

    override fun initViews() {
        applyStatusBarPadding(mWebViewContainer)

        initStatusBar()

        // Both icons share one listener type, told apart by its first argument.
        mBackIcon.setOnClickListener(WebViewClickListener(0, this))
        // Starts hidden; it is shown further down only for a non-empty mForwardUrl outside the
        // security-page prefix.
        mMoreIcon.visibility = View.INVISIBLE
        mMoreIcon.setOnClickListener(WebViewClickListener(1, this))

        // Runs before AgentWeb is created, so the first request for mForwardUrl already carries
        // the account cookies.
        syncCookies()

        // Fills the container (-1 is MATCH_PARENT), uses a custom error layout, asks before
        // opening other apps and starts loading mForwardUrl at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebViewContainer, LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(pageClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(null)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(mForwardUrl)

        //是否显示右上角更多菜单按钮
        if(mForwardUrl.isNotEmpty()) {
            if (!mForwardUrl.startsWith("https://security.weibo.com/account/security?")) {
                mMoreIcon.visibility = View.VISIBLE
            }
        }
        // Exposed to page scripts as nativeJSBridge; the script injected in onPageFinished calls
        // its invoke method.
        mAgentWeb.jsInterfaceHolder.addJavaObject("nativeJSBridge", JavaScriptInterface(mAgentWeb, this))
    }

    /**
     * Clears every cookie, then for each stored domain whose name contains either host fragment
     * splits its text on the line separator and sets each piece against mForwardUrl; for example,
     * "a=1" and "b=2" on separate lines give two syncCookie calls.
     */
    fun syncCookies() {
        if (mSecurityPwd != "") return

        AgentWebConfig.removeAllCookies()
        // Throws if no current account is set.
        val cookie = GlobalApp.currentAccount!!.resCookie
        cookie?.cookie?.let {
            for (entry in it) {
                val (domain, cookies) = entry

                if (domain.contains("weibo.cn")) {
                    cookies
                            .split(System.lineSeparator())
                            .forEach { pair ->
                                AgentWebConfig.syncCookie(mForwardUrl, pair)
                            }
                }

                if (domain.contains("weibo.com")) {
                    cookies
                            .split(System.lineSeparator())
                            .forEach { pair ->
                                AgentWebConfig.syncCookie(mForwardUrl, pair)
                            }
                }
            }
        }
    }

    /**
     * Called from both applyViewTheme and initViews; the toolbar is registered as the title bar so
     * it sits below the status bar.
     */
    fun initStatusBar() {
        immersionBar {
            titleBar(mWebViewToolbar)
            statusBarColorInt(mWebViewToolbar.getAttrColor(R.attr.colorDialogBackground))
            statusBarDarkFont(true, 0.3f)
            // A navBarState of 0 hides the navigation bar and makes it transparent; any other
            // value leaves it as it is.
            if (GlobalApp.appSetting.navBarState == 0) {
                hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                transparentNavigationBar()
            }
        }
    }

    private val pageClient = object : WebViewClient() {

        // Returning true stops the WebView from loading the URL itself.
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return when(val url = request.url.toString()) {
                "sinaweibo://browser/close", "sinaweibo://gotohome" -> {
                    finish()
                    true
                }
                else -> {
                    if (url.startsWith("sinaweibo://detail")) {
                        // parseStatusId extracts the id from the URL; toLong throws if that text
                        // is not a whole number.
                        StatusDetailNavigator.openStatusDetail(this@WebViewActivity, StatusDetailNavigator.parseStatusId(url).toLong())
                        finish()
                        true
                    }
                    else if (url.startsWith("sms:")) {
                        // Drops the four-character "sms:" prefix, so "sms:12345" becomes
                        // "smsto:12345".
                        val message = url.substring(4)
                        intent = Intent(Intent.ACTION_SENDTO)
                        intent.data = Uri.parse("smsto:$message")
                        intent.putExtra("sms_body", "DLYZ")
                        startActivity(intent)
                        true
                    }
                    else {
                        // Any other URL gets AgentWeb's default handling, including the ASK policy
                        // for links to other apps.
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        // Runs after every page load, so the bridge and the style below are injected again on each
        // new page.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // invoke stores the page's callback and passes the method name plus JSON-encoded
            // params to nativeJSBridge; nativeCallback parses a JSON string and calls the stored
            // callback with its params, success and fail fields, ignoring parse errors; the
            // WeiboJSBridgeReady event then signals page scripts that the bridge exists.
            val js = "javascript:WeiboJSBridge = {" +
                    "callback: null," +
                    "invoke: function (methodName, params, callback) {" +
                    "console.log(methodName);" +
                    "this.callback = callback;" +
                    "nativeJSBridge.invoke(methodName, JSON.stringify(params));" +
                    "}," +
                    "nativeCallback: function (data) {" +
                    "console.log(data);" +
                    "if (null != WeiboJSBridge.callback && null != data) {" +
                    "try {" +
                    "var json = JSON.parse(data);" +
                    "WeiboJSBridge.callback(json.params, json.success, json.fail);" +
                    "} catch (err) {" +
                    "}" +
                    "}" +
                    "}" +
                    "};" +
                    "var event = document.createEvent('HTMLEvents');" +
                    "event.initEvent('WeiboJSBridgeReady', false, false);" +
                    "document.dispatchEvent(event);" +
                    "console.log(\"load`Ok\");"
            mAgentWeb.urlLoader.loadUrl(js)

            //禁止网页自带的使用微博客户端打开的div
            val css = ".OpenInAppButton{\n    display: none;\n}"
            val bytes = css.toByteArray()
            // Base64 without line breaks, decoded in the page by atob, so the CSS's newlines and
            // braces need no escaping inside the javascript: URL.
            val str = Base64.encodeToString(bytes, Base64.NO_WRAP)
            val css_js = "javascript:(function() {var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('$str');parent.appendChild(style)})()"
            // Appends a style to the head that hides every OpenInAppButton element.
            mAgentWeb.urlLoader.loadUrl(css_js)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }
    }

    private val chromeClient = object : WebChromeClient() {

        // An alert whose text contains "ImageViewTapSingle" closes the activity; all others are
        // logged with the page URL and then get the default handling. view must not be null.
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            if(message != null && message.contains("ImageViewTapSingle")) {
                finish()
                return false
            }
            val pageUrl = view!!.url
            XLog.d("success message ==== $message")
            XLog.d("success url ==== $pageUrl")
            return super.onJsAlert(view, url, message, result)
        }

        // The toolbar title follows the page title, and a null title keeps the previous one.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (title != null) {
                mWebViewToolbarTitle.text = title
            }
        }
    }

    /**
     * Inner so loginWithALT can reach the activity's fields, lifecycleScope and runOnUiThread.
     */
    inner class JavaScriptInterface(val agentWeb: AgentWeb, val context: Context) {
        /**
         * Only names listed here can be reached through the reflective call in invoke.
         */
        private val bridgeMethods = setOf("loginWithALT")

        @JavascriptInterface
        fun invoke(methodName: String, parmas: String?) {
            if (methodName !in bridgeMethods) {
                XLog.d("unsupported bridge method ==== $methodName")
                return
            }
            // Calls the method of this object named methodName, passing the raw JSON string from
            // the page.
            Reflect.on(this).call(methodName, parmas)
        }

        // Called by name through invoke()
        fun loginWithALT(params: String) {
            // Bridge calls arrive on a WebView background thread, so the work moves to the UI
            // thread, and the coroutine is tied to the activity's lifecycle.
            runOnUiThread {
                lifecycleScope.launch {
                    try {
                        val obj = JSONObject(params)
                        val altStr = obj.optString("alt")
                        val thirdregist = obj.optBoolean("thirdregist")

                        // optString returns an empty string when "alt" is missing, so a missing or
                        // empty value takes the generic failure path.
                        if (altStr.isEmpty()) throw Exception("alt is empty")

                        // The account built from the server reply also gets the user name, aid,
                        // security password and calculated value from the extras.
                        val ret = accountService.loginWithAlt(altStr, thirdregist).toAccount(mUserName, mAid, mSecurityPwd, mCalculateS)

                        //保存在GlobalApp中的account也更新
                        accountService.saveAccount(ret)
                        // Persisted first, then set in memory so screens opened next read the new
                        // account.
                        GlobalApp.currentAccount = ret

                        val mainIntent = Intent(this@WebViewActivity, MainActivity::class.java)
                        mainIntent.putExtra("FIRST_LOGIN", firstLogin)
                        // NEW_TASK with CLEAR_TASK empties the back stack, and finishAndRemoveTask
                        // below removes this task too, so Back cannot return to the login screens.
                        mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(mainIntent)
                        overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
                        finishAndRemoveTask()
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                        // An ApiException shows its own message, or login_failed when it has none;
                        // every other error, including malformed JSON, shows login_failed.
                        if (e is ApiException) {
                            ToastUtils.show(e.message ?: getStringRes(R.string.login_failed))
                        } else {
                            ToastUtils.show(getStringRes(R.string.login_failed))
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same condition as initViews and returns true without adding any items; it only
     * shows the more icon again.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if(mForwardUrl.isNotEmpty()) {
            if (!mForwardUrl.startsWith("https://security.weibo.com/account/security?")) {
                mMoreIcon.visibility = View.VISIBLE
                return true
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the activity's own teardown.
        mAgentWeb.webLifeCycle.onDestroy()
    }

    override fun onResume() {
        // syncCookies clears all cookies first, so on every resume the page's cookies are replaced
        // by the account's stored set.
        syncCookies()
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    /**
     * Keys such as Back go to AgentWeb first, which can step back through web history; only keys
     * it does not handle reach the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
            if (mAgentWeb.handleKeyEvent(keyCode, event)) true else super.onKeyDown(keyCode, event)
}
