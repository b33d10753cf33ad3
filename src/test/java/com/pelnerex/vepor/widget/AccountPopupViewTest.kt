/*
 * Opens the account popup from the Home toolbar avatar, picks the other stored account, and checks
 * that the main screen restarts as that account. Accounts come from Screens, and data comes from
 * the StandInApi server's store. start() calls Screens.noAccounts() before each test, and stop()
 * ends the screens after it.
 */
package com.pelnerex.vepor.widget

import android.os.Looper
import android.view.View
import apistub.Screens
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// The Home toolbar's avatar opens the account popup; picking another account switches to it.
@RunWith(RobolectricTestRunner::class)
class AccountPopupViewTest {
    init {
        StandInApi.server
    }

    @Before
    fun start() = Screens.noAccounts()

    @After
    fun stop() = Screens.end()

    @Test
    fun pickingTheOtherAccountSwitchesAndRestartsTheMainScreen() {
        Screens.storedAccount(4012, "acc4012")
        Screens.signedIn(4011, "acc4011")
        // Only 4012 has this post, so seeing it on the restarted screen shows the feed now belongs
        // to the new account.
        StandInApi.server.store.post(4012, "acc4012 writes", 0, listOf())
        val main = Screens.mainScreen()
        main.findViewById<View>(R.id.mToolbarUserAvatar).performClick()
        assertTrue(texts(main).toString(), runUntil { texts(main).contains("添加账号") })
        tap(main, "acc4012")
        // Advances the main looper by one second so the switch's posted and delayed tasks run
        // before the restart is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        assertEquals("4012", GlobalApp.currentAccount!!.uid)
        val next = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertTrue(runUntil { texts(next).any { "acc4012 writes" in it } })
    }
}
