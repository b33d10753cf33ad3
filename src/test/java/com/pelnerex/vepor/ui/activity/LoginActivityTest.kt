package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import android.widget.CheckBox
import android.widget.EditText
import apistub.Screens
import apistub.Screens.latestToastText
import apistub.Screens.runUntil
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.Account_
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

// Sign-in through LoginActivity as a user does it, against the API stand-in (seed user alice).
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /** Opens the login screen as SplashActivity does, types [name] and [password], ticks the agreement and taps login. */
    private fun signIn(name: String, password: String): LoginActivity {
        // The explicit component and the FIRST_LOGIN extra make the launch intent the splash
        // screen sends.
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.pelnerex.vepor", LoginActivity::class.java.name)
            .putExtra("FIRST_LOGIN", true)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.mUsername).setText(name)
        login.findViewById<EditText>(R.id.mPassword).setText(password)
        // performClick toggles the box, so a second click on the same screen would untick the
        // agreement again.
        login.findViewById<CheckBox>(R.id.mCheckAgreement).performClick()
        login.findViewById<View>(R.id.mLoginBtn).performClick()
        return login
    }

    /**
     * The current account is the first Account whose isCurrent flag is set; null means no sign-in
     * was stored.
     */
    private fun currentAccount(): Account? = BoxStoreHolder.boxStore.boxFor(Account::class.java)
        .query().equal(Account_.isCurrent, true).build().findFirst()

    /** Runs the looper until [from] starts an activity and returns its intent, which must be of [cls]. */
    private fun started(from: android.app.Activity, cls: Class<*>): Intent {
        // peekNextStartedActivity leaves the intent in place for nextStartedActivity to take, and
        // the failure message adds the latest toast to show why nothing started.
        runUntil { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        assertNotNull("nothing started from ${from.javaClass.simpleName}; toast: ${latestToastText()}", next)
        // The intent is consumed here, so each call to started sees only the next start.
        assertEquals(cls.name, next.component!!.className)
        return next
    }

    private fun assertSignedIn(name: String, uid: String) {
        val account = currentAccount()
        assertEquals(name, account!!.loginId)
        assertEquals(uid, account.uid)
    }

    @Test
    fun aliceSignsInAndTheMainScreenOpens() {
        val login = signIn("alice", "alice-pass")
        runUntil { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertNotNull("no activity started after the sign-in; toast: ${latestToastText()}", next)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val account = currentAccount()
        assertEquals("alice", account!!.loginId)
        assertEquals("1001", account.uid)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // glyphs and texts measured as drawn
    fun theFirstStartLoginFormShowsEachControlApartAndReadable() {
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.pelnerex.vepor", LoginActivity::class.java.name)
            .putExtra("FIRST_LOGIN", true)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        fun v(id: Int) = login.findViewById<View>(id)
        // each control and the views next to it on the 320 dp screen
        mapOf(R.id.mUserNameIcon to listOf(R.id.mUsername, R.id.mUserNameLine),
            R.id.mUsername to listOf(R.id.mUserNameLine, R.id.mPassword),
            R.id.mPasswordIcon to listOf(R.id.mUserNameLine, R.id.mPassword, R.id.mPasswordLine),
            R.id.mPassword to listOf(R.id.mUserNameLine, R.id.mPasswordLine, R.id.mLoginBtn),
            R.id.mLoginBtn to listOf(R.id.mPasswordLine, R.id.mCheckFollowContainer),
            R.id.mFollowDeveloperDesc to listOf(R.id.mCheckFollowDeveloper, R.id.mLoginBtn, R.id.mCheckAgreementItem)
        ).forEach { (id, next) ->
            val shown = v(id) as TextView
            // The resource entry name labels a failing control, which must stay clear of its
            // neighbours and pass Screens.readsOnScreen.
            assertTrue(login.resources.getResourceEntryName(id),
                Screens.placedApart(shown, *next.map { v(it) }.toTypedArray()) && Screens.readsOnScreen(shown))
        }
        for (field in listOf(R.id.mUsername, R.id.mPassword, R.id.mCptEt).map { v(it) as EditText })
            // The hints of the three inputs, the captcha field included, must be non-blank and in
            // a color Screens.reads accepts against the field's background.
            assertTrue(field.hint.isNotBlank() && Screens.reads(field.currentHintTextColor, Screens.backgroundOf(field)))
        assertTrue((v(R.id.mPassword) as EditText).transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun aWrongPasswordIsToldAndStoresNoAccount() {
        val login = signIn("alice", "not-alice-pass")
        var toasts = 0
        // toasts keeps the last count seen, so a third toast arriving before the wait ends fails
        // the check of exactly two.
        runUntil { ShadowToast.shownToastCount().also { toasts = it } >= 2 }
        // the first toast is the "signing in" notice, the last one the stand-in's error message
        assertEquals(2, toasts)
        assertEquals("wrong user name or password", latestToastText())
        // A rejected password must start no activity and store no Account.
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(currentAccount())
    }

    @Test
    fun carolTypesThePictureCaptchaAndSignsIn() {
        val login = signIn("carol", "carol-pass")
        // The captcha row appears only after the first attempt, so the answer is typed and login
        // is tapped a second time.
        runUntil { login.findViewById<View>(R.id.mCptItem).visibility == View.VISIBLE }
        login.findViewById<EditText>(R.id.mCptEt).setText("4711")
        login.findViewById<View>(R.id.mLoginBtn).performClick()
        started(login, MainActivity::class.java)
        assertSignedIn("carol", "1003")
    }

    @Test
    fun aRefreshedCaptchaIsAnsweredWithItsOwnId() {
        val login = signIn("carol", "carol-pass")
        runUntil { login.findViewById<View>(R.id.mCptItem).visibility == View.VISIBLE }
        // cptCode is read by reflection as the captcha id the form holds; a changed value shows
        // that the refresh has come back.
        val held = LoginActivity::class.java.getDeclaredField("cptCode").apply { isAccessible = true }
        val shown = held.get(login)
        login.findViewById<View>(R.id.mCptIv).performClick()
        // the refresh has come back once the form holds another captcha id
        runUntil { held.get(login) != shown }
        val captchas = StandInApi.server.store.captchas
        // The store's last captcha value is typed, the answer to the refreshed captcha, so login
        // succeeds only if the form sends the new id with it.
        login.findViewById<EditText>(R.id.mCptEt).setText(captchas.values.last())
        login.findViewById<View>(R.id.mLoginBtn).performClick()
        started(login, MainActivity::class.java)
    }

    @Test
    fun daveSignsInWithTheSmsCode() {
        // dave's sign-in leads to SafetyVerificationActivity, whose verify button starts
        // MessageLoginActivity. There, entering the code alone moves on to MainActivity, with no
        // button pressed.
        val safety = Robolectric.buildActivity(SafetyVerificationActivity::class.java,
            started(signIn("dave", "dave-pass"), SafetyVerificationActivity::class.java)).setup().get()
        safety.findViewById<View>(R.id.mVerifyBtn).performClick()
        val sms = Robolectric.buildActivity(MessageLoginActivity::class.java,
            started(safety, MessageLoginActivity::class.java)).setup().get()
        sms.findViewById<EditText>(R.id.mVerifyCodeEt).setText("246810")
        started(sms, MainActivity::class.java)
        assertSignedIn("dave", "1004")
    }

    @Test
    fun erinConfirmsOnTheWebPageAndSignsIn() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java,
            started(signIn("erin", "erin-pass"), WebViewActivity::class.java)).setup().get()
        // The WebView is the first child of the container's last child.
        val view = web.findViewById<ViewGroup>(R.id.mWebViewContainer).let { (it.getChildAt(it.childCount - 1) as ViewGroup).getChildAt(0) as WebView }
        // the page's button, as the web view would run it: its bridge call with the alt the page holds
        val page = java.net.URL(shadowOf(view).lastLoadedUrl).readText()
        val call = Regex("nativeJSBridge.invoke\\(\"(\\w+)\", JSON.stringify\\(\\{alt:\"([^\"]+)\"").find(page)!!.groupValues
        val bridge = shadowOf(view).getJavascriptInterface("nativeJSBridge")
        (bridge as WebViewActivity.JavaScriptInterface).invoke(call[1], "{\"alt\":\"${call[2]}\"}")
        started(web, MainActivity::class.java)
        assertSignedIn("erin", "1005")
    }

    @Test
    fun theAgreementLinkShowsTheAgreement() {
        // Built without an intent, so no FIRST_LOGIN extra is passed here.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val link = login.findViewById<TextView>(R.id.mCheckAgreementContent)
        // a finger on the middle of the link, where LinkTouchMethod finds its span
        val at = link.text.indexOf("用户协议") + 2
        // x is that character's horizontal position plus the left padding; y lies 2 px above its
        // line's baseline, inside the glyphs, so the touch falls on the span.
        val x = link.totalPaddingLeft + link.layout.getPrimaryHorizontal(at)
        val y = link.totalPaddingTop + link.layout.getLineBaseline(link.layout.getLineForOffset(at)) - 2f
        // DOWN and UP at the same point make a tap on the link.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) link.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        val agreement = Robolectric.buildActivity(UserAgreementActivity::class.java, started(login, UserAgreementActivity::class.java)).setup().get()
        runUntil { login.getString(R.string.user_agreement_content) in texts(agreement) }
        // The agreement screen shows exactly the back arrow, the title and the agreement text, in
        // that order.
        assertEquals(listOf("←", "用户协议", login.getString(R.string.user_agreement_content)), texts(agreement))
    }

    @Test
    fun aSessionTheServerNoLongerTakesAsksToSignInAgain() {
        val account = apistub.Screens.signedIn(27500, "relogin27500")
        // the session has expired on the server
        StandInApi.server.store.sessions.remove(account.gsid)
        val main = apistub.Screens.mainScreen()
        // With the session gone on the server, the main screen must show not signed in, and
        // confirming it opens the login screen.
        assertTrue(runUntil(20_000) { "not signed in" in texts(main) })
        apistub.Screens.tap(main, main.getString(R.string.confirm))
        // getBooleanExtra defaults to true, so false proves the extra was set explicitly, unlike
        // the first-start launch in signIn.
        assertEquals(false, started(main, LoginActivity::class.java).getBooleanExtra("FIRST_LOGIN", true))
    }
}
