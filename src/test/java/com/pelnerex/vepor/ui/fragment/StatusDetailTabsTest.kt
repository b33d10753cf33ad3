package com.pelnerex.vepor.ui.fragment

import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The repost and likers tabs of the status detail, reached from a Home card and a tap on the tab.
@RunWith(RobolectricTestRunner::class)
class StatusDetailTabsTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "tab$uid", "tab$uid-pass") }

    /** [uid] signed in; the detail of its status [text] (with what [made] adds), opened from its Home card. */
    private fun detailOf(uid: Long, text: String, made: (Long) -> Unit): StatusDetailActivity {
        Screens.signedIn(uid, "tab$uid")
        made(store.post(uid, text, 0, listOf()).id)
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { text in texts(main) })
        // the tabs come once the status has shown
        return Screens.statusDetail(main, text).also { detail -> assertTrue(Screens.runUntil(20_000) { "赞" in texts(detail) }) }
    }

    /** The texts of the detail's tab [index] (0 reposts, 1 comments, 2 likers). */
    private fun tabTexts(detail: StatusDetailActivity, index: Int) =
        detail.supportFragmentManager.findFragmentByTag("f$index")?.view?.let { texts(it) }.orEmpty()

    @Test
    fun theRepostTabListsTheReposts() {
        user(11302)
        val detail = detailOf(11301, "Pass my words on") { sid -> store.post(11302, "Passing it on", 0, listOf(), sid) }
        Screens.tap(detail, "转发")
        assertTrue(Screens.runUntil(20_000) { tabTexts(detail, 0).containsAll(listOf("tab11302", "Passing it on")) })
    }

    @Test
    fun theLikersTabListsWhoLikedTheStatusWithTheirFollowerCount() {
        user(11312)
        // two followers, no favorites: the row's 粉丝 label counts the followers
        store.follows[11311L to 11312L] = System.currentTimeMillis()
        store.follows[user(11313).id to 11312L] = System.currentTimeMillis()
        val detail = detailOf(11311, "Like my words") { sid -> store.like(11312, sid) }
        Screens.tap(detail, "赞")
        assertTrue(Screens.runUntil(20_000) { tabTexts(detail, 2).containsAll(listOf("tab11312", "粉丝: 2")) })
    }
}
