/*
 * Drives WebViewActivity as opened from a link inside a status on the home screen. Each test signs
 * in, posts a status with a link into the StandInApi server's store and taps the only link in the
 * home card. It then builds the started web activity and finds its single WebView. The first test
 * checks the page address, the cookies copied from the account and the sms link handed on to
 * another app. The second checks that a status link inside the page opens that status's detail and
 * finishes the web activity.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.Screens
import apistub.StandInApi
import app.common.ext.android.util.buildStatusLink
import app.ui.base.StatusDetailNavigator
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.ResCookie
import com.pelnerex.vepor.mvp.bean.Status
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The web view (WebViewActivity) as a status's link opens it: the page with the account's cookies,
// and an sms: link in the page handed on to the messaging app. Users 23100-23119; a status link in
// the page, users 25020-25039.
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /** A tap in the page on a link to [url], as the WebView asks its client about it. */
    private fun WebView.tapLink(url: String): Boolean {
        // A main-frame GET request with a gesture, which is how a tap in the page reaches the
        // client.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = mapOf<String, String>()
        }
        // Asks the web view client directly; true means the client took the link instead of the
        // page loading it.
        return shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, request)
    }

    @Test
    fun aStatusLinkOpensThePageWithTheAccountsCookiesAndItsSmsLinkIsHandedOn() {
        val account = Screens.signedIn(23101, "web23101")
        // the account's cookies as the sign-in keeps them, under the platform's domain (the host of
        // the app's own status links), one per line
        val domain = Uri.parse(Status().buildStatusLink()).host!!
        // Two cookies joined by the platform line separator under one domain key, the one-per-line
        // form the sign-in keeps.
        account.resCookie = ResCookie(cookie = mapOf(domain to "SUB=s23101${System.lineSeparator()}SUBP=p23101"))
        StandInApi.server.store.post(23101, "Today's news at https://example.org/news", 0, listOf())
        val main = Screens.mainScreen()
        // Waits up to 20 seconds for the home feed to load the new post.
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Today's news") != null })
        val text = Screens.homeCard(main, "Today's news")!!.findViewById<TextView>(R.id.status_content)
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single().onClick(text)

        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Walks the whole view tree depth-first to collect every WebView.
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else listOf()
        // single fails if the activity holds no web view or more than one.
        val page = webViews(web.window.decorView).single()
        assertEquals("https://example.org/news", shadowOf(page).lastLoadedUrl)
        // Both cookies must be set for the page's own address, so the cookies were copied from the
        // account's domain to the page.
        val cookies = CookieManager.getInstance().getCookie("https://example.org/news")
        assertTrue(cookies, "SUB=s23101" in cookies && "SUBP=p23101" in cookies)

        // The sms link is taken by the client rather than loaded in the page.
        assertTrue(page.tapLink("sms:10690023"))
        val sms = shadowOf(web).nextStartedActivity
        // The link becomes a SENDTO intent whose data uses the smsto scheme.
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:10690023", sms.dataString)
        // The message body is passed in the sms_body extra.
        assertEquals("DLYZ", sms.getStringExtra("sms_body"))
    }

    @Test
    fun aStatusLinkInThePageOpensThatStatusDetail() {
        Screens.signedIn(25021, "web25021")
        val store = StandInApi.server.store
        // The story is posted first; its id is what the page's link names.
        val story = store.post(25021, "The whole story of the harbour", 0, listOf())
        store.post(25021, "Harbour news at https://example.org/harbour", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Harbour news") != null })
        val text = Screens.homeCard(main, "Harbour news")!!.findViewById<TextView>(R.id.status_content)
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single().onClick(text)
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else listOf()

        // the page's link to the story, in the form the app opens statuses from
        assertTrue(webViews(web.window.decorView).single().tapLink("${StatusDetailNavigator.STATUS_LINK}?mblogid=${story.id}"))
        // The web activity finishes itself once it has handed the status on.
        assertTrue(web.isFinishing)
        val opened = shadowOf(web).nextStartedActivity
        // 0 is only the default when the extra is missing, which the comparison to the real id
        // would catch.
        assertEquals(story.id, opened.getLongExtra("STATUS_ID", 0))
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, opened).setup().get()
        // The detail screen loads the story's text from the server.
        assertTrue(Screens.runUntil(20_000) { "The whole story of the harbour" in Screens.texts(detail) })
    }
}
