package com.pelnerex.vepor.ui.activity

import android.widget.TextView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.LowNetWorkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// "@me" as the user reaches it: the Message tab's entry with its unread count, then the statuses
// and the comments that mention the user, each tab clearing its count once shown.
@RunWith(RobolectricTestRunner::class)
class AtMessageActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    @Test
    fun theAtEntryOpensTheStatusesAndCommentsMentioningMeAndClearsTheirCounts() {
        Screens.signedIn(14100, "at14100")
        store.users.getOrPut(14101) { ApiStore.User(14101, "at14101", "at14101-pass", avatar = "at14101.jpg") }
        store.post(14101, "Look here @at14100", 0, listOf())
        store.comment(14101, store.post(14101, "A plain day of at14101", 0, listOf()).id, "Ping @at14100 in a comment")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        assertTrue(Screens.runUntil(20_000) { main.findViewById<TextView>(R.id.mMentionCount).let { it.isShown && it.text == "2" } })

        Screens.tap(main, "@我的")
        val at = Robolectric.buildActivity(AtMessageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { texts(at).any { "Look here @at14100" in it } })
        Screens.runService(LowNetWorkService::class.java)
        // set_count leaves the kind at 0 (the list itself clears nothing)
        assertTrue(Screens.runUntil(20_000) { store.unread[14100L]?.get("mention_status") == 0 })
        assertEquals(1, store.unread[14100L]?.get("mention_cmt"))

        Screens.tap(at, "评论")
        assertTrue(Screens.runUntil(20_000) { texts(at).any { "Ping @at14100 in a comment" in it } })
        Screens.runService(LowNetWorkService::class.java)
        assertTrue(Screens.runUntil(20_000) { store.unread[14100L]?.get("mention_cmt") == 0 })
        // back on the Message tab, the @me entry shows nothing unread
        at.finish()
        assertTrue(Screens.runUntil(20_000) { !main.findViewById<TextView>(R.id.mMentionCount).isShown })
    }

    @Test
    fun theAtEntryWithNothingMentioningMeShowsItsEmptyListsNotLoading() {
        Screens.signedIn(25500, "at25500")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        ShadowToast.reset()
        Screens.tap(main, "@我的")
        val at = Robolectric.buildActivity(AtMessageActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // both tabs (statuses and comments) tell their empty answer by a toast, and their lists
        // (each with its filter header) show
        assertTrue(Screens.runUntil(20_000) { Screens.toastTexts().count { it == "请求的资源为空" } == 2 })
        // the page's state follows the toast on the main thread
        assertTrue(Screens.runUntil { !Screens.pageLoading(at.window.decorView) })
    }
}
