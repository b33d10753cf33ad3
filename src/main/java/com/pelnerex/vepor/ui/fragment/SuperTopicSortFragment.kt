/*
 * Shows a web page in an AgentWeb WebView under the app's own toolbar, after copying the current
 * account's cookies into the WebView cookie store. onViewReady stores the WEB_URL argument in
 * forwardUrl. onViewBound sets up the toolbar, syncs cookies and builds AgentWeb, which loads
 * forwardUrl. WebClient sends links that carry a matching "scheme" query parameter to
 * SuperTopicActivity instead of loading them. Pause, resume and destroy are passed on to the
 * WebView, and cookies are synced again on each resume.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.view.isInvisible
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseFragment
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.noober.background.drawable.DrawableCreator
import kotlinx.android.synthetic.main.fragment_super_topic_sort.*
import lib.mobile.android.app.util.extractContainerId
import app.util.getAttrColor
import lib.mobile.android.app.util.parseUrlParams
import com.gyf.immersionbar.ImmersionBar
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class SuperTopicSortFragment : BaseFragment() {

    /**
     * Used as the page to load and as the URL that every synced cookie is registered under, so it
     * has to be set before syncCookies and onViewBound run.
     */
    var forwardUrl : String? = null

    /**
     * Assigned only in onViewBound; onPause, onResume and onDestroy read it, so any of them
     * running first throws UninitializedPropertyAccessException.
     */
    lateinit var agentWeb : AgentWeb

    override fun getLayoutId() = R.layout.fragment_super_topic_sort

    override fun getBindingView(): View? = null

    override fun setupStatusBar() {
        // The toolbar is marked as the title bar and the status bar takes the toolbar's colour.
        // Dark status bar icons switch on automatically against the 0.3F threshold.
        ImmersionBar.with(this)
            .titleBar(mWebViewToolbar)
            .statusBarColorInt(mWebViewToolbar.getAttrColor(R.attr.colorInversePrimary))
            .autoDarkModeEnable(true, 0.3F)
            .apply {
                // Only mode 0 makes the status bar transparent and hides the navigation bar; any
                // other value keeps the bars as configured above.
                if (GlobalApp.appSetting.navigationBarMode == 0) {
                    this.transparentStatusBar()
                    this.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                }
            }
            .init()
    }

    /**
     * Reads every colour from theme attributes at call time, so calling this again after a theme
     * change recolours the toolbar, title and back icon.
     */
    override fun updateTheme() {
        super.updateTheme()

        // Oval background whose solid colour switches between the two theme colours depending on
        // whether the icon is pressed.
        mBackIcon.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
            .setPressedSolidColor(
                mBackIcon.getAttrColor(R.attr.colorPrimary),
                mBackIcon.getAttrColor(R.attr.colorOnSurface)
            ).build()

        mBackIcon.setTextColor(mBackIcon.getAttrColor(R.attr.colorOnPrimary))

        mWebViewToolbar.setBackgroundColor(mWebViewToolbar.getAttrColor(R.attr.colorInversePrimary))

        mWebViewToolbarTitle.setTextColor(mWebViewToolbar.getAttrColor(R.attr.colorOnInversePrimary))
    }

    override fun onViewBound() {
        mWebViewToolbarTitle.run{
            textSize = 16F
            setText(R.string.super_topic)
        }
        // INVISIBLE rather than GONE, so the icon still takes its space and the title keeps its
        // position.
        mMoreIcon.isInvisible = true
        mBackIcon.setOnClickListener { requireActivity().onBackPressed() }
        // Cookies are pushed before AgentWeb is created, so the first request for forwardUrl
        // already carries them.
        syncCookies()

        // Fills the container with MATCH_PARENT (-1) on both sides, adds the default progress
        // indicator, shows the error layout when the main frame fails, and asks before opening
        // other apps. Loading forwardUrl is the last step.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(mWebViewContainer,LinearLayout.LayoutParams(-1,-1))
            .useDefaultIndicator()
            .setWebChromeClient(chromeClient)
            .setWebViewClient(webClient)
            .setMainFrameErrorView(R.layout.layout_container_info_error_page,-1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(null)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(forwardUrl)
    }


    override fun onViewReady() {
        arguments?.let{
            // A missing key gives an empty string; if there are no arguments at all, forwardUrl
            // stays null.
            forwardUrl = it.getString("WEB_URL","")
        }
    }

    /**
     * Both clients are created with the fragment, so they already exist when onViewBound hands
     * them to AgentWeb.
     */
    private val webClient = WebClient()

    private val chromeClient = ChromeClient()

    /**
     * Clears the whole store, then splits each matching map value on the system line separator and
     * registers every piece against forwardUrl. For example, "a=1" and "b=2" joined by that
     * separator become two syncCookie calls. A key that contains both domain strings is applied
     * twice, and with no account the store is left empty.
     */
    private fun syncCookies() {
        AgentWebConfig.removeAllCookies()
        GlobalApp.currentAccount?.resCookie?.cookie?.let { map ->
            for ((key, value) in map){
                if(key.contains("weibo.cn")){
                    value.split(*arrayOf(System.lineSeparator())).forEach{ text ->
                        AgentWebConfig.syncCookie(forwardUrl,text)
                    }
                }
                if(key.contains("weibo.com")){
                    value.split(*arrayOf(System.lineSeparator())).forEach{ text ->
                        AgentWebConfig.syncCookie(forwardUrl,text)
                    }
                }
            }
        }
    }

    /**
     * An inner class, so it can reach requireContext() to start the activity.
     */
    inner class WebClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)

        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            val url = request.url.toString()
            val urlParams = parseUrlParams(url)
            // Super topic page links are opened in the native screen
            if (urlParams.isNotEmpty() && !urlParams["scheme"].isNullOrEmpty() && urlParams["scheme"]!!.startsWith("sinaweibo://pageinfo")){
                try {
                    // The whole URL is percent-decoded before the container id is extracted from
                    // it.
                    val containerId = URLDecoder.decode(url, "UTF-8").extractContainerId()
                    if (containerId.isNotEmpty()){
                        val intent = Intent(requireContext(),
                            SuperTopicActivity::class.java)
                        intent.putExtra("CONTAINER_ID",containerId)
                        requireContext().startActivity(intent)
                        return true
                    }
                } catch (e : UnsupportedEncodingException) {
                    // falls back to the default handling below
                } catch (e : IllegalArgumentException) {
                    // falls back to the default handling below
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    /**
     * Nested rather than inner, because it needs nothing from the fragment.
     */
    class ChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // Returns false without calling super, so alerts skip the parent client's handling.
            return false
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the fragment's own teardown and releases the WebView.
        this.agentWeb.webLifeCycle.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onPause() {
        // The WebView is paused before the fragment's own onPause.
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        // The store is cleared and refilled on every resume, so account cookies that changed while
        // paused apply to later requests.
        syncCookies()
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

}
