package com.pelnerex.vepor.ui.fragment

import android.view.View
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// An edited status's card on the Home tab shows the edited label; a tap opens its edit history.
// Users 9001-9099 are this class's own.
@RunWith(RobolectricTestRunner::class)
class EditHistoryTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    @Test
    fun theEditedLabelOpensTheEarlierVersions() {
        val store = StandInApi.server.store
        Screens.signedIn(9001, "editor9001")
        store.edit(store.post(9001, "First words of 9001", 0, listOf()).id, "Second words of 9001")
        val main = Screens.mainScreen()
        // A lambda, so every call looks the card up again; the list may rebind, and a card held
        // from before could be stale.
        val card = { Screens.homeCard(main, "Second words of 9001") }
        // Twenty thousand is a longer limit than the default wait.
        assertTrue(Screens.runUntil(20_000) { card() != null })
        assertTrue(main.getString(R.string.status_edited_label) in Screens.texts(card()!!))

        // The click goes to the label's own view, so the test covers that view's listener rather
        // than the card's.
        card()!!.findViewById<View>(R.id.repostStatusEdited).performClick()
        val history = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil { Screens.texts(history).any { "First words of 9001" in it } })
    }
}
