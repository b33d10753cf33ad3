/*
 * Checks the received-likes list against StandInApi's store. A like seeded in the store shows as a
 * count on the Message tab and as a row naming the liker and the liked status. Running
 * LowNetWorkService then clears the store's "attitude" unread count. A second test removes the
 * session before the list opens so the request is refused, then restores it and taps the failed
 * page to reload an empty result.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import android.widget.TextView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.activity.SingleOneFragmentActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The likes received, as the user reaches them: the Message tab's entry with its unread count, the
// list (SingleOneFragmentActivity type 1) and its count cleared.
@RunWith(RobolectricTestRunner::class)
class ReceiveLikeFragmentTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    @Test
    fun theLikesEntryListsWhoLikedMyStatusAndClearsTheCount() {
        Screens.signedIn(14300, "rl14300")
        store.users.getOrPut(14301) { ApiStore.User(14301, "rl14301", "rl14301-pass", avatar = "rl14301.jpg") }
        // A like from 14301 on 14300's own status is what makes the count and the row appear.
        store.like(14301, store.post(14300, "Like this status of mine", 0, listOf()).id)
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        // The badge is polled because the unread count is fetched asynchronously after the tab
        // opens.
        assertTrue(Screens.runUntil(20_000) { main.findViewById<TextView>(R.id.mLikedCount).let { it.isShown && it.text == "1" } })

        Screens.tap(main, "收到的赞")
        val list = Robolectric.buildActivity(SingleOneFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { texts(list).containsAll(listOf("rl14301", "Like this status of mine")) })
        // generateSequence drains the recorded service starts until null, and last picks the final
        // LowNetWorkService intent; it throws, failing the test, if the list started none.
        val task = generateSequence { shadowOf(list).nextStartedService }.last { it.component!!.className == LowNetWorkService::class.java.name }
        // Start id 1 delivers that single intent as one command, which carries the clear-count
        // request.
        Robolectric.buildService(LowNetWorkService::class.java, task).create().startCommand(0, 1)
        assertTrue(Screens.runUntil { store.unread[14300L]?.get("attitude") == 0 })
    }

    @Test
    fun aLikesListTheStandInRefusesShowsItsFailedPageWhoseRetryFindsNoLikes() {
        Screens.signedIn(25520, "rl25520")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        // the session is gone for a while: the stand-in refuses the list
        store.sessions.remove("g25520")
        Screens.tap(main, "收到的赞")
        val list = Robolectric.buildActivity(SingleOneFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The failed page's tip is read from resources, so the check follows whatever text the app
        // uses.
        val failed = list.getString(R.string.msg_load_failed_tip)
        assertTrue(Screens.runUntil(20_000) { failed in texts(list) })
        assertFalse(Screens.pageLoading(list.window.decorView))

        // the failed page's tap loads again: no likes yet, so the list shows empty, not loading
        store.sessions["g25520"] = 25520L
        // mStatusIcon is the failed page's tap target; clicking it reloads the list.
        list.findViewById<View>(R.id.mStatusIcon).performClick()
        assertTrue(Screens.runUntil(20_000) { Screens.latestToastText() == "请求的资源为空" })
        // The failed tip must be gone once the empty result replaces it.
        assertFalse(failed in texts(list))
        assertFalse(Screens.pageLoading(list.window.decorView))
    }
}
