package com.pelnerex.vepor.ui.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.view.LoadingStatusView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The status detail as the user reaches it: a status card tapped on the Home tab.
@RunWith(RobolectricTestRunner::class)
class StatusDetailActivityTest {
    init {
        // Reading the server when the test class is constructed means it is reached before any
        // test body seeds its store.
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * A getter, so every use reads the server's store again rather than keeping one reference.
     */
    private val store get() = StandInApi.server.store

    /** [uid] signed in, with a status of [text] of its own: its detail, opened from its Home card. */
    private fun detailOf(uid: Long, text: String): StatusDetailActivity {
        Screens.signedIn(uid, "det$uid")
        store.post(uid, text, 0, listOf())
        val main = Screens.mainScreen()
        // Only the first 20 characters are matched, as a substring of some shown text. For
        // example, "Worth keeping forever" (21 characters) is searched as "Worth keeping foreve".
        // The first Home load gets a 20-second limit.
        assertTrue(Screens.runUntil(20_000) { texts(main).any { text.take(20) in it } })
        return Screens.statusDetail(main, text.take(20)).also { detail ->
            assertTrue(Screens.runUntil(20_000) { texts(detail).any { text.take(20) in it } })
        }
    }

    @Test
    fun aHomeCardOpensTheStatusWithItsComments() {
        // A local that shadows the class's store getter; it reads the same server's store.
        val store = StandInApi.server.store
        Screens.signedIn(9902, "det9902")
        store.users.getOrPut(9903) { ApiStore.User(9903, "det9903", "det9903-pass") }
        // The status is posted by 9902 and commented on by 9903 in one expression. getOrPut only
        // adds 9903 when the store does not have it yet.
        store.comment(9903, store.post(9902, "Detail of my day", 0, listOf()).id, "Nice day indeed")
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { "Detail of my day" in texts(main) })
        Screens.homeCard(main, "Detail of my day")!!.performClick()
        // The detail is built from the intent the card's click started; setup takes it through
        // create, start and resume.
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { texts(detail).containsAll(listOf("Detail of my day", "Nice day indeed")) })
        // the status shows once, and once its three tabs have loaded nothing is still loading:
        // no loading popup over the screen, no loading page over a tab
        val tabs = { (0..2).mapNotNull { detail.supportFragmentManager.findFragmentByTag("f$it")?.view } }
        // The three tabs are looked up by the fragment tags "f0" to "f2". The wait ends only when
        // all three have views and none of them shows the loading progress.
        assertTrue(Screens.runUntil { tabs().size == 3 && tabs().none { loadingShown(it) } })
        // An exact count of 1, so the status text drawn twice would fail.
        assertEquals(1, texts(detail).count { it == "Detail of my day" })
        assertFalse(detail.getString(R.string.loading) in texts(detail))
        // Searches the whole window, not just the tabs, for a LoadingStatusView still showing its
        // progress.
        assertFalse(loadingShown(detail.window.decorView))
    }

    /** Whether a page-state loading (LoadingStatusView's progress) shows under [root]. */
    private fun loadingShown(root: View): Boolean = root is LoadingStatusView && root.isShown &&
        root.findViewById<View>(R.id.mLoadingView).isShown || root is ViewGroup && (0 until root.childCount).any { loadingShown(root.getChildAt(it)) }

    @Test
    fun theMoreMenuFavoritesTheStatus() {
        val detail = detailOf(11101, "Worth keeping forever")
        // The status just posted, taken as the last of this user's statuses in the store's
        // iteration order.
        val sid = store.statuses.values.last { it.uid == 11101L }.id
        detail.findViewById<View>(R.id.mMoreIcon).performClick()
        // Lets the menu the more icon opens show before its item is tapped.
        ShadowLooper.idleMainLooper()
        Screens.tap(detail, "收藏")
        // The favorite reaches the store only when NetWorkService runs the queued request.
        Screens.runService(NetWorkService::class.java)
        // Favorites are keyed by the (user id, status id) pair.
        assertTrue(Screens.runUntil { (11101L to sid) in store.favorites })
    }

    @Test
    fun theRepostButtonOpensTheRepostComposerWithTheStatus() {
        val detail = detailOf(11102, "Repost this detail")
        val sid = store.statuses.values.last { it.uid == 11102L }.id
        detail.findViewById<View>(R.id.mRepostBtn).performClick()
        // No repost activity is built here; only the intent the button started is checked.
        val repost = shadowOf(detail).nextStartedActivity
        assertEquals(RepostStatusActivity::class.java.name, repost.component!!.className)
        // The composer's EDITABLE_STATUS extra carries a Status whose repostStatus is the detail's
        // own status.
        assertEquals(sid, repost.getParcelableExtra<Status>("EDITABLE_STATUS")!!.repostStatus!!.id)
    }

    @Test
    fun theCommentButtonSendsACommentOnTheStatus() {
        val detail = detailOf(11103, "Comment on this detail")
        val sid = store.statuses.values.last { it.uid == 11103L }.id
        // the button waits for the comment permission the detail asks the stand-in for
        assertTrue(Screens.runUntil { detail.getCommentAllow() != null })
        detail.findViewById<View>(R.id.mCommentBtn).performClick()
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mCommentEt).setText("A word from the detail")
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        // The composer hands the comment to PostCommentService, which must be run before it
        // reaches the store.
        Screens.runService(PostCommentService::class.java)
        // Both the author id and the exact text must match a comment on the status.
        assertTrue(Screens.runUntil { store.commentsOf(sid).any { it.uid == 11103L && it.text == "A word from the detail" } })
    }

    @Test
    fun aCommentUnderReviewOpensTheComposerOnceConfirmed() {
        Screens.signedIn(11106, "det11106")
        // reviewsComments is set on whatever user getOrPut returns, whether it was new or already
        // stored.
        store.users.getOrPut(11107) { ApiStore.User(11107, "det11107", "det11107-pass") }.reviewsComments = true
        // The follow is written straight into the follows map, keyed by the (follower, followee)
        // pair with a timestamp as its value.
        store.follows[11106L to 11107L] = System.currentTimeMillis()
        store.post(11107, "My comments wait for review", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { texts(main).any { "My comments wait for review" in it } })
        val detail = Screens.statusDetail(main, "My comments wait for review")
        assertTrue(Screens.runUntil { detail.getCommentAllow() != null })
        detail.findViewById<View>(R.id.mCommentBtn).performClick()
        // The button first shows a confirmation. The test waits for that label and taps it; only
        // then is the composer expected to start.
        assertTrue(Screens.runUntil { "继续评论" in texts(detail) })
        Screens.tap(detail, "继续评论")
        // Safe calls give null when no activity was started, so the assertion fails instead of
        // throwing.
        assertEquals(PostCommentActivity::class.java.name, shadowOf(detail).nextStartedActivity?.component?.className)
    }

    @Test
    fun theAuthorsAvatarOpensTheProfile() {
        val detail = detailOf(11104, "Whose status is this")
        // The avatar is looked up inside the detail's list, which holds the status header.
        detail.findViewById<View>(R.id.mStatusDetailRv).findViewById<View>(R.id.mStatusAvatarImageView).performClick()
        val profile = shadowOf(detail).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        // The profile is opened by screen name, the "det11104" the sign-in gave the user.
        assertEquals("det11104", profile.getStringExtra("USER_SCREEN_NAME"))
    }

    @Test
    fun aLongStatusShowsItsWholeTextInTheDetail() {
        Screens.signedIn(11105, "det11105")
        // The text is 230 characters long: 21 for the opening, 10 times 19 for the repeated
        // sentence, and 19 for the ending.
        store.post(11105, "A long story begins. " + "It goes on and on. ".repeat(10) + "The end comes last.", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { texts(main).any { "A long story begins." in it } })
        // the Home card shows its start only; the detail asks for the long text and shows all of it
        assertTrue(texts(main).none { "The end comes last." in it })
        val detail = Screens.statusDetail(main, "A long story begins.")
        // endsWith requires the detail to show the whole text up to its last sentence.
        assertTrue(Screens.runUntil(20_000) { texts(detail).any { it.endsWith("The end comes last.") } })
    }
}
