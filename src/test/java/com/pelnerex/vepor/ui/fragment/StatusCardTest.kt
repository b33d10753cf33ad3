/*
 * Covers what a Home status card does when tapped. homeCard signs a user in, posts a status, opens
 * the main screen and returns a function that looks the card up again on every call, since the
 * list may rebind its views. Clicks go through the tap extension, which idles the main looper so
 * the card redraws before checks. Likes and favorites are queued as NetWorkService intents that
 * the test finds and runs itself before polling the store's likes and favorites. Repost, comment
 * and links start activities whose intents are checked.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.graphics.Bitmap
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

// Taps on a status card of the Home tab: its like, star, repost and comment areas, the links in its
// text and its pictures.
@RunWith(RobolectricTestRunner::class)
class StatusCardTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /** The laid-out card of the Home list that shows [text]. */
    private fun card(main: Activity, text: String): View = Screens.homeCard(main, text)!!

    /** [uid] signed in, having posted [text]: the main screen, and that status's card on the Home tab. */
    private fun homeCard(uid: Long, text: String): Pair<Activity, () -> View> {
        Screens.signedIn(uid, "card$uid")
        store.post(uid, text, 0, listOf())
        val main = Screens.mainScreen()
        // The card is matched by the text's first 12 characters; for the link test that is "Ask
        // @alice a", which lies before the URL the card rewrites into a label.
        assertTrue(Screens.runUntil(20_000) { Screens.texts(main).any { text.take(12) in it } })
        // The lambda finds the card again on each call instead of holding one view.
        return main to { card(main, text.take(12)) }
    }

    /** Taps the view [id] of the card and lets the list draw its next frame. */
    private fun (() -> View).tap(id: Int) {
        this().findViewById<View>(id).performClick()
        // Idling 50 ms of main looper time lets posted UI work, such as the rebind after the
        // click, run before the card is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }

    /** Runs NetWorkService on the task the card queued (the home list also starts LowNetWorkService). */
    private fun netWorkTask(main: Activity) =
        generateSequence { shadowOf(main).nextStartedService }.first { it.component!!.className == NetWorkService::class.java.name }

    /**
     * The like count is the text of tv_like_left, such as "1" after one like.
     */
    private fun likes(card: () -> View) = card().findViewById<TextView>(R.id.tv_like_left).text.toString()

    @Test
    fun theLikeAreaLikesAndUnlikesThroughNetWorkService() {
        val (main, card) = homeCard(5001, "Like me once")
        // The newest status of 5001 in the store is the one shown on the card.
        val sid = store.statuses.values.last { it.uid == 5001L }.id
        card.tap(R.id.mLikeArea)
        // The count rises on the card at once, before any request has been sent.
        assertEquals("1", likes(card))
        // The service is kept, so the unlike can reuse it with a new intent and start id 2.
        val service = Robolectric.buildService(NetWorkService::class.java, netWorkTask(main)).create().startCommand(0, 1)
        assertTrue(Screens.runUntil { (5001L to sid) in store.likes })

        card.tap(R.id.mLikeArea)
        assertEquals("0", likes(card))
        service.withIntent(netWorkTask(main)).startCommand(0, 2)
        assertTrue(Screens.runUntil { (5001L to sid) !in store.likes })
    }

    @Test
    fun aLikeTheStandInRefusesIsTakenBackOnTheCard() {
        val (main, card) = homeCard(5004, "Gone before the like")
        // A deleted status makes the server refuse the like.
        store.statuses.values.last { it.uid == 5004L }.deleted = true
        card.tap(R.id.mLikeArea)
        assertEquals("1", likes(card))
        Robolectric.buildService(NetWorkService::class.java, netWorkTask(main)).create().startCommand(0, 1)
        // The looper is idled in every poll, so the failure's callback can run and put the count
        // back to "0".
        assertTrue(Screens.runUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); likes(card) == "0" })
    }

    @Test
    fun theStarFavoritesThroughNetWorkServiceAndTheCardShowsIt() {
        val (main, card) = homeCard(5005, "Keep this one")
        val sid = store.statuses.values.last { it.uid == 5005L }.id
        card.tap(R.id.mCollectArea)
        Robolectric.buildService(NetWorkService::class.java, netWorkTask(main)).create().startCommand(0, 1)
        assertTrue(Screens.runUntil { (5005L to sid) in store.favorites })
        // the success event marks the status collected: the star shows the collected icon
        assertTrue(Screens.runUntil { card().findViewById<TextView>(R.id.icon_collect).text == main.getString(2131755505) })
    }

    @Test
    fun theRepostAndCommentAreasOpenTheComposersWithTheStatus() {
        val (main, card) = homeCard(5002, "Repost or comment me")
        val sid = store.statuses.values.last { it.uid == 5002L }.id
        card.tap(R.id.mRepostArea)
        val repost = shadowOf(main).nextStartedActivity
        // The repost composer receives the status as the repostStatus of an editable status, under
        // "EDITABLE_STATUS".
        assertEquals(sid, repost.getParcelableExtra<Status>("EDITABLE_STATUS")!!.repostStatus!!.id)
        val reposter = Robolectric.buildActivity(RepostStatusActivity::class.java, repost).setup().get()
        assertTrue(Screens.texts(reposter).contains("Repost or comment me"))

        card.tap(R.id.mCommentArea)
        val comment = shadowOf(main).nextStartedActivity
        assertEquals(sid, comment.getParcelableExtra<StatusComment>("DRAFT_COMMENT")!!.statusId)
        // The comment composer shows the author's screen name, card5002.
        assertTrue(Screens.texts(Robolectric.buildActivity(PostCommentActivity::class.java, comment).setup().get()).contains("card5002"))
    }

    @Test
    fun theTextsLinksOpenProfileSearchAndWebAndAPictureTheViewer() {
        // Both uploads hold the same 40 by 30 PNG bytes, so the viewer has a real image to decode.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        listOf(7001L, 7002L).forEach { store.uploads[it] = ApiStore.Upload(it, 5003, png.toByteArray(), 40, 30) }
        // Posted before homeCard, so the Home list loads it along with the status that has links.
        store.post(5003, "Two pictures", 0, listOf("7001", "7002"))
        val (main, card) = homeCard(5003, "Ask @alice about #Cats# at https://example.com/cats")
        // a tap on each link of the text, as LinkTouchMethod hands it to the link's span
        val text = card().findViewById<TextView>(R.id.status_content)
        // Calls each ClickableSpan directly and reads the activity it started: its short class
        // name, followed by whichever user name, search keyword or URL extra it carries.
        val opened = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.map { span ->
            span.onClick(text)
            shadowOf(main).nextStartedActivity.let {
                it.component!!.shortClassName.substringAfterLast('.') + " " +
                    (it.getStringExtra("USER_SCREEN_NAME") ?: it.getStringExtra("SEARCH_KEYWORD") ?: it.getStringExtra("LOGIN_VERIFY_URL"))
            }
        }
        // Sorted, so the check does not depend on the order getSpans returns.
        assertEquals(listOf("ProfileActivity alice", "SearchResultActivity #Cats#", "WebViewActivity https://example.com/cats"), opened.sorted())

        // Clicking the second picture of the grid opens the picture viewer as a dialog.
        card(main, "Two pictures").findViewById<RecyclerView>(R.id.multiImages).getChildAt(1).performClick()
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        // the picture comes from the stand-in's /pic/
        fun images(v: View): List<ImageView> = if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOfNotNull(v as? ImageView)
        // Polled because the picture loads asynchronously; one ImageView gaining a drawable is
        // enough.
        assertTrue(Screens.runUntil { images(viewer.window!!.decorView).any { it.drawable != null } })
    }

    @Test
    fun eachOfTwoLinksInTheTextShowsItsLabelAndOpensItsAddress() {
        val (main, card) = homeCard(5006, "Links to read https://a.example/one and https://b.example/two")
        val text = card().findViewById<TextView>(R.id.status_content)
        // Each URL is shown as the label "网页链接", so two labels appear and no raw "http" is left.
        assertEquals(2, Regex("网页链接").findAll(text.text).count())
        assertTrue("http" !in text.text)
        val opened = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.map { span ->
            span.onClick(text)
            shadowOf(main).nextStartedActivity.getStringExtra("LOGIN_VERIFY_URL")
        }
        // Each span opens its own address in WebViewActivity; sorting makes the order of the spans
        // irrelevant.
        assertEquals(listOf("https://a.example/one", "https://b.example/two"), opened.sortedBy { it })
    }
}
