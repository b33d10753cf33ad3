/*
 * Drives the recently visited users list, whose records live in the app's local BoxStore rather
 * than on the StandInApi server. visitedUsers writes one VisitedUserRecord per visited user, signs
 * in, opens the Mine tab and taps through to VisitedUserActivity. The tests then filter, delete
 * and clear through menus and dialogs, idling the main looper so that the popups show. After each
 * action they check both the screen and what the box still holds through visited. Unfollowing goes
 * through NetWorkService and is checked on the server's store.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.service.NetWorkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The recently visited users: the Mine tab's row and its full list (VisitedUserActivity).
@RunWith(RobolectricTestRunner::class)
class VisitedUserActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /**
     * The local box of visit records, read fresh on each access.
     */
    private val records get() = BoxStoreHolder.boxStore.boxFor(VisitedUserRecord::class.java)

    /** A user of the stand-in with an avatar, as every user of the remote API has one. */
    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "pv$uid", "pv$uid-pass", avatar = "avatar$uid") }

    /**
     * [uid] signed in, having visited the profiles [visits] (user to times) as the profile screen
     * records them: the Mine tab's visited-users row, then its full list, once it shows a user.
     */
    private fun visitedUsers(uid: Long, visits: Map<Long, Long>): Activity {
        user(uid)
        visits.forEach { (visited, times) ->
            user(visited)
            // The visit count is stored as given, so 5 makes a frequent visitor and 1 does not.
            records.put(VisitedUserRecord(userId = uid, visitedUserIdStr = "$visited", visitedCount = times, createdAt = System.currentTimeMillis()))
        }
        // Sign-in comes after the records are written, so the Mine tab reads them on its first
        // load.
        Screens.signedIn(uid, "pv$uid")
        val main = Screens.mainScreen()
        tap(main, "我")
        // Waits for both the view-all entry and at least one visited name, so the row is filled
        // before it is tapped.
        assertTrue(runUntil { texts(main).contains("查看全部") && visits.keys.any { "pv$it" in texts(main) } })
        tap(main, "查看全部")
        // The list activity is built from the recorded start intent.
        val list = Robolectric.buildActivity(VisitedUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(runUntil { visits.keys.any { "pv$it" in texts(list) } })
        return list
    }

    /** The row of [list] that shows [name]. */
    private fun row(list: Activity, name: String): View {
        val rows = list.findViewById<RecyclerView>(R.id.mCommonList)
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { name in texts(it) }
    }

    /**
     * Returns the ids of users that [uid] visited, as strings, from whatever the box holds now.
     */
    private fun visited(uid: Long) = records.all.filter { it.userId == uid }.map { it.visitedUserIdStr }.toSet()

    @Test
    fun theFullListFiltersDeletesOneAndClears() {
        val list = visitedUsers(13301, mapOf(13302L to 1L, 13303L to 5L, 13304L to 1L))
        // one of the two filters holds the frequent visitors alone, the other all of them
        assertTrue(listOf("pv13302", "pv13303").count { it in texts(list) } == 1)
        // The title opens the filter chooser; idling the looper lets it show before its option is
        // tapped.
        list.findViewById<View>(R.id.mCommonToolbarTitle).performClick()
        ShadowLooper.idleMainLooper()
        tap(list, "全部访问")
        assertTrue(runUntil { texts(list).containsAll(listOf("pv13302", "pv13303", "pv13304")) })

        // A long press opens the row's menu, which holds the delete option.
        row(list, "pv13302").performLongClick()
        ShadowLooper.idleMainLooper()
        tap(list, "删除")
        assertTrue(runUntil { "pv13302" !in texts(list) })
        // Deleting removes the record from the box as well as the row.
        assertEquals(setOf("13303", "13304"), visited(13301))

        // Clearing asks for a confirmation before it empties the records.
        list.findViewById<View>(R.id.mClearAllRecord).performClick()
        ShadowLooper.idleMainLooper()
        tap(list, "清空")
        assertTrue(runUntil { texts(list).none { it.startsWith("pv1330") } })
        assertEquals(setOf<String>(), visited(13301))
    }

    @Test
    fun aFollowedVisitedUserIsUnfollowedFromItsRowAfterAConfirm() {
        // The follow is set in the store before sign-in so the row shows the followed state.
        store.follow(13311, user(13312).id)
        val list = visitedUsers(13311, mapOf(13312L to 1L))
        // The login_state view is the row's follow button.
        row(list, "pv13312").findViewById<View>(R.id.login_state).performClick()
        ShadowLooper.idleMainLooper()
        tap(list, "确定")
        // The unfollow is sent only when NetWorkService runs.
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { !store.isFollowing(13311, 13312) })
    }
}
