package com.pelnerex.vepor.ui.activity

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
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// A comment's thread, as the user reaches it: a Home card, the detail's comment tab, a tap on one
// of the replies shown under the comment.
@RunWith(RobolectricTestRunner::class)
class InnerCommentDetailActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /**
     * root is the id of the comment the thread belongs to; mine is the id of uid's own reply.
     */
    private class Thread(val screen: InnerCommentDetailActivity, val root: Long, val mine: Long)

    /**
     * [uid] signed in; its status has a comment of [uid] + 1 with two replies, one of [uid]'s own:
     * the thread of that comment, opened from the reply shown under it in the detail. [more] later
     * replies of [uid] + 1 follow those two.
     */
    private fun threadOf(uid: Long, more: Int = 0): Thread {
        /**
         * The other user keeps the id uid + 1 and authors the root comment, Their reply and every
         * extra reply.
         */
        val other = store.users.getOrPut(uid + 1) { ApiStore.User(uid + 1, "thr${uid + 1}", "x") }.id
        Screens.signedIn(uid, "thr$uid")
        val sid = store.post(uid, "Thread of $uid", 0, listOf()).id
        val root = store.comment(other, sid, "Root words").id
        /**
         * Passing root as the last argument makes the comment a reply within the root comment's
         * thread.
         */
        val mine = store.comment(uid, sid, "My reply", root).id
        store.comment(other, sid, "Their reply", root)
        (1..more).forEach { store.comment(other, sid, "Reply number $it", root) }
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { "Thread of $uid" in texts(main) })
        val detail = Screens.statusDetail(main, "Thread of $uid")
        /**
         * ViewPager2's FragmentStateAdapter tags each fragment f plus its item id, so f1 is the
         * second page, cast to the comment tab.
         */
        val tab = detail.supportFragmentManager.findFragmentByTag("f1") as StatusCommentFragment
        val comments = tab.requireView().findViewById<RecyclerView>(R.id.mContentRv)
        // the thread opens with the comment permission the detail asked the stand-in for
        assertTrue(Screens.runUntil(20_000) { Screens.listRow(comments, "Root words") != null && runCatching { tab.commentAllow }.isSuccess })
        /**
         * The replies shown under a comment are a nested RecyclerView inside that comment's row.
         */
        val replies = Screens.listRow(comments, "Root words")!!.findViewById<RecyclerView>(R.id.item_status_inner_comment_rv)
        Screens.listRow(replies, "My reply")!!.performClick()
        /**
         * Idling lets the click's activity start run before its intent is taken from the detail's
         * shadow.
         */
        ShadowLooper.idleMainLooper()
        val screen = Robolectric.buildActivity(InnerCommentDetailActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        return Thread(screen, root, mine)
    }

    private fun replies(thread: Thread) = thread.screen.findViewById<RecyclerView>(R.id.mInnerCommentRv)

    @Test
    fun theThreadShowsTheCommentWithItsReplies() {
        val thread = threadOf(11401)
        // The reply count reads 2 for the two seeded replies; deleting one in
        // ownReplyIsDeletedFromTheThread brings it to 1.
        assertTrue(Screens.runUntil(20_000) { texts(thread.screen).containsAll(listOf("Root words", "2 条回复")) })
        assertTrue(Screens.runUntil { Screens.listRow(replies(thread), "My reply") != null && Screens.listRow(replies(thread), "Their reply") != null })
    }

    @Test
    fun aReplyToTheCommentIsSent() {
        val thread = threadOf(11411)
        assertTrue(Screens.runUntil(20_000) { "Root words" in texts(thread.screen) })
        // The compose entry starts PostCommentActivity, built here from the intent the thread
        // screen started.
        Screens.tap(thread.screen, "写评论")
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(thread.screen).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mCommentEt).setText("Answering the root")
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        // The send button hands the comment to PostCommentService, and running that service is
        // what makes it reach the store.
        Screens.runService(PostCommentService::class.java)
        assertTrue(Screens.runUntil { store.comments.values.any { it.replyTo == thread.root && it.uid == 11411L && "Answering the root" in it.text } })
    }

    @Test
    fun theCommentIsLikedFromItsThread() {
        val thread = threadOf(11421)
        assertTrue(Screens.runUntil(20_000) { "Root words" in texts(thread.screen) })
        thread.screen.findViewById<View>(R.id.mLikeCommentLayout).performClick()
        Screens.runService(NetWorkService::class.java)
        // The store records a like as the pair of user id and comment id.
        assertTrue(Screens.runUntil { (11421L to thread.root) in store.commentLikes })
    }

    @Test
    fun ownReplyIsDeletedFromTheThread() {
        val thread = threadOf(11431)
        assertTrue(Screens.runUntil(20_000) { Screens.listRow(replies(thread), "My reply") != null })
        // Tapping one's own reply opens its actions, where the delete entry and then the confirm
        // button are tapped.
        Screens.listRow(replies(thread), "My reply")!!.performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(thread.screen, "删除")
        Screens.tap(thread.screen, "确定")
        Screens.runService(NetWorkService::class.java)
        // The reply must leave the store, and the shown count must drop from 2 to 1.
        assertTrue(Screens.runUntil { thread.mine !in store.comments })
        assertTrue(Screens.runUntil { "1 条回复" in texts(thread.screen) })
    }

    @Test
    fun aLongThreadListsItsOlderRepliesOnceWhenScrolledToItsEnd() {
        // 24 replies: the first page holds the newest 20, the oldest ("My reply") comes with the next
        val thread = threadOf(11441, more = 22)
        assertTrue(Screens.runUntil(20_000) { Screens.listRow(replies(thread), "Reply number 22") != null })
        assertTrue(Screens.runUntil { Screens.listRow(replies(thread), "My reply") != null })
        // listed holds every loaded reply in adapter order. Comparing it with the store's replies
        // sorted by descending id checks that the second page arrived and that no row was added
        // twice. The root itself is excluded by id != root.
        val listed = (replies(thread).adapter as BaseQuickAdapter<*, *>).data.map { (it as StatusComment).id }
        assertEquals(store.comments.values.filter { it.rootId == thread.root && it.id != thread.root }.map { it.id }.sortedDescending(), listed)
    }
}
