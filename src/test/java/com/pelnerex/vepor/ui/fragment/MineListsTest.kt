package com.pelnerex.vepor.ui.fragment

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
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.ViewedStatusRecord
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The Mine tab's own lists: favorites, statuses I liked, browse history and my comments, each
// opened from its entry on the tab.
@RunWith(RobolectricTestRunner::class)
class MineListsTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /** A user of the stand-in with an avatar, as every user of the remote API has one. */
    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "ml$uid", "ml$uid-pass", avatar = "avatar$uid") }

    /** [uid] signed in: the main screen on its Mine tab, once the tab shows the user. */
    private fun mineTab(uid: Long): Activity {
        // The user is added before the sign-in, so getOrPut stores the record with an avatar; a
        // user already in the store is kept as it is.
        user(uid)
        Screens.signedIn(uid, "ml$uid")
        val main = Screens.mainScreen()
        tap(main, "我")
        // The Mine tab counts as shown once the signed-in user's screen name appears.
        assertTrue(runUntil { texts(main).contains("ml$uid") })
        return main
    }

    /** The screen the Mine tab's entry [id] opens, once it shows [text]. */
    private fun open(main: Activity, id: Int, text: String): Activity {
        main.findViewById<View>(id).performClick()
        // The list screen is built from the intent that the entry's click started. If the wait
        // fails, the assertion message lists the texts the screen did show.
        val screen = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue("$text among ${texts(screen)}", runUntil { texts(screen).any { text in it } })
        return screen
    }

    /** Taps the view [id] of the list row of [screen] that shows [text]. */
    private fun tapInRow(screen: Activity, text: String, id: Int) {
        val list = screen.findViewById<RecyclerView>(R.id.mCommonList)
        // Only rows the RecyclerView has laid out as children are searched. first throws when none
        // of them shows the text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { v -> texts(v).any { text in it } }
        row.findViewById<View>(id).performClick()
        // Lets the click's effects, such as a popup or a removal, run before the caller goes on.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun favoritesListTheCollectedStatusAndItsStarUncollectsIt() {
        user(13102)
        val s = store.post(13102, "Worth keeping 13101", 0, listOf())
        // The favorite is written straight into the store with a timestamp; user 13101 is created
        // later, by mineTab.
        store.favorites[13101L to s.id] = System.currentTimeMillis()
        val screen = open(mineTab(13101), R.id.mMyCollectionBtn, "Worth keeping 13101")
        tapInRow(screen, "Worth keeping 13101", R.id.mCollectArea)
        assertTrue(runUntil { texts(screen).none { "Worth keeping 13101" in it } })
        // Runs the queued uncollect, so the store changes only after the row has already left the
        // screen.
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { (13101L to s.id) !in store.favorites })
    }

    @Test
    fun likedStatusesListTheLikeAndItsLikeAreaTakesItBack() {
        user(13112)
        val s = store.post(13112, "Liked once by 13111", 0, listOf())
        // The like is seeded in the store rather than through the app, so only the un-like goes
        // through the screen.
        store.like(13111, s.id)
        val screen = open(mineTab(13111), R.id.mLikeBtn, "Liked once by 13111")
        tapInRow(screen, "Liked once by 13111", R.id.mLikeArea)
        assertTrue(runUntil { texts(screen).none { "Liked once by 13111" in it } })
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { (13111L to s.id) !in store.likes })
    }

    @Test
    fun browseHistoryListsTheOpenedStatusesDeletesOneAndClearsAll() {
        user(13121)
        // the browse history is a feature of the accounts that follow the developer
        Screens.signedIn(13121, "ml13121").apply { followDeveloper = true; BoxStoreHolder.boxStore.boxFor(Account::class.java).put(this) }
        // Both statuses are posted by the signed-in user, so both come up on the user's own Home.
        store.post(13121, "Seen first 13121", 0, listOf())
        store.post(13121, "Seen second 13121", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(runUntil(20_000) { texts(main).any { "Seen first 13121" in it } })
        // the status detail records each status it opens
        val records = BoxStoreHolder.boxStore.boxFor(ViewedStatusRecord::class.java)
        // Maps the user's view records to status texts through statusIdStr. It fails with !! if a
        // record names a status the store lacks. As a set, it ignores records repeated for the
        // same status.
        val viewed = { records.all.filter { it.userId == 13121L }.map { store.statuses[it.statusIdStr.toLong()]!!.text }.toSet() }
        for (text in listOf("Seen first 13121", "Seen second 13121")) {
            Screens.homeCard(main, text)!!.performClick()
            // The controller is kept rather than its activity, so the detail can be taken through
            // pause, stop and destroy below.
            val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
            // frames go on while the detail loads, as on a device: its comment tab is laid out
            // before the status is fetched (and recorded) again
            assertTrue(runUntil { ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS); text in viewed() })
            detail.pause().stop().destroy() // back to the main screen
        }
        tap(main, "我")
        val screen = open(main, R.id.mViewedRecord, "Seen first 13121")
        // Both opened statuses must be listed; the second is checked at once, since open has
        // already waited for the first.
        assertTrue(texts(screen).any { "Seen second 13121" in it })

        tapInRow(screen, "Seen first 13121", R.id.mStatusMore)
        tap(screen, "删除")
        assertTrue(runUntil { texts(screen).none { "Seen first 13121" in it } })
        // Deleting one row must also remove its record from the local box, not just from the
        // screen.
        assertEquals(setOf("Seen second 13121"), viewed())

        screen.findViewById<View>(R.id.mClearAllRecord).performClick()
        ShadowLooper.idleMainLooper()
        tap(screen, "清空")
        // Checked without waiting: clearing the records is expected to have happened once the
        // confirm is tapped and the looper has idled.
        assertTrue(viewed().isEmpty())
    }

    @Test
    fun myCommentsListTheCommentAndDeleteOneThroughTheService() {
        user(13132)
        val s = store.post(13132, "Talk about it 13131", 0, listOf())
        // user(13131).id creates the commenter with an avatar and gives its id for the comment.
        val c = store.comment(user(13131).id, s.id, "My word on it 13131")
        val screen = open(mineTab(13131), R.id.mMyCommentBtn, "My word on it 13131")
        // Tapping the row's comment area asks for confirmation before the delete.
        tapInRow(screen, "My word on it 13131", R.id.layout_comment_hint)
        tap(screen, "确定")
        assertTrue(runUntil { texts(screen).none { "My word on it 13131" in it } })
        Screens.runService(NetWorkService::class.java)
        // The comment leaves the store's comments, which are keyed by comment id, only after
        // NetWorkService runs the delete.
        assertTrue(runUntil { c.id !in store.comments })
    }

    @Test
    fun myCommentsLoadTheOldestCommentAtTheListsEnd() {
        user(13144)
        val s = store.post(13144, "Talk about it 13143", 0, listOf())
        store.comment(user(13143).id, s.id, "Oldest word 13143")
        // There are 21 comments in all. The first batch of 20 runs from "Later word 19" down to
        // "Later word 0", so "Oldest word" can only come from the next batch.
        repeat(20) { store.comment(13143, s.id, "Later word $it 13143") }
        val screen = open(mineTab(13143), R.id.mMyCommentBtn, "Later word 19 13143")
        val list = screen.findViewById<RecyclerView>(R.id.mCommonList)
        // the list's end: its load-more row asks for the batch after the first 20
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(runUntil { Screens.listRow(list, "Oldest word 13143") != null })
    }

    @Test
    fun anUncollectTheStandInRefusesPutsTheStatusBack() {
        user(13142)
        val s = store.post(13142, "Gone soon 13141", 0, listOf())
        store.favorites[13141L to s.id] = System.currentTimeMillis()
        val screen = open(mineTab(13141), R.id.mMyCollectionBtn, "Gone soon 13141")
        // The status is marked deleted after the list has loaded, so the screen still shows it but
        // the uncollect will be refused.
        s.deleted = true
        tapInRow(screen, "Gone soon 13141", R.id.mCollectArea)
        // The row leaves the screen before any answer, then must come back once the refusal
        // arrives.
        assertTrue(runUntil { texts(screen).none { "Gone soon 13141" in it } })
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { texts(screen).any { "Gone soon 13141" in it } })
    }

    @Test
    fun anUncollectRefusedAfterALaterOneReturnsTheStatusAtTheEnd() {
        user(13162)
        // listed newest favorite first: "First", "Middle", "Last"
        val (last, middle, first) = listOf("Last", "Middle", "First").map { store.post(13162, "$it 13161", 0, listOf()) }
        for (s in listOf(last, middle, first)) store.favorites[13161L to s.id] = System.currentTimeMillis()
        val screen = open(mineTab(13161), R.id.mMyCollectionBtn, "First 13161")
        val list = screen.findViewById<RecyclerView>(R.id.mCommonList)
        val uncollect = { text: String -> Screens.listRow(list, text)!!.findViewById<View>(R.id.mCollectArea).performClick() }
        // Only "Last" is deleted, so only its uncollect is refused; "Middle" can be removed.
        last.deleted = true
        uncollect("Last 13161")
        // the stand-in answers the first uncollect only after the second one is tapped
        synchronized(store) {
            // The service is started while the store's monitor is held, and the second uncollect
            // is tapped before it is released.
            Screens.runService(NetWorkService::class.java)
            uncollect("Middle 13161")
        }
        // The refused row must come back even though another row left the list after it.
        assertTrue("the refused status is listed again", runUntil { Screens.listRow(list, "Last 13161") != null })
        // The other rows stay, so "First" must still be listed after the refused row comes back.
        assertTrue(Screens.listRow(list, "First 13161") != null)
    }

    @Test
    fun aCommentDeleteTheStandInRefusesPutsTheCommentBack() {
        user(13152)
        val c = store.comment(user(13151).id, store.post(13152, "Hot topic 13151", 0, listOf()).id, "Second thoughts 13151")
        val screen = open(mineTab(13151), R.id.mMyCommentBtn, "Second thoughts 13151")
        // The comment is removed from the store after the screen has listed it, so the delete sent
        // through the service is refused.
        store.comments.remove(c.id)
        tapInRow(screen, "Second thoughts 13151", R.id.layout_comment_hint)
        tap(screen, "确定")
        Screens.runService(NetWorkService::class.java)
        // The row must come back on the screen once the refusal arrives.
        assertTrue(runUntil { texts(screen).any { "Second thoughts 13151" in it } })
    }
}
