package com.pelnerex.vepor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.StandInApi
import com.pelnerex.vepor.ui.activity.LoginActivity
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

// The start as the host runs it: Robolectric creates GlobalApp from the manifest and launches the
// launcher Activity; the app reaches the API stand-in through the vepor.api setting.
@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun firstStartShowsTheLoginScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val login = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("FIRST_LOGIN", false))
        val loginTexts = texts(Robolectric.buildActivity(LoginActivity::class.java, login).setup().get())
        println("login screen: $loginTexts")
        assertTrue(loginTexts.isNotEmpty())
    }
}
