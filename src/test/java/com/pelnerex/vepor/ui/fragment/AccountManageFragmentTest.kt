/*
 * Walks the account management screen along the path a user takes and checks what each action
 * leaves in the stored Account rows. accountManage taps the Mine tab, opens settings from the
 * started intent and clicks the account manage entry, waiting for both names at each step. The
 * tests then tap an entry or action and check the next started activity, the Account box and
 * GlobalApp.currentAccount. Each test seeds its accounts through Screens before calling
 * accountManage, because the screens read them as they open.
 */
package com.pelnerex.vepor.ui.fragment

import android.os.Looper
import android.view.View
import apistub.Screens
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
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

// Account management as the user reaches it: Mine tab -> settings -> account manage.
@RunWith(RobolectricTestRunner::class)
class AccountManageFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so this property read happens before
     * start() in every test.
     */
    init {
        StandInApi.server
    }

    @Before
    fun start() = Screens.noAccounts()

    @After
    fun stop() = Screens.end()

    /**
     * The account manage screen opened from the Mine tab's settings, once it lists [name]; the Mine
     * tab has stored the current account's fetched user ([current]) first.
     */
    private fun accountManage(current: String, name: String): SingleFragmentActivity {
        // their users have avatars, as every user of the remote API has one: the Mine tab draws the
        // avatar before the name, and an empty address stopped it (the wait below then ran out)
        StandInApi.server.store.users.values.filter { it.name == current || it.name == name }.forEach { it.avatar = "avatar${it.id}" }
        val main = Screens.mainScreen()
        tap(main, "我")
        // runUntil only returns a Boolean, so the assert makes a wait that ran out fail here
        // rather than at a later, less clear step.
        assertTrue(runUntil { texts(main).contains(current) })
        main.findViewById<View>(R.id.mSettingItem).performClick()
        // The click only records an intent on the shadow; building an activity from that intent is
        // what opens the settings screen.
        val settings = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.mAccountManage).performClick()
        // The list is awaited in the same settings activity, which is the one returned, so the
        // tests tap and read that activity.
        assertTrue(runUntil { texts(settings).contains(name) })
        // the screens' loads are in (the Mine tab's user fetch saves the current account when it
        // arrives), as when a user goes on
        assertTrue(Screens.settled())
        return settings
    }

    /**
     * Reads every Account row from the ObjectBox store, so the assertions check what was persisted
     * rather than what is drawn.
     */
    private fun accounts() = BoxStoreHolder.boxStore.boxFor(Account::class.java).all

    /** The screen the tap led to after the one-second notice. */
    private fun next(screen: SingleFragmentActivity) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)).let { shadowOf(screen).nextStartedActivity }

    @Test
    fun listsTheAccountsAndAddOpensTheLogin() {
        Screens.storedAccount(4002, "acc4002")
        // The returned account is put again after followDeveloper is set, so the stored row
        // carries the flag when the screen loads it.
        Screens.signedIn(4001, "acc4001").apply { followDeveloper = true; BoxStoreHolder.boxStore.boxFor(Account::class.java).put(this) }
        val screen = accountManage("acc4001", "acc4002")
        assertTrue(texts(screen).containsAll(listOf("acc4001", "acc4002", "添加账号")))
        tap(screen, "添加账号")
        // The add entry only starts LoginActivity; the test checks the intent's class and does not
        // build that activity.
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun switchMakesTheOtherAccountCurrentAndRestartsTheMainScreen() {
        Screens.storedAccount(4004, "acc4004")
        Screens.signedIn(4003, "acc4003")
        // A status by 4004 gives the restarted main screen a text that shows which account it
        // loaded.
        StandInApi.server.store.post(4004, "acc4004 writes", 0, listOf())
        val screen = accountManage("acc4003", "acc4004")
        tap(screen, "acc4004")
        val restart = next(screen)
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // Exactly one row may be current after the switch; uids are compared as strings because
        // that is how Account stores them.
        assertEquals(listOf("4004"), accounts().filter { it.isCurrent }.map { it.uid })
        // The restart intent is built into a real MainActivity so the timeline load for the new
        // current account actually runs.
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertTrue(runUntil { texts(main).any { "acc4004 writes" in it } })
    }

    @Test
    fun loggingOutTheLastListedCurrentAccountHandsOverToTheOther() {
        Screens.storedAccount(4005, "acc4005")
        Screens.signedIn(4006, "acc4006")
        val screen = accountManage("acc4006", "acc4005")
        // Logging out asks for confirmation first, so the second tap answers the dialog.
        tap(screen, "退出当前账号")
        tap(screen, "确定")
        assertEquals(MainActivity::class.java.name, next(screen).component!!.className)
        // The logged out account's row is removed; the remaining one becomes current both in the
        // box and in GlobalApp.
        assertEquals(listOf("4005"), accounts().map { it.uid })
        assertEquals("4005", GlobalApp.currentAccount!!.uid)
        assertTrue(accounts().single().isCurrent)
    }
}
