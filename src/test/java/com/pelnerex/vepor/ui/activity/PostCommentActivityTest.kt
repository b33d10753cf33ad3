package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.PostCommentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

// Commenting on a Home status (an emoticon and a picture) and replying to a comment in its detail, sent by PostCommentService.
@RunWith(RobolectricTestRunner::class)
class PostCommentActivityTest {
    init {
        StandInApi.server
    }

    /** The services the test ran, whose task loops end with it. */
    private val services = mutableListOf<android.app.Service>()

    /**
     * Task loops are ended first, then the screens, so no sending task outlives the test.
     */
    @After
    fun stop() {
        services.forEach { Screens.endTaskLoop(it) }
        Screens.end()
    }

    private val store get() = StandInApi.server.store

    /** Sends what [composer] holds and runs PostCommentService on it. */
    private fun send(composer: Activity): PostCommentService {
        // The send action is found by its label text, not by an id.
        Screens.tap(composer, composer.getString(R.string.icon_draft_action_send))
        // Started-service intents are popped until PostCommentService's turns up; first throws if
        // none was queued.
        val task = generateSequence { shadowOf(composer).nextStartedService }.first { it.component!!.className == PostCommentService::class.java.name }
        // The service is started with flags 0 and start id 1, kept for @After, and returned so
        // that tests can read its notifications.
        return Robolectric.buildService(PostCommentService::class.java, task).create().startCommand(0, 1).get().also { services += it }
    }

    /** The item of the innermost list under [root] that shows [text]. */
    private fun listItem(root: View, text: String): View? {
        // Children are searched before the root, so the deepest match wins: a row in a nested list
        // beats an outer row that also shows the text.
        val inner = (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listItem(g.getChildAt(it), text) } }
        // Only a view whose parent is a RecyclerView counts as a list item.
        return inner ?: root.takeIf { it.parent is RecyclerView && text in Screens.texts(it) }
    }

    @Test
    fun aCommentWithAnEmoticonAndAPictureAndAReplyToAComment() {
        Screens.signedIn(12020, "comment12020")
        store.users.getOrPut(12021) { ApiStore.User(12021, "author12021", "x") }
        store.users.getOrPut(12022) { ApiStore.User(12022, "first12022", "x") }
        store.follow(12020, 12021)
        val status = store.post(12021, "Tell me what you think", 0, listOf())
        // The first comment is kept so that the reply can be checked against its id.
        val first = store.comment(12022, status.id, "First!")
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Tell me what you think") != null })

        // the detail's comment list: the other user's comment, its menu's reply
        Screens.homeCard(main, "Tell me what you think")!!.performClick()
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the reply waits for the comment permission the detail asks the stand-in for
        assertTrue(Screens.runUntil(20_000) { "First!" in Screens.texts(detail) && detail.getCommentAllow() != null })
        listItem(detail.window.decorView, "First!")!!.performClick()
        // The idle lets the comment's menu show before its reply label is tapped.
        ShadowLooper.idleMainLooper()
        Screens.tap(detail, detail.getString(R.string.comment_menu_reply))
        // The reply composer is built from the intent the detail started, and it shows the comment
        // being answered.
        val reply = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertTrue(Screens.texts(reply).any { "First!" in it })
        reply.findViewById<EditText>(R.id.mCommentEt).setText("Agreed")
        send(reply)
        // replyTo must equal the id of the first comment.
        assertTrue(Screens.runUntil(20_000) { store.commentsOf(status.id).any { it.uid == 12020L && it.replyTo == first.id } })
        // The detail, still open, shows the reply once it has been sent.
        assertTrue(Screens.runUntil(20_000) { Screens.texts(detail).any { "Agreed" in it } })

        // the card's comment area: text, an emoticon from the panel, a picture from the picker
        Screens.homeCard(main, "Tell me what you think")!!.findViewById<View>(R.id.mCommentArea).performClick()
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mCommentEt).setText("Nice ")
        composer.findViewById<View>(R.id.mEmotionBtn).performClick()
        ShadowLooper.idleMainLooper()
        // The face panel's first page is a RecyclerView, and its first child is the emoticon whose
        // text follows "Nice " in the check below.
        val faces = composer.findViewById<ViewPager>(R.id.mFaceVp).getChildAt(0) as RecyclerView
        faces.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        shadowOf(composer.application).grantPermissions("android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        composer.findViewById<View>(R.id.mImageAddBtn).performClick()
        // The picture is 30 by 20, so an uploaded width of 30 identifies it.
        val picture = File(composer.cacheDir, "comment.png").apply {
            outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picker is never run: its result goes to the composer directly.
        shadowOf(composer).receiveResult(shadowOf(composer).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(picture))))
        send(composer)
        assertTrue(Screens.runUntil(20_000) { store.commentsOf(status.id).any { it.text == "Nice [微笑]" } })
        val comment = store.commentsOf(status.id).last { it.uid == 12020L }
        // A plain comment has a replyTo of 0.
        assertEquals(0L, comment.replyTo)
        assertEquals(30, store.uploads[comment.pic.toLong()]!!.width)
        // the status's detail shows it, newest first
        Screens.homeCard(main, "Tell me what you think")!!.performClick()
        // A new detail screen is opened, so it loads the comments afresh.
        val again = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { Screens.texts(again).any { it.startsWith("Nice") } })
    }

    @Test
    fun aCommentAlsoRepostedAndOneTheStandInRefusesStaysADraftWithItsNotification() {
        Screens.signedIn(12023, "comment12023")
        store.users.getOrPut(12024) { ApiStore.User(12024, "author12024", "x") }
        store.follow(12023, 12024)
        val status = store.post(12024, "Comment and pass on", 0, listOf())
        // The second status exists before Home loads, so that its card shows; it is marked deleted
        // only later.
        val gone = store.post(12024, "About to vanish", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "About to vanish") != null })

        // "also repost" sends the comment as a repost too
        Screens.homeCard(main, "Comment and pass on")!!.findViewById<View>(R.id.mCommentArea).performClick()
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mCommentEt).setText("Passing it on")
        // Checking this box makes the send add a repost with the same text.
        composer.findViewById<CheckBox>(R.id.mWithComment).isChecked = true
        send(composer)
        assertTrue(Screens.runUntil(20_000) { store.commentsOf(status.id).any { it.uid == 12023L } })
        assertEquals(listOf("Passing it on"), store.repostsOf(status.id).filter { it.uid == 12023L }.map { it.text })

        // a status deleted meanwhile: the stand-in refuses, the comment stays a failed draft
        Screens.homeCard(main, "About to vanish")!!.findViewById<View>(R.id.mCommentArea).performClick()
        val late = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        gone.deleted = true
        late.findViewById<EditText>(R.id.mCommentEt).setText("Too late")
        val service = send(late)
        // Only drafts of 12023 with type 3, the kind that the failed send leaves, are counted.
        val drafts = { BoxStoreHolder.boxStore.boxFor(Draft::class.java).all.filter { it.currentUid == "12023" && it.type == 3L } }
        assertTrue(Screens.runUntil(20_000) { drafts().isNotEmpty() })
        // The draft holds the comment as a StatusComment whose original content is the typed text.
        assertEquals("Too late", (drafts().single().comment.target as StatusComment).originalContent)
        val notification = shadowOf(service.getSystemService(NotificationManager::class.java)).allNotifications.last()
        // The service's last notification carries the refused comment's text.
        assertEquals("Too late", shadowOf(notification).contentText)
        // No comment reached the deleted status.
        assertEquals(listOf<Long>(), store.commentsOf(gone.id).map { it.id })
    }
}
