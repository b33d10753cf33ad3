/*
 * Drives the comment tab of a status detail end to end under Robolectric. Each test seeds users, a
 * status and its comments straight into the StandInApi store, signs in, opens the detail from the
 * Home card and finds the tab's RecyclerView. Taps on rows queue work that Screens.runService
 * pushes through NetWorkService or PostCommentService. Screens.runUntil then polls two places: the
 * store, for the server side effect, and the adapter's StatusComment rows, for the type a row
 * keeps while in flight, failed or done. Each test uses its own block of uids, and Screens.end
 * runs after every test.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.ui.activity.PostCommentActivity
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

// The comment tab of the status detail, reached from a Home card: more comments, likes, deleting
// one's own comment and resending one that failed.
@RunWith(RobolectricTestRunner::class)
class StatusCommentFragmentTest {
    /**
     * Reads StandInApi.server as each test instance is built, so whatever its first access sets up
     * has happened before a test body touches the store.
     */
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * A getter, not a stored field, so each use reads the store the server holds at that moment.
     */
    private val store get() = StandInApi.server.store

    /**
     * Name and password are derived from the uid: 11202 becomes cmt11202 with password
     * cmt11202-pass. getOrPut leaves an existing user unchanged.
     */
    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "cmt$uid", "cmt$uid-pass") }

    /** [uid] signed in; the detail of its status [text] (with the comments [comments] made), opened from its Home card. */
    private fun detailOf(uid: Long, text: String, comments: (Long) -> Unit): StatusDetailActivity {
        // The signed-in name follows the same cmt<uid> pattern that user builds.
        Screens.signedIn(uid, "cmt$uid")
        // The status is posted before the main screen exists, and the callback gets its id so it
        // can add comments before Home first loads.
        comments(store.post(uid, text, 0, listOf()).id)
        val main = Screens.mainScreen()
        // Waits up to 20 seconds for Home to show the text, so a status that never arrives fails
        // here and not inside statusDetail.
        assertTrue(Screens.runUntil(20_000) { text in texts(main) })
        return Screens.statusDetail(main, text)
    }

    /** The comment tab's list, once it shows [text]. */
    private fun comments(detail: StatusDetailActivity, text: String): RecyclerView {
        // the pager makes the tab's fragment once laid out
        val list = { detail.supportFragmentManager.findFragmentByTag("f1")?.view?.findViewById<RecyclerView>(R.id.mContentRv) }
        // Each poll calls list afresh and succeeds only when the fragment tagged f1 has a view and
        // its list has a row showing text.
        assertTrue(Screens.runUntil(20_000) { list()?.let { Screens.listRow(it, text) } != null })
        // The !! holds because the wait above passed only once list() returned a list.
        return list()!!
    }

    @Test
    fun moreCommentsLoadAtTheEndOfTheList() {
        // The commenter has to be in the store before comments are made under its uid.
        user(11202)
        // Makes 25 comments in order, so number 25 is the newest and number 1 the oldest.
        val detail = detailOf(11201, "Much to say about this") { sid -> (1..25).forEach { store.comment(11202, sid, "Remark number $it") } }
        // Waiting for the newest comment shows that the first page has arrived.
        val list = comments(detail, "Remark number 25")
        // the first page holds the newest 20; the oldest comes once the list is scrolled to its end
        assertTrue(Screens.runUntil { Screens.listRow(list, "Remark number 1") != null })
    }

    @Test
    fun aCommentIsLikedAndUnliked() {
        user(11212)
        // Set inside the seeding callback, which detailOf runs before Home loads.
        var cid = 0L
        val detail = detailOf(11211, "Like the comments") { sid -> cid = store.comment(11212, sid, "Like me please").id }
        val list = comments(detail, "Like me please")
        // The tap only queues the request; runService runs NetWorkService so that it reaches the
        // store.
        Screens.listRow(list, "Like me please")!!.findViewById<View>(R.id.mToggleLikeIv).performClick()
        Screens.runService(NetWorkService::class.java)
        // A like is stored as the pair (liker uid, comment id); the liker is the signed-in owner
        // 11211, not the commenter 11212.
        assertTrue(Screens.runUntil { (11211L to cid) in store.commentLikes })
        assertTrue(texts(Screens.listRow(list, "Like me please")!!).contains("1"))
        // the row takes taps again once the service's success event is back (type 2 while in flight)
        assertTrue(Screens.runUntil { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as StatusComment).id == cid && it.type == 0L } })

        // This second tap comes only after the wait for type 0 above, so it reaches a row that
        // takes taps; once the service runs, the pair is removed.
        Screens.listRow(list, "Like me please")!!.findViewById<View>(R.id.mToggleLikeIv).performClick()
        Screens.runService(NetWorkService::class.java)
        assertTrue(Screens.runUntil { (11211L to cid) !in store.commentLikes })
    }

    @Test
    fun aCommentLikeTheStandInRefusesIsTakenBack() {
        user(11222)
        var cid = 0L
        val detail = detailOf(11221, "Like a gone comment") { sid -> cid = store.comment(11222, sid, "Soon gone").id }
        val list = comments(detail, "Soon gone")
        Screens.listRow(list, "Soon gone")!!.findViewById<View>(R.id.mToggleLikeIv).performClick()
        // The count shows 1 straight after the tap, before any request has run.
        assertTrue(texts(Screens.listRow(list, "Soon gone")!!).contains("1"))
        // Removing the comment between the tap and the service run makes the like request fail.
        store.comments.remove(cid)
        Screens.runService(NetWorkService::class.java)
        // the error event turns the like back: no count, the empty star
        assertTrue(Screens.runUntil { !texts(Screens.listRow(list, "Soon gone")!!).contains("1") })
        assertTrue(texts(Screens.listRow(list, "Soon gone")!!).contains(detail.getString(R.string.icon_star)))
    }

    @Test
    fun ownCommentIsDeletedAfterTheConfirmPopup() {
        user(11232)
        var mine = 0L
        // One comment by 11232 and one by the signed-in 11231; only the id of the second is kept.
        val detail = detailOf(11231, "Delete my comment") { sid ->
            store.comment(11232, sid, "Not mine to delete")
            mine = store.comment(11231, sid, "Mine to delete").id
        }
        val list = comments(detail, "Mine to delete")
        // The tap on the row opens a popup, and idling the main looper lets it show before the
        // taps by label.
        Screens.listRow(list, "Mine to delete")!!.performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(detail, "删除")
        Screens.tap(detail, "确定")
        // The row leaves the list as soon as the delete is confirmed, before the service has run.
        assertEquals(null, Screens.listRow(list, "Mine to delete"))
        Screens.runService(NetWorkService::class.java)
        // The comment leaves the store only after NetWorkService runs.
        assertTrue(Screens.runUntil { mine !in store.comments })
    }

    @Test
    fun aCommentThatFailedIsResent() {
        // Nothing is seeded; the status id is read back as the last status of 11241 in the store.
        val detail = detailOf(11241, "Resend my comment") { }
        val sid = store.statuses.values.last { it.uid == 11241L }.id
        // the button waits for the comment permission the detail asks the stand-in for
        assertTrue(Screens.runUntil { detail.getCommentAllow() != null })
        detail.findViewById<View>(R.id.mCommentBtn).performClick()
        // Builds the composer from the intent the detail started, so it receives whatever extras
        // the detail put in it.
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mCommentEt).setText("Try me again")
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        // the stand-in refuses it while the status is gone: the comment stays listed as failed
        store.statuses[sid]!!.deleted = true
        // The send runs while the status is marked deleted.
        Screens.runService(PostCommentService::class.java)
        val list = comments(detail, "Try me again")
        // type 3 is the value the row holds after the refused send.
        assertTrue(Screens.runUntil { (list.adapter as BaseQuickAdapter<*, *>).data.any { (it as StatusComment).type == 3L } })
        store.statuses[sid]!!.deleted = false
        // The store has no comment yet, which shows the first send did not get through.
        assertTrue(store.commentsOf(sid).isEmpty())

        // Same popup route as the delete: tap the row, idle the looper, tap the entry by its
        // label, then run the service.
        Screens.listRow(list, "Try me again")!!.performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(detail, "重新发送")
        Screens.runService(PostCommentService::class.java)
        // Passes only when the store holds a comment by 11241 with the same text.
        assertTrue(Screens.runUntil { store.commentsOf(sid).any { it.uid == 11241L && it.text == "Try me again" } })
    }
}
