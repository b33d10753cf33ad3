package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di.BoxStoreHolder
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.ui.fragment.CommentDraftFragment
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

// The draft box (DraftBoxActivity) from the Mine tab and from the failure notification: the status and comment drafts
// that a refused or saved send left, each opened in its composer, resent, deleted, and the comment drafts filtered.
@RunWith(RobolectricTestRunner::class)
class DraftBoxActivityTest {
    init {
        StandInApi.server
    }

    /** The services the test ran, whose task loops end with it. */
    private val services = mutableListOf<Service>()

    @After
    fun stop() {
        services.forEach { Screens.endTaskLoop(it) }
        stopKoin()
    }

    private val store get() = StandInApi.server.store

    /** The drafts of [uid] in the app's store. */
    private fun drafts(uid: Long) = BoxStoreHolder.boxStore.boxFor(Draft::class.java).all.filter { it.currentUid == "$uid" }

    /** The main screen of [uid], signed in. */
    private fun main(uid: Long): Activity {
        Screens.signedIn(uid, "draft$uid")
        return Screens.mainScreen()
    }

    /** Runs the latest start of [service] the app asked for, as the host would. */
    private fun run(service: Class<out Service>) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedService }.last { it.component!!.className == service.name }
        services += Robolectric.buildService(service, started).create().startCommand(0, 1).get()
    }

    /** [text] with [pictures] written in the composer of [main]'s write button, then sent or, left, saved as a draft. */
    private fun compose(main: Activity, text: String, send: Boolean, pictures: List<Uri> = listOf()) {
        main.findViewById<View>(R.id.mNewStatusBtn).performClick()
        val composer = Robolectric.buildActivity(NewStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mInputEt).setText(text)
        if (pictures.isNotEmpty()) {
            shadowOf(composer.application).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            composer.findViewById<View>(R.id.mImageAddBtn).performClick()
            shadowOf(composer).receiveResult(shadowOf(composer).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("extra_result_selection", ArrayList(pictures)))
            ShadowLooper.idleMainLooper()
        }
        if (send) {
            composer.findViewById<View>(R.id.mSendBtn).performClick()
            run(PostStatusService::class.java)
        } else {
            composer.onBackPressed()
            Screens.tap(composer, composer.getString(R.string.draft_save))
        }
    }

    /** [text] sent by [uid] after the same text, which the stand-in refuses: a failed draft. */
    private fun refusedStatus(main: Activity, uid: Long, text: String) {
        store.post(uid, text, 0, listOf())
        compose(main, text, send = true)
        assertTrue(Screens.runUntil(20_000) { drafts(uid).any { it.type == 3L && it.status.target.content == text } })
    }

    /** A comment on [status] (shown on [main]'s Home) that fails, as the status is deleted meanwhile. */
    private fun refusedComment(main: Activity, status: ApiStore.Status, text: String) {
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, status.text) != null })
        Screens.homeCard(main, status.text)!!.findViewById<View>(R.id.mCommentArea).performClick()
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mCommentEt).setText(text)
        status.deleted = true
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        run(PostCommentService::class.java)
        assertTrue(Screens.runUntil(20_000) { BoxStoreHolder.boxStore.boxFor(Draft::class.java).all.any { it.type == 3L && it.comment.target?.originalContent == text } })
        status.deleted = false
    }

    /** The draft box as the Mine tab's entry opens it. */
    private fun draftBox(main: Activity): DraftBoxActivity {
        Screens.tap(main, "我")
        main.findViewById<View>(R.id.mMyDraftBtn).performClick()
        return Robolectric.buildActivity(DraftBoxActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun statusList(box: Activity) = box.let { it as DraftBoxActivity }.supportFragmentManager.fragments
        .filterIsInstance<StatusDraftFragment>().single().requireView().findViewById<RecyclerView>(R.id.mCommonItemRv)

    private fun commentList(box: Activity) = box.let { it as DraftBoxActivity }.supportFragmentManager.fragments
        .filterIsInstance<CommentDraftFragment>().single().requireView().findViewById<RecyclerView>(R.id.mCommonItemRv)

    private fun picture(dir: File) = Uri.fromFile(File(dir, "draft.png").apply {
        outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    })

    @Test
    fun theDraftsListWhatAFailedOrSavedSendLeft() {
        store.users.getOrPut(19002) { ApiStore.User(19002, "author19002", "x") }
        store.follow(19001, 19002)
        val status = store.post(19002, "Comment on this one", 0, listOf())
        val main = main(19001)
        compose(main, "Keep this for later", send = false)
        refusedStatus(main, 19001, "Said it before")
        refusedComment(main, status, "Too late")

        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Said it before") != null })
        assertTrue(Screens.listRow(statusList(box), "Keep this for later") != null)
        Screens.tap(box, box.getString(R.string.tab_comments))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "Too late") != null })
    }

    @Test
    fun theFailureNotificationOpensTheDraftBox() {
        val main = main(19010)
        refusedStatus(main, 19010, "Tap to see me")
        val manager = main.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).allNotifications.last { shadowOf(it).contentText == "Tap to see me" }
        val box = Robolectric.buildActivity(DraftBoxActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Tap to see me") != null })
    }

    @Test
    fun aStatusDraftIsResentAndLeavesTheList() {
        val main = main(19020)
        refusedStatus(main, 19020, "Second time lucky")
        store.statuses.values.single { it.uid == 19020L }.deleted = true
        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Second time lucky") != null })
        Screens.listRow(statusList(box), "Second time lucky")!!.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.status_draft_action_send))
        run(PostStatusService::class.java)
        assertTrue(Screens.runUntil(20_000) { store.statuses.values.any { it.uid == 19020L && !it.deleted && it.text == "Second time lucky" } })
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Second time lucky") == null })
    }

    @Test
    fun aStatusDraftOpensInItsComposerWithTextAndPictures() {
        val main = main(19030)
        compose(main, "With a picture", send = false, pictures = listOf(picture(main.cacheDir)))
        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "With a picture") != null })
        Screens.listRow(statusList(box), "With a picture")!!.performClick()
        val composer = Robolectric.buildActivity(NewStatusActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        assertEquals("With a picture", composer.findViewById<EditText>(R.id.mInputEt).text.toString())
        assertEquals(listOf("draft.png"), composer.imagePaths.map { it.substringAfterLast('/') })
    }

    @Test
    fun aDraftIsDeleted() {
        val main = main(19040)
        compose(main, "Not worth it", send = false)
        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Not worth it") != null })
        Screens.listRow(statusList(box), "Not worth it")!!.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.status_draft_action_remove))
        assertEquals(listOf<Draft>(), drafts(19040))
        assertTrue(Screens.listRow(statusList(box), "Not worth it") == null)
    }
}
