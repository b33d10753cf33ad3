/*
 * Robolectric tests that follow comments received by the signed-in user from the main screen's
 * Message tab into the received-comments list, then onward to a reply, a like from the status
 * detail, an empty list and a status deleted while listed. Each test seeds StandInApi.server's
 * store with users, a status and a comment, and then drives the screens through the Screens
 * helpers. Because the store is shared, each test uses its own uid range. Activities started by a
 * tap are built from the started intent. State changes are polled with Screens.runUntil, and
 * Screens.end runs after every test.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.lxj.xpopup.impl.LoadingPopupView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.SingleOneFragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The comments received, as the user reaches them: the Message tab's entry with its unread count,
// the list (SingleOneFragmentActivity type 0), its count cleared, a reply from a row.
@RunWith(RobolectricTestRunner::class)
class ReceiveCommentFragmentTest {
    /**
     * Reads StandInApi.server so that it is in place before any test builds a screen.
     */
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * A getter, so each use reads the store of the current server rather than one captured when
     * the test class was built.
     */
    private val store get() = StandInApi.server.store

    @Test
    fun theCommentsEntryListsTheCommentsToMeClearsTheirCountAndARowIsRepliedTo() {
        Screens.signedIn(14200, "rc14200")
        store.users.getOrPut(14201) { ApiStore.User(14201, "rc14201", "rc14201-pass", avatar = "rc14201.jpg") }
        val status = store.post(14200, "My status for comments", 0, listOf())
        // store.comment bumps 14200's "cmt" count, since 14200 wrote the status and 14201 wrote
        // the comment, so the Message tab's comment count is expected to read "1".
        val comment = store.comment(14201, status.id, "Nice one from 14201")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        assertTrue(Screens.runUntil(20_000) { main.findViewById<TextView>(R.id.mCommentCount).let { it.isShown && it.text == "1" } })

        Screens.tap(main, "收到的评论")
        // Robolectric only records the activity that the tap starts, so the test builds the list
        // activity itself from the intent that main started.
        val list = Robolectric.buildActivity(SingleOneFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { texts(list).containsAll(listOf("rc14201", "评论了你的微博", "Nice one from 14201")) })
        // The /2/comments/to_me list leaves unread counts alone, so the "cmt" count reaches 0 only
        // after LowNetWorkService runs.
        Screens.runService(LowNetWorkService::class.java)
        assertTrue(Screens.runUntil(20_000) { store.unread[14200L]?.get("cmt") == 0 })

        // the row's action area replies to the comment
        Screens.listRow(list.findViewById(R.id.mCommonList), "Nice one from 14201")!!.findViewById<View>(R.id.layout_comment_hint).performClick()
        val reply = shadowOf(list).nextStartedActivity
        // The reply composer must target the received comment, which the intent's StatusComment
        // extra carries as targetCommentId.
        assertEquals(comment.id, reply.getParcelableExtra<StatusComment>("DRAFT_COMMENT")!!.targetCommentId)
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, reply).setup().get()
        composer.findViewById<EditText>(R.id.mCommentEt).setText("Thanks 14201")
        composer.findViewById<TextView>(R.id.mSendBtn).performClick()
        Screens.runService(PostCommentService::class.java)
        // The comments create handler keeps the cid as replyTo only when that comment belongs to
        // the same status, so replyTo equal to comment.id shows the reply was tied to the received
        // comment.
        assertTrue(Screens.runUntil(20_000) { store.comments.values.any { it.uid == 14200L && it.replyTo == comment.id && "Thanks 14201" in it.text } })
    }

    @Test
    fun aReceivedCommentIsLikedFromItsStatusOpenedByItsRow() {
        Screens.signedIn(27700, "rc27700")
        store.users.getOrPut(27701) { ApiStore.User(27701, "rc27701", "rc27701-pass") }
        val comment = store.comment(27701, store.post(27700, "Status of 27700", 0, listOf()).id, "Well said 27700")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        Screens.tap(main, "收到的评论")
        val list = Robolectric.buildActivity(SingleOneFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { Screens.listRow(list.findViewById(R.id.mCommonList), "Well said 27700") != null })
        // the row opens its status, whose comment tab likes the comment
        Screens.listRow(list.findViewById(R.id.mCommonList), "Well said 27700")!!.performClick()
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Tag "f1" is the detail's comments tab; its view exists only once the fragment has been
        // created.
        assertTrue(Screens.runUntil(20_000) { detail.supportFragmentManager.findFragmentByTag("f1")?.view != null })
        val comments = detail.supportFragmentManager.findFragmentByTag("f1")!!.requireView().findViewById<RecyclerView>(R.id.mContentRv)
        assertTrue(Screens.runUntil(20_000) { Screens.listRow(comments, "Well said 27700") != null })
        Screens.listRow(comments, "Well said 27700")!!.findViewById<View>(R.id.mToggleLikeIv).performClick()
        Screens.runService(NetWorkService::class.java)
        // set_like with object_type comment adds (uid, comment id) to commentLikes, so the pair
        // (27700, comment.id) proves that the like reached the store.
        assertTrue(Screens.runUntil { (27700L to comment.id) in store.commentLikes })
    }

    @Test
    fun theCommentsEntryWithNoCommentsToMeShowsTheEmptyListNotLoading() {
        Screens.signedIn(25510, "rc25510")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        Screens.tap(main, "收到的评论")
        val list = Robolectric.buildActivity(SingleOneFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // No comment to 14200 exists, so the list is expected to end in this toast rather than
        // stay in its loading state.
        assertTrue(Screens.runUntil(20_000) { "请求的资源为空" in Screens.toastTexts() })
        assertFalse(Screens.pageLoading(list.window.decorView))
    }

    @Test
    fun aRowWhoseStatusWasDeletedMeanwhileOpensTheFailedPageWithTheReason() {
        Screens.signedIn(27710, "rc27710")
        store.users.getOrPut(27711) { ApiStore.User(27711, "rc27711", "rc27711-pass") }
        val status = store.post(27710, "Status of 27710", 0, listOf())
        store.comment(27711, status.id, "Well said 27710")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        Screens.tap(main, "收到的评论")
        val list = Robolectric.buildActivity(SingleOneFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { Screens.listRow(list.findViewById(R.id.mCommonList), "Well said 27710") != null })
        // The status is marked deleted only after its row has shown, so the list loaded it while
        // the detail's request meets it deleted.
        status.deleted = true
        Screens.listRow(list.findViewById(R.id.mCommonList), "Well said 27710")!!.performClick()
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // the stand-in's answer shows on the failed page, with no loading popup blocking the screen
        assertTrue(texts(detail).toString(), Screens.runUntil(20_000) { "status does not exist" in texts(detail) && !Screens.pageLoading(detail.window.decorView) })
        assertFalse(popupShown(detail.window.decorView))
    }

    /**
     * Walks the view tree depth first and is true when any LoadingPopupView in it is shown.
     */
    private fun popupShown(root: View): Boolean = root is LoadingPopupView && root.isShown ||
        root is ViewGroup && (0 until root.childCount).any { popupShown(root.getChildAt(it)) }
}
