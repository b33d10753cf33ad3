/*
 * Drives a signed-in user through a refused post and the failed Home card's menu. It checks the
 * result in StandInApi's store, the Home adapter and the ObjectBox drafts. Each test first calls
 * refused, which puts the text straight into the store and then sends the same text again through
 * the composer and PostStatusService. It then waits for the Home list to show that row failed, and
 * firstCard and pick act on that top card. Screens.end tears the screens down after each test.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import apistub.Screens
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// A status the stand-in refused shows failed on Home; its card's menu resends it, opens its draft
// in the composer or withdraws it (HomeFragment.onStatusRetry, DraftActionListener).
@RunWith(RobolectricTestRunner::class)
class HomeRetryTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * A getter, not a stored value, so each read goes through StandInApi.server again.
     */
    private val store get() = StandInApi.server.store

    /**
     * Drafts are matched on currentUid as a string, so the Long uid is compared as its decimal
     * text; an empty list means the user has no draft left.
     */
    private fun drafts(uid: Long) = BoxStoreHolder.boxStore.boxFor(Draft::class.java).all.filter { it.currentUid == "$uid" }

    private fun home(main: Activity) = main.findViewById<RecyclerView>(R.id.mWeiboItemRv).adapter as TimeLineAdapter

    /** [uid] signed in sends [text] a second time from the write button: the stand-in refuses it, Home shows it failed. */
    private fun refused(uid: Long, text: String): Activity {
        // This first copy goes into the store directly, not through the app, so only the
        // composer's send below reaches PostStatusService.
        store.post(uid, text, 0, listOf())
        Screens.signedIn(uid, "retry$uid")
        val main = Screens.mainScreen()
        main.findViewById<View>(R.id.mNewStatusBtn).performClick()
        // The composer is built from the intent the write button started, so it gets whatever
        // extras the main screen put there.
        val composer = Robolectric.buildActivity(NewStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        composer.findViewById<EditText>(R.id.mInputEt).setText(text)
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        // Screens.runService runs the queued PostStatusService here, so the send happens inside
        // the test before the wait below.
        Screens.runService(PostStatusService::class.java)
        // Waits up to 20 000 ms for the first Home row to carry this text with send state 3, the
        // row the next line expects to show the send-failed label; firstOrNull keeps an empty list
        // from throwing while Home loads.
        assertTrue(Screens.runUntil(20_000) { home(main).data.firstOrNull()?.let { it.content == text && it.sendState == 3L } == true })
        assertTrue(main.getString(R.string.filter_send_failed) in Screens.texts(firstCard(main)))
        return main
    }

    /** The card of the list's first status (the top spacer is the list's row 0). */
    private fun firstCard(main: Activity): View {
        val list = main.findViewById<RecyclerView>(R.id.mWeiboItemRv)
        list.scrollToPosition(0)
        // Row 1 only has a view holder once it is laid out, hence the wait before the non-null
        // assertion below.
        assertTrue(Screens.runUntil { list.findViewHolderForAdapterPosition(1) != null })
        return list.findViewHolderForAdapterPosition(1)!!.itemView
    }

    /** Picks [label] from the menu of the failed card, the list's first. */
    private fun pick(main: Activity, label: String) {
        // Two taps in order: the card's ⋯ button opens the menu, then the label is looked up among
        // the main activity's views, where that menu shows.
        Screens.tap(firstCard(main), "⋯")
        Screens.tap(main, label)
    }

    @Test
    fun aRefusedStatusIsResentFromItsHomeCardMenu() {
        val main = refused(27001, "Once more with feeling")
        // the first one is gone meanwhile: the stand-in takes the resend
        store.statuses.values.single { it.uid == 27001L }.deleted = true
        pick(main, main.getString(R.string.resend))
        Screens.runService(PostStatusService::class.java)
        // Success is checked on both sides: the store gets a live status with the text, then the
        // Home row's send state turns 0 and the failed label leaves the card.
        assertTrue(Screens.runUntil(20_000) { store.statuses.values.any { it.uid == 27001L && !it.deleted && it.text == "Once more with feeling" } })
        assertTrue(Screens.runUntil { home(main).data.first().sendState == 0L })
        assertTrue(main.getString(R.string.filter_send_failed) !in Screens.texts(firstCard(main)))
    }

    @Test
    fun aRefusedStatusOpensItsDraftInTheComposerAndIsWithdrawnFromHome() {
        val main = refused(27002, "Think it over")
        pick(main, main.getString(R.string.status_draft_action_edit))
        // Edit starts the composer; building it from the started intent checks that the draft's
        // text arrives in the input.
        val composer = Robolectric.buildActivity(NewStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Think it over", composer.findViewById<EditText>(R.id.mInputEt).text.toString())

        pick(main, main.getString(R.string.withdraw))
        // the failed row leaves, the sent one stays; the draft is removed with it (HomePresent.saveDraft)
        assertEquals(listOf(0L), home(main).data.filter { it.content == "Think it over" }.map { it.sendState })
        assertEquals(listOf<Draft>(), drafts(27002))
    }
}
