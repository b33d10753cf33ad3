/*
 * Signs a user in, opens the Mine tab and checks it against StandInApi's store. The counts and
 * description come from seeded follows and posts, and the test checks the intents the header,
 * following and fan areas start. It also flips the theme switch. mineTab seeds the user, signs in,
 * taps the tab label and waits for the user's name, so every test starts on a loaded tab. The
 * theme test changes GlobalApp.appSetting and the AppSetting box, and restores both in a finally
 * block.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.ProfileFansActivity
import com.pelnerex.vepor.ui.activity.ProfileFollowerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The Mine tab: the signed-in user's summary and where it leads, and the day/night switch.
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /** A user of the stand-in with an avatar, as every user of the remote API has one. */
    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "mine$uid", "mine$uid-pass", avatar = "avatar$uid") }

    /** [uid] signed in: the main screen on its Mine tab, once the tab shows the user. */
    private fun mineTab(uid: Long): Activity {
        user(uid)
        Screens.signedIn(uid, "mine$uid")
        val main = Screens.mainScreen()
        tap(main, "我")
        // Waits for the name, not just the tap, since the tab fills from the store after it opens.
        assertTrue(runUntil { texts(main).contains("mine$uid") })
        return main
    }

    /**
     * Reads a TextView's text by id as a String, for equality asserts.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theMineTabShowsTheUserAndOpensTheOwnProfileFollowingsAndFans() {
        user(13001).description = "Keeps the Mine tab tidy"
        // 13001 follows 13002, and 13003 and 13004 follow 13001: one following and two fans.
        listOf(13002L, 13003L, 13004L).forEach { user(it) }
        store.follow(13001, 13002)
        store.follow(13003, 13001)
        store.follow(13004, 13001)
        repeat(3) { store.post(13001, "mine13001 says $it", 0, listOf()) }
        val main = mineTab(13001)
        assertTrue(texts(main).contains("Keeps the Mine tab tidy"))
        // the loading popup of the first load goes once the tab has its content
        assertTrue(runUntil { "正在加载…" !in texts(main) })
        // The three counters in order are statuses, friends and followers: 3 posts, 1 followed
        // (13002) and 2 followers (13003, 13004).
        assertEquals(listOf("3", "1", "2"), listOf(R.id.mUserStatusesCount, R.id.mUserFriendsCount, R.id.mUserFollowersCount).map { main.text(it) })

        main.findViewById<View>(R.id.mUserInfoHeader).performClick()
        // Only the started intent is checked here; ProfileActivity itself is not built.
        val profile = shadowOf(main).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        // The uid travels as a String extra, "13001", not as a Long.
        assertEquals("13001", profile.getStringExtra("USER_ID"))

        // The view mProfileFollowersArea opens ProfileFollowerActivity, whose list is expected to
        // hold 13002, the user 13001 follows.
        main.findViewById<View>(R.id.mProfileFollowersArea).performClick()
        val followings = Robolectric.buildActivity(ProfileFollowerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(runUntil { texts(followings).contains("mine13002") })
        assertEquals("我的关注", followings.text(R.id.mCommonToolbarTitle))

        main.findViewById<View>(R.id.mProfileFansArea).performClick()
        val fans = Robolectric.buildActivity(ProfileFansActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Both fans must show and the loading text must be gone before the title is checked.
        assertTrue(runUntil { texts(fans).containsAll(listOf("mine13003", "mine13004")) && "正在加载…" !in texts(fans) })
        assertEquals("我的粉丝", fans.text(R.id.mCommonToolbarTitle))
    }

    @Test
    fun theThemeSwitchTurnsTheOpenScreenToNightAndBackToDay() {
        // a day theme chosen before (the first start follows the system and hides the switch)
        val settings = BoxStoreHolder.boxStore.boxFor(AppSetting::class.java)
        // The stored AppSetting rows and the in-memory theme list are both saved before the test
        // changes them.
        val (before, mode) = settings.all to GlobalApp.appSetting.nightThemeList
        // With [0] the switch shows the moon glyph, and after a click it stores [1] and shows the
        // sun, as the asserts below read them.
        GlobalApp.appSetting = GlobalApp.appSetting.apply { nightThemeList = mutableListOf(0) }
        try {
            val main = mineTab(13011)
            val toolbar = main.findViewById<View>(R.id.mMimeToolbar)
            // A lambda, so each call reads the box again, mapping every stored setting to its
            // first theme entry.
            val stored = { settings.all.map { it.nightThemeList[0] } }
            assertEquals("☾", main.text(R.id.mThemeSwitchBtn))

            main.findViewById<View>(R.id.mThemeSwitchBtn).performClick()
            // The click writes the new choice to the box at once: [1] and the sun glyph are read
            // right after, without running the looper.
            assertEquals(listOf(1), stored())
            assertEquals("☀", main.text(R.id.mThemeSwitchBtn))
            // the open screen takes the night theme at once
            assertTrue(runUntil { (toolbar.background as ColorDrawable).color == main.getColor(R.color.night_surface) })
            // and the Home tab's empty page (nothing to list) its text with its background, light on dark
            assertEquals(main.getColor(R.color.night_text_secondary), main.findViewById<TextView>(R.id.mStatusText).currentTextColor)

            main.findViewById<View>(R.id.mThemeSwitchBtn).performClick()
            assertEquals(listOf(0), stored())
            assertEquals("☾", main.text(R.id.mThemeSwitchBtn))
            assertTrue(runUntil { (toolbar.background as ColorDrawable).color == main.getColor(R.color.day_surface) })
        } finally {
            // the other tests of the sandbox keep the setting they had
            settings.removeAll()
            // removeAll then put leaves exactly the saved rows, not those rows beside the ones the
            // switch wrote.
            settings.put(before)
            GlobalApp.appSetting = GlobalApp.appSetting.apply { nightThemeList = mode }
        }
    }
}
