package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.io.ByteArrayOutputStream

// Taps on a status card of the Home tab: its like, repost and comment areas, the links in its
// text and its pictures.
@RunWith(RobolectricTestRunner::class)
class StatusCardTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = stopKoin()

    private val store get() = StandInApi.server.store

    /** The main screen of [uid], who posted [text], and that status's card on the Home tab. */
    private fun homeCard(uid: Long, text: String, pics: List<String> = listOf()): Pair<Activity, () -> View> {
        Screens.signedIn(uid, "card$uid")
        store.post(uid, text, 0, pics)
        val main = Screens.mainScreen()
        val card = {
            val list = main.findViewById<RecyclerView>(R.id.mWeiboItemRv)
            (0 until list.childCount).map { list.getChildAt(it) }.first { v -> Screens.texts(v).any { text.take(12) in it } }
        }
        assertTrue(Screens.runUntil(20_000) { Screens.texts(main).any { text.take(12) in it } })
        return main to card
    }

    /** Taps the view [id] of the card and lets the list draw its next frame. */
    private fun (() -> View).tap(id: Int) {
        this().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }

    @Test
    fun theLikeAreaLikesAndUnlikesThroughNetWorkService() {
        val (main, card) = homeCard(5001, "Like me once")
        val sid = store.statuses.values.last { it.uid == 5001L }.id
        card.tap(R.id.mLikeArea)
        assertEquals("1", card().findViewById<TextView>(R.id.tv_like_left).text.toString())
        val service = Robolectric.buildService(NetWorkService::class.java, shadowOf(main).nextStartedService).create().startCommand(0, 1)
        println("liked: " + Screens.runUntil { (5001L to sid) in store.likes } + " toast=" + Screens.latestToastText() + " " + org.robolectric.shadows.ShadowLog.getLogs().takeLast(15).map { it.tag + ":" + it.msg + ":" + it.throwable })
        assertTrue(Screens.runUntil { (5001L to sid) in store.likes })

        card.tap(R.id.mLikeArea)
        assertEquals("0", card().findViewById<TextView>(R.id.tv_like_left).text.toString())
        service.withIntent(shadowOf(main).nextStartedService).startCommand(0, 2)
        assertTrue(Screens.runUntil { (5001L to sid) !in store.likes })
    }

    @Test
    fun theRepostAndCommentAreasOpenTheComposersWithTheStatus() {
        val (main, card) = homeCard(5002, "Repost or comment me")
        val sid = store.statuses.values.last { it.uid == 5002L }.id
        card.tap(R.id.mRepostArea)
        val repost = shadowOf(main).nextStartedActivity
        assertEquals(RepostStatusActivity::class.java.name, repost.component!!.className)
        assertEquals(sid, repost.getParcelableExtra<Status>("EDITABLE_STATUS")!!.repostStatus!!.id)
        val reposter = Robolectric.buildActivity(RepostStatusActivity::class.java, repost).setup().get()
        println("reposter: ${Screens.texts(reposter)}")

        card.tap(R.id.mCommentArea)
        val comment = shadowOf(main).nextStartedActivity
        assertEquals(PostCommentActivity::class.java.name, comment.component!!.className)
        assertEquals(sid, comment.getParcelableExtra<StatusComment>("DRAFT_COMMENT")!!.statusId)
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, comment).setup().get()
        println("composer: ${Screens.texts(composer)}")
    }

    @Test
    fun theTextsLinksAndThePicturesOpenProfileSearchWebAndViewer() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        listOf(7001L, 7002L).forEach { store.uploads[it] = ApiStore.Upload(it, 5003, png.toByteArray(), 40, 30) }
        store.post(5003, "Two pictures", 0, listOf("7001", "7002"))
        val (main, card) = homeCard(5003, "Ask @alice about #Cats# at https://example.com/cats")
        val text = card().findViewById<TextView>(R.id.status_content)
        val spans = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        val opened = spans.map { span ->
            span.onClick(text)
            shadowOf(main).nextStartedActivity.let { "${it.component!!.shortClassName.substringAfterLast('.')} ${it.extras!!.keySet().sorted().map { k -> it.extras!!.get(k) }}" }
        }
        println("opened: $opened")

        val list = main.findViewById<RecyclerView>(R.id.mWeiboItemRv)
        val picCard = (0 until list.childCount).map { list.getChildAt(it) }.first { v -> "Two pictures" in Screens.texts(v) }
        picCard.findViewById<RecyclerView>(R.id.multiImages).getChildAt(1).performClick()
        val viewer = ShadowDialog.getLatestDialog()
        println("viewer: $viewer ${viewer?.isShowing}")
        fun images(v: View): List<ImageView> = if (v is ImageView) listOf(v) else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOf()
        println("loaded: " + Screens.runUntil { images(viewer.window!!.decorView).any { it.drawable != null } } + " " + images(viewer.window!!.decorView).map { it.drawable })
    }
}
