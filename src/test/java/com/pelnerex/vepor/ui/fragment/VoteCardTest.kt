/*
 * Tests the vote cards on Home. voteCard stores an ApiStore.Vote that already holds one ballot by
 * 23019, attaches it to a new status and waits for the card. Taps on the card make the app start
 * NetWorkService, and runTask replays that start intent into a Robolectric service controller; one
 * controller is kept for both the vote and its cancel. Results are checked in vote.ballots and in
 * the card's texts. The card is looked up through a lambda each time, so every check reads the
 * card as Home shows it then.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.view.voteView.VoteView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

// Votes in the status cards of the Home tab: an ordinary vote's rows and a PK vote's two sides, each
// voted and cancelled through NetWorkService against the stand-in. Users 23001-23019.
@RunWith(RobolectricTestRunner::class)
class VoteCardTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /** [uid] signed in, having posted [text] with [vote] (someone else, 23019, voted its second item): the main screen and that card. */
    private fun voteCard(uid: Long, text: String, vote: ApiStore.Vote): Pair<Activity, () -> View> {
        // The ballot by 23019 on item 2 makes the starting count one participant.
        vote.ballots[23019] = 2
        store.votes[vote.id] = vote
        Screens.signedIn(uid, "voter$uid")
        // Links the vote by setting the new status's vote field to the vote id, before the main
        // screen is built.
        store.post(uid, text, 0, listOf()).vote = vote.id
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, text) != null })
        // The card is returned as a lambda so each call finds it again.
        return main to { Screens.homeCard(main, text)!! }
    }

    /** Runs the NetWorkService start [main] asked for last, on [service] once it runs. */
    private fun runTask(main: Activity, service: ServiceController<NetWorkService>?): ServiceController<NetWorkService> {
        // Drains the queue of started services and keeps the last NetWorkService intent.
        // generateSequence stops at the first null, and last throws if no such intent was started.
        val intent = generateSequence { shadowOf(main).nextStartedService }.last { it.component!!.className == NetWorkService::class.java.name }
        // The first call builds and creates the service, and later calls feed the new intent to
        // the same controller. startCommand(0, 1) then runs onStartCommand with flags 0 and start
        // id 1.
        return (service?.withIntent(intent) ?: Robolectric.buildService(NetWorkService::class.java, intent).create()).startCommand(0, 1)
    }

    /**
     * Extension on the card lambda that reads the text of view id in the card as found now.
     */
    private fun (() -> View).text(id: Int) = this().findViewById<TextView>(id).text.toString()

    @Test
    fun aVoteRowVotesAndATapOnTheVotedVoteCancelsIt() {
        val vote = ApiStore.Vote("V23001", 23001, "Tea or coffee?", listOf("Tea", "Coffee"))
        val (main, card) = voteCard(23001, "Vote on my drink", vote)
        // Only 23019 has voted so far.
        assertTrue(card.text(R.id.tv_part_info).startsWith("1 人参与"))

        // Row 0 is the first item, so the ballot recorded for 23001 is 1.
        card().findViewById<VoteView>(R.id.vote_view).getChildAt(0).performClick()
        val service = runTask(main, null)
        assertTrue(Screens.runUntil { vote.ballots[23001] == 1 })
        // the card counts the vote as the stand-in answered it: one for each item
        assertTrue(Screens.runUntil { card.text(R.id.tv_part_info).startsWith("2 人参与") })
        val rows = card().findViewById<VoteView>(R.id.vote_view)
        // One ballot each: 23001 on the first item, 23019 on the second.
        assertEquals(listOf("1", "1"), (0..1).map { (rows.getChildAt(it).findViewById<TextView>(R.id.mNumberView)).text.toString() })

        // a voted vote asks before it cancels
        rows.getChildAt(0).performClick()
        assertTrue(Screens.runUntil { "确定取消投票吗？" in Screens.texts(main) })
        Screens.tap(main, main.getString(R.string.dialog_confirm))
        // The cancel runs on the same controller as the vote.
        runTask(main, service)
        assertTrue(Screens.runUntil { 23001L !in vote.ballots })
        assertTrue(Screens.runUntil { card.text(R.id.tv_part_info).startsWith("1 人参与") })
    }

    @Test
    fun aSideOfAPkVoteVotesAndTheBarCancelsIt() {
        // type = 1 makes this a PK vote with two sides.
        val vote = ApiStore.Vote("V23002", 23002, "Cats or dogs?", listOf("Cats", "Dogs"), type = 1)
        val (main, card) = voteCard(23002, "Pick a side", vote)
        // not voted yet: the sides show, the counts not
        assertTrue(!card().findViewById<View>(R.id.rl_vote).isShown)

        // Tapping side 0 records item 1 for 23002.
        card().findViewById<View>(R.id.progress_bar_text_0).performClick()
        val service = runTask(main, null)
        assertTrue(Screens.runUntil { vote.ballots[23002] == 1 })
        assertTrue(Screens.runUntil { card().findViewById<View>(R.id.rl_vote).isShown })
        // The voted side shows its count through vote_option_selected_count, while side 1 shows
        // the plain 1 from 23019.
        assertEquals(main.getString(R.string.vote_option_selected_count, "1"), card.text(R.id.progress_bar_desc_0))
        assertEquals("1", card.text(R.id.progress_bar_desc_1))

        // releasing the bar of a voted PK vote asks before it cancels
        card().findViewById<View>(R.id.progressbar).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        Screens.tap(main, main.getString(R.string.dialog_confirm))
        runTask(main, service)
        assertTrue(Screens.runUntil { 23002L !in vote.ballots })
        // Once the ballot is gone, the counts hide again.
        assertTrue(Screens.runUntil { !card().findViewById<View>(R.id.rl_vote).isShown })
    }
}
