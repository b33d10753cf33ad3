/*
 * Robolectric tests that fill the draft box through the real composers, saving on back or close or
 * sending while StandInApi's server store refuses, then open DraftBoxActivity and open, resend,
 * delete and filter its rows. Drafts are read from the app's ObjectBox Draft box, matched to the
 * signed-in uid as text. Sends run through Screens.runService for PostStatusService or
 * PostCommentService. Refusals come from posting the same text earlier, or from marking the target
 * status deleted during the send. Each row is found through Screens.listRow on the single status
 * or comment draft fragment's RecyclerView.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.pelnerex.vepor.ui.adapter.StatusDraftAdapter
import com.pelnerex.vepor.ui.fragment.CommentDraftFragment
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment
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

// The draft box (DraftBoxActivity) from the Mine tab and from the failure notification: the status and comment drafts
// that a refused or saved send left, each opened in its composer, resent, deleted, and the comment drafts filtered.
@RunWith(RobolectricTestRunner::class)
class DraftBoxActivityTest {
    /**
     * Reading StandInApi.server here makes sure it exists before any test touches its store.
     */
    init {
        StandInApi.server
    }

    /**
     * Ends the screens each test opened.
     */
    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /** The drafts of [uid] in the app's store. */
    private fun drafts(uid: Long) = BoxStoreHolder.boxStore.boxFor(Draft::class.java).all.filter { it.currentUid == "$uid" }

    /** The main screen of [uid], signed in. */
    private fun main(uid: Long): Activity {
        // Signs in first, so the main screen opens for that account.
        Screens.signedIn(uid, "draft$uid")
        return Screens.mainScreen()
    }

    /** [text] with [pictures] written in the composer of [main]'s write button, then sent or, left, saved as a draft. */
    private fun compose(main: Activity, text: String, send: Boolean, pictures: List<Uri> = listOf()) {
        // The write button starts the composer, which is built from that started intent.
        main.findViewById<View>(R.id.mNewStatusBtn).performClick()
        val composer = Robolectric.buildActivity(NewStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mInputEt).setText(text)
        // Pictures come in as if the picker had answered: the add button starts its activity for
        // result, and the result carries the Uris under "extra_result_selection".
        if (pictures.isNotEmpty()) {
            shadowOf(composer.application).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            composer.findViewById<View>(R.id.mImageAddBtn).performClick()
            shadowOf(composer).receiveResult(shadowOf(composer).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("extra_result_selection", ArrayList(pictures)))
            // Lets the composer handle the picker result before the send or save.
            ShadowLooper.idleMainLooper()
        }
        // Sending only queues a PostStatusService start, which runService then runs; leaving asks
        // whether to keep the text, and draft_save keeps it.
        if (send) {
            composer.findViewById<View>(R.id.mSendBtn).performClick()
            Screens.runService(PostStatusService::class.java)
        } else {
            composer.onBackPressed()
            Screens.tap(composer, composer.getString(R.string.draft_save))
        }
    }

    /** [text] sent by [uid] after the same text, which the stand-in refuses: a failed draft. */
    private fun refusedStatus(main: Activity, uid: Long, text: String) {
        // The same text is already posted, so the composer's send is refused and left as a draft.
        store.post(uid, text, 0, listOf())
        compose(main, text, send = true)
        // A refused send is kept as a draft of type 3 holding the sent text.
        assertTrue(Screens.runUntil(20_000) { drafts(uid).any { it.type == 3L && it.status.target.content == text } })
    }

    /** A comment on [status] (shown on [main]'s Home) that fails, as the status is deleted meanwhile. */
    private fun refusedComment(main: Activity, status: ApiStore.Status, text: String) {
        // The composer opens while the status still shows, and the status is marked deleted only
        // after that, so the send itself is refused.
        val composer = commentComposer(main, status)
        composer.findViewById<EditText>(R.id.mCommentEt).setText(text)
        status.deleted = true
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        Screens.runService(PostCommentService::class.java)
        // Waits for a type 3 draft whose comment holds the text.
        assertTrue(Screens.runUntil(20_000) { BoxStoreHolder.boxStore.boxFor(Draft::class.java).all.any { it.type == 3L && it.comment.target?.originalContent == text } })
        // The status is shown again for the steps that follow.
        status.deleted = false
    }

    /** [text] written in the repost composer of [status]'s Home card, then sent or, left, saved as a draft. */
    private fun repost(main: Activity, status: ApiStore.Status, text: String, send: Boolean) {
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, status.text) != null })
        Screens.homeCard(main, status.text)!!.findViewById<View>(R.id.mRepostArea).performClick()
        val composer = Robolectric.buildActivity(RepostStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The text is inserted only once the input has focus, at position 0, so any text the
        // composer prefilled stays after it.
        Screens.runUntil { composer.findViewById<EditText>(R.id.mInputEt).isFocused }
        composer.findViewById<EditText>(R.id.mInputEt).text!!.insert(0, text)
        if (send) {
            composer.findViewById<View>(R.id.mSendBtn).performClick()
            Screens.runService(PostStatusService::class.java)
        } else {
            composer.onBackPressed()
            Screens.tap(composer, composer.getString(R.string.draft_save))
        }
    }

    /** The comment composer of [status]'s Home card on [main]. */
    private fun commentComposer(main: Activity, status: ApiStore.Status): PostCommentActivity {
        // The card must show before its comment area can be tapped.
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, status.text) != null })
        Screens.homeCard(main, status.text)!!.findViewById<View>(R.id.mCommentArea).performClick()
        return Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** [text] (with [picture]) written as a comment on [status], then closed and kept as a draft. */
    private fun savedComment(main: Activity, status: ApiStore.Status, text: String, picture: Uri? = null) {
        val composer = commentComposer(main, status)
        composer.findViewById<EditText>(R.id.mCommentEt).setText(text)
        // The picture comes in through the same picker result as in compose.
        if (picture != null) {
            shadowOf(composer.application).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            composer.findViewById<View>(R.id.mImageAddBtn).performClick()
            shadowOf(composer).receiveResult(shadowOf(composer).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(picture)))
        }
        // Closing asks whether to keep the comment; draft_save keeps it and the composer must
        // finish.
        composer.findViewById<View>(R.id.mCloseBtn).performClick()
        Screens.tap(composer, composer.getString(R.string.draft_save))
        assertTrue(composer.isFinishing)
    }

    /** The draft box as the Mine tab's entry opens it. */
    private fun draftBox(main: Activity): DraftBoxActivity {
        // The Mine tab is tapped by its label before its draft button is clicked.
        Screens.tap(main, "我")
        main.findViewById<View>(R.id.mMyDraftBtn).performClick()
        return Robolectric.buildActivity(DraftBoxActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Taps the last shown [text] of [activity]: a popup's item, drawn over the list (whose cards may show it too). */
    private fun tapLast(activity: Activity, text: String) {
        // Lists each view before its children, depth-first, so the last match is the view drawn
        // last, the popup over the list.
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf()
        var v: View? = all(activity.window.decorView).last { it is TextView && it.isShown && it.text.toString() == text }
        // The text view itself may not take clicks, so the walk climbs to the first clickable
        // parent; v!! fails if there is none.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * single() fails unless exactly one StatusDraftFragment is attached.
     */
    private fun statusList(box: Activity) = box.let { it as DraftBoxActivity }.supportFragmentManager.fragments
        .filterIsInstance<StatusDraftFragment>().single().requireView().findViewById<RecyclerView>(R.id.mCommonItemRv)

    private fun commentList(box: Activity) = box.let { it as DraftBoxActivity }.supportFragmentManager.fragments
        .filterIsInstance<CommentDraftFragment>().single().requireView().findViewById<RecyclerView>(R.id.mCommonItemRv)

    /**
     * Writes a 30 by 20 PNG named draft.png into dir and returns its file Uri; the tests later
     * match pictures by that name.
     */
    private fun picture(dir: File) = Uri.fromFile(File(dir, "draft.png").apply {
        outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    })

    @Test
    fun theDraftsListWhatAFailedOrSavedSendLeft() {
        // The author is followed so its post shows on Home, where it can be commented on.
        store.users.getOrPut(19002) { ApiStore.User(19002, "author19002", "x") }
        store.follow(19001, 19002)
        val status = store.post(19002, "Comment on this one", 0, listOf())
        val main = main(19001)
        // One draft of each kind: a saved status, a refused status, a refused comment and a saved
        // comment.
        compose(main, "Keep this for later", send = false)
        refusedStatus(main, 19001, "Said it before")
        refusedComment(main, status, "Too late")
        savedComment(main, status, "Thinking about it")

        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Said it before") != null })
        assertTrue(Screens.listRow(statusList(box), "Keep this for later") != null)
        // Comment drafts show on the second tab.
        Screens.tap(box, box.getString(R.string.tab_comments))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "Too late") != null })
        assertTrue(Screens.listRow(commentList(box), "Thinking about it") != null)
    }

    @Test
    fun theFailureNotificationOpensTheDraftBox() {
        val main = main(19010)
        refusedStatus(main, 19010, "Tap to see me")
        val manager = main.getSystemService(NotificationManager::class.java)
        // The notification is matched by content text, which is the refused draft's text.
        val notification = shadowOf(manager).allNotifications.last { shadowOf(it).contentText == "Tap to see me" }
        // The box is built from the intent saved in the notification's content PendingIntent.
        val box = Robolectric.buildActivity(DraftBoxActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Tap to see me") != null })
    }

    @Test
    fun aStatusDraftIsResentAndLeavesTheList() {
        val main = main(19020)
        refusedStatus(main, 19020, "Second time lucky")
        // With the earlier post marked deleted, the resend is accepted.
        store.statuses.values.single { it.uid == 19020L }.deleted = true
        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Second time lucky") != null })
        // A long press opens the row's actions.
        Screens.listRow(statusList(box), "Second time lucky")!!.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.status_draft_action_send))
        Screens.runService(PostStatusService::class.java)
        // Accepted means a non-deleted status with the draft's text now exists for the user.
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
        // Only the part after the last slash is compared, so the folder the composer keeps the
        // picture in does not matter.
        assertEquals(listOf("draft.png"), composer.imagePaths.map { it.substringAfterLast('/') })
    }

    @Test
    fun aStatusDraftIsDeletedAndTheStatusDraftsFiltered() {
        val main = main(19040)
        compose(main, "Not worth it", send = false)
        compose(main, "Worth keeping", send = false)
        // Two saved drafts and one refused one, so each filter leaves a different row.
        refusedStatus(main, 19040, "Refused once")
        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Not worth it") != null })
        Screens.listRow(statusList(box), "Not worth it")!!.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.status_draft_action_remove))
        // Both remaining drafts keep their order in the app's store.
        assertEquals(listOf("Worth keeping", "Refused once"), drafts(19040).map { it.status.target.content })
        // The removed row is gone from the list as well.
        assertTrue(Screens.listRow(statusList(box), "Not worth it") == null)

        // the filter: the failed ones, then those waiting to be sent
        statusList(box).scrollToPosition(0)
        // Scrolling to the top binds the header that shows the current filter's label.
        ShadowLooper.idleMainLooper()
        // The header is tapped by the current filter's label, first the default one.
        Screens.tap(statusList(box), box.getString(R.string.status_draft_filter_default))
        // tapLast picks the popup's item, as the list may show the same text.
        tapLast(box, box.getString(R.string.status_draft_filter_livemap))
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Refused once") != null && Screens.listRow(statusList(box), "Worth keeping") == null })
        statusList(box).scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        // The header now shows the filter picked last, so that is the label tapped.
        Screens.tap(statusList(box), box.getString(R.string.status_draft_filter_livemap))
        tapLast(box, box.getString(R.string.status_draft_filter_waypoint))
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Worth keeping") != null && Screens.listRow(statusList(box), "Refused once") == null })
    }

    @Test
    fun repostAndCommentDraftsOpenInTheirComposers() {
        store.users.getOrPut(19051) { ApiStore.User(19051, "author19051", "x") }
        store.follow(19050, 19051)
        val status = store.post(19051, "Pass this around", 0, listOf())
        val main = main(19050)
        repost(main, status, "Later maybe", send = false)
        savedComment(main, status, "Needs more thought", picture(main.cacheDir))
        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Later maybe") != null })
        Screens.listRow(statusList(box), "Later maybe")!!.performClick()
        val reposting = Robolectric.buildActivity(RepostStatusActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        // startsWith, since the composer may keep text after the draft's.
        assertTrue(Screens.runUntil { reposting.findViewById<EditText>(R.id.mInputEt).text.toString().startsWith("Later maybe") })
        // The reposted status's text shows in the repost composer.
        assertTrue(Screens.texts(reposting).any { "Pass this around" in it })

        Screens.tap(box, box.getString(R.string.tab_comments))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "Needs more thought") != null })
        Screens.listRow(commentList(box), "Needs more thought")!!.performClick()
        val commenting = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        assertEquals("Needs more thought", commenting.findViewById<EditText>(R.id.mCommentEt).text.toString())
        assertEquals(listOf("draft.png"), commenting.imagePaths.map { it.substringAfterLast('/') })
        // A comment draft with a picture shows the composer's image container.
        assertEquals(View.VISIBLE, commenting.findViewById<View>(R.id.mCommentImageContainer).visibility)
    }

    @Test
    fun repostAndCommentDraftsAreResent() {
        store.users.getOrPut(19061) { ApiStore.User(19061, "author19061", "x") }
        store.follow(19060, 19061)
        val status = store.post(19061, "Gone for a moment", 0, listOf())
        val other = store.post(19061, "Say it again", 0, listOf())
        val main = main(19060)
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, status.text) != null })
        // the status is deleted while the repost is written: the stand-in refuses it
        status.deleted = true
        repost(main, status, "Passing on", send = true)
        // Waits for the refused repost to be kept as a type 3 draft.
        assertTrue(Screens.runUntil(20_000) { drafts(19060).any { it.type == 3L } })
        // Shown again, so the later resend of the repost is accepted.
        status.deleted = false
        // The comment on the other status is refused the same way, for the comment tab.
        refusedComment(main, other, "Back again")

        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Passing on") != null })
        Screens.listRow(statusList(box), "Passing on")!!.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.status_draft_action_send))
        Screens.runService(PostStatusService::class.java)
        // The repost lands under the original status, with the draft's text at its start.
        assertTrue(Screens.runUntil(20_000) { store.repostsOf(status.id).any { it.uid == 19060L && it.text.startsWith("Passing on") } })
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Passing on") == null })

        Screens.tap(box, box.getString(R.string.tab_comments))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "Back again") != null })
        // Comment rows open their actions from their hint area, not from a long press.
        Screens.listRow(commentList(box), "Back again")!!.findViewById<View>(R.id.layout_comment_hint).performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.resend))
        Screens.runService(PostCommentService::class.java)
        // The resent comment is stored under the other status.
        assertTrue(Screens.runUntil(20_000) { store.commentsOf(other.id).any { it.uid == 19060L && it.text == "Back again" } })
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "Back again") == null })
    }

    @Test
    fun aCommentDraftIsDeletedAndTheCommentDraftsFiltered() {
        store.users.getOrPut(19071) { ApiStore.User(19071, "author19071", "x") }
        store.follow(19070, 19071)
        val status = store.post(19071, "Talk about this", 0, listOf())
        val main = main(19070)
        refusedComment(main, status, "First try")
        refusedComment(main, status, "Second try")
        savedComment(main, status, "Not sent yet")
        val box = draftBox(main)
        Screens.tap(box, box.getString(R.string.tab_comments))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "First try") != null })
        // Opens the actions of the first refused comment.
        Screens.listRow(commentList(box), "First try")!!.findViewById<View>(R.id.layout_comment_hint).performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.cancel_draft))
        // Dropping the draft queues a NetWorkService start, which is run here before the draft is
        // checked.
        Screens.runService(com.pelnerex.vepor.service.NetWorkService::class.java)
        // Waits until the dropped draft has left the app's store.
        assertTrue(Screens.runUntil { drafts(19070).none { it.comment.target?.originalContent == "First try" } })
        // The other two drafts remain, in their original order.
        assertEquals(listOf("Second try", "Not sent yet"), drafts(19070).map { it.comment.target!!.originalContent })
        assertTrue(Screens.listRow(commentList(box), "First try") == null)

        // the filter: the failed ones, then those waiting to be sent
        commentList(box).scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        // The header is tapped by the current filter's label, first most_recent_draft.
        Screens.tap(commentList(box), box.getString(R.string.most_recent_draft))
        // tapLast picks the popup's item over any matching text in the list.
        tapLast(box, box.getString(R.string.filter_send_failed))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "Second try") != null && Screens.listRow(commentList(box), "Not sent yet") == null })
        // The header now shows the filter picked last, so that is the label tapped.
        Screens.tap(commentList(box), box.getString(R.string.filter_send_failed))
        tapLast(box, box.getString(R.string.filter_waiting))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "Not sent yet") != null && Screens.listRow(commentList(box), "Second try") == null })
    }

    @Test
    fun aDraftKeptAgainChangesInPlaceAndOneRefusedAgainStaysListed() {
        store.users.getOrPut(19081) { ApiStore.User(19081, "author19081", "x") }
        store.follow(19080, 19081)
        val status = store.post(19081, "Say something", 0, listOf())
        val main = main(19080)
        // the Home list keeps its status in the app's store: the drafts' ids are then not those of their statuses
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, status.text) != null })
        // A saved draft and a refused one, so reopening and resending each touch a different
        // draft.
        compose(main, "First words", send = false)
        refusedStatus(main, 19080, "Refused twice")
        val box = draftBox(main)
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "First words") != null })

        // reopened, changed and kept again: the same draft, its row shows the new text
        Screens.listRow(statusList(box), "First words")!!.performClick()
        // The composer opens from the row's intent with the draft's text.
        val composer = Robolectric.buildActivity(NewStatusActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mInputEt).setText("Better words")
        composer.onBackPressed()
        Screens.tap(composer, composer.getString(R.string.draft_save))
        assertTrue(Screens.runUntil { Screens.listRow(statusList(box), "Better words") != null })
        assertTrue(Screens.listRow(statusList(box), "First words") == null)
        // Two drafts only: the reopened one was changed, not added again.
        assertEquals(setOf("Better words", "Refused twice"), drafts(19080).mapNotNull { it.status.target?.content }.toSet())

        // resent while the stand-in still refuses it: it is failed again and stays listed once
        val failedAt = drafts(19080).single { it.type == 3L }.createdAt
        Screens.listRow(statusList(box), "Refused twice")!!.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(box, box.getString(R.string.status_draft_action_send))
        Screens.runService(PostStatusService::class.java)
        // single() fails if a second failed draft appears; the wait ends when the one failed draft
        // gets a new createdAt.
        assertTrue(Screens.runUntil(20_000) { drafts(19080).single { it.type == 3L }.createdAt != failedAt })
        // the box then lists it first, once
        val rows = { (statusList(box).adapter as StatusDraftAdapter).data.map { it.status.target.content } }
        // The rows are also the failure message, to show the order the box had.
        assertTrue(rows().toString(), Screens.runUntil { rows() == listOf("Refused twice", "Better words") })
    }

    @Test
    fun aReopenedCommentDraftDroppedLeavesTheBoxAndAnEmptyCommentClosesAtOnce() {
        store.users.getOrPut(19091) { ApiStore.User(19091, "author19091", "x") }
        store.follow(19090, 19091)
        val status = store.post(19091, "Anything to add", 0, listOf())
        val main = main(19090)
        // A composer closed with nothing written finishes at once, with no save question to
        // answer.
        commentComposer(main, status).let {
            it.findViewById<View>(R.id.mCloseBtn).performClick()
            assertTrue(it.isFinishing)
        }
        savedComment(main, status, "On second thought")
        val box = draftBox(main)
        Screens.tap(box, box.getString(R.string.tab_comments))
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "On second thought") != null })
        // The saved comment draft opens in its composer from its row.
        Screens.listRow(commentList(box), "On second thought")!!.performClick()
        val composer = Robolectric.buildActivity(PostCommentActivity::class.java, shadowOf(box).nextStartedActivity).setup().get()
        composer.onBackPressed()
        // draft_discard drops the reopened draft instead of keeping it.
        Screens.tap(composer, composer.getString(R.string.draft_discard))
        assertTrue(composer.isFinishing)
        // No draft of this user remains in the app's store.
        assertEquals(listOf<Draft>(), drafts(19090))
        // The box no longer lists the dropped comment.
        assertTrue(Screens.runUntil { Screens.listRow(commentList(box), "On second thought") == null })
    }
}
