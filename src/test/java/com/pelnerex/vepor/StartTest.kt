package com.pelnerex.vepor

import apistub.Screens
import apistub.Screens.screenshot
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.pelnerex.vepor.ui.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// The start as the host runs it: Robolectric creates GlobalApp from the manifest and launches the
// launcher Activity; the app reaches the API stand-in through the vepor.api setting.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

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

        // alice signed in as the app's own sign-in leaves her (Screens.signedIn)
        Screens.signedIn(1001, "alice")
        val main = Screens.mainScreen()
        // the timeline comes from the stand-in on background threads: let the main looper run
        // their results until it shows
        Screens.runUntil(20_000) { texts(main).any { "Only for my friends" in it } }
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
