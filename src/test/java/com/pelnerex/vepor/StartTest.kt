package com.pelnerex.vepor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File

// The start as the host runs it: Robolectric creates GlobalApp from the manifest and launches the
// launcher Activity; the app reaches the API stand-in through the vepor.api setting.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = stopKoin()

    private fun texts(activity: Activity): List<String> {
        val found = mutableListOf<String>()
        fun collect(v: View) {
            if (v is TextView && v.isShown && v.text.isNotBlank()) found += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(activity.window.decorView)
        return found
    }

    /** The screen as drawn, saved as target/<name>.png. */
    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun firstStartShowsLoginThenAStoredAccountShowsTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("FIRST_LOGIN", false))
        val loginScreen = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        val loginTexts = texts(loginScreen)
        screenshot(loginScreen, "start-login-screen")
        println("login screen: $loginTexts")
        assertTrue(loginTexts.isNotEmpty())

        // alice signed in: her session as the stand-in hands it out, and the "s" signature that the
        // app's own sign-in stores with every account (the requests send it and require it), with
        // the user the sign-in answer holds (the status list compares authors with its id)
        BoxStoreHolder.boxStore.boxFor(Account::class.java).put(Account(isCurrent = true, uid = "1001", gsid = StandInApi.session(1001), screenName = "alice", sValue = "a1b2c3d4", user = User(id = 1001, idstr = "1001", screenName = "alice")))
        val next = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        // the timeline comes from the stand-in on background threads: let the main looper run
        // their results until it shows (or 20 s pass)
        val until = System.currentTimeMillis() + 20_000
        while (texts(main).none { "Only for my friends" in it } && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        val mainTexts = texts(main)
        println("main screen: $mainTexts")
        screenshot(main, "start-main-screen")
        assertTrue(mainTexts.isNotEmpty())
        // the four bottom tabs
        assertTrue(mainTexts.containsAll(listOf("首页", "发现", "消息", "我")))
        // the Home tab's timeline, newest first (only the top items are laid out): alice's own
        // status and bob's friends-only one, which she sees as she follows bob
        assertTrue(mainTexts.any { "Second cup of the day" in it })
        assertTrue(mainTexts.any { "Only for my friends" in it })
        assertTrue(mainTexts.contains("bob"))
    }
}
