/*
 * Checks SearchAllSuggestActivity, opened from the Home toolbar's search icon. It covers
 * suggestions from the store of StandInApi.server for a typed word, a history kept as
 * SearchSuggestCard records in the app's box store, and the switch back to history when the word
 * is cleared. searchScreen builds the activity from the intent the tap started, and row looks for
 * a matching item among the list's attached children. Words are sent with IME_ACTION_GO, and the
 * SearchResultActivity this starts is built before the history is polled.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.SearchSuggestCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The search screen from the Home toolbar's search: the stand-in's suggestions for a typed word,
// the search history (the app's store) with its repeat, delete and clear, and the empty word.
@RunWith(RobolectricTestRunner::class)
class SearchAllSuggestActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store
    /**
     * A getter, read fresh from BoxStoreHolder each time.
     */
    private val historyBox get() = BoxStoreHolder.boxStore.boxFor(SearchSuggestCard::class.java)
    /**
     * Only desc is kept, so the history is compared by its words alone.
     */
    private fun history() = historyBox.all.map { it.desc }

    /** The Home toolbar's search tapped on [main]: the search screen with an empty word. */
    private fun searchScreen(main: Activity): SearchAllSuggestActivity {
        Screens.tap(main, main.getString(R.string.icon_search))
        return Robolectric.buildActivity(SearchAllSuggestActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The shown row of the search screen's list that shows [text]. */
    private fun row(search: Activity, text: String): View? {
        val list = search.findViewById<RecyclerView>(R.id.mSearchSuggestRv)
        // Only attached children are searched; returns null if no shown row has the text.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in texts(it) }
    }

    @Test
    fun aTypedWordShowsTheStandInsSuggestionsAndAUserOneOpensTheProfile() {
        // The word is typed in lower case, yet it must still match this capitalised name.
        store.users.getOrPut(16002) { ApiStore.User(16002, "Quokka16002", created = 1) }
        Screens.signedIn(16001, "finder16001")
        val search = searchScreen(Screens.mainScreen())
        search.findViewById<EditText>(R.id.mSearchEt).setText("quokka")
        assertTrue(Screens.runUntil { row(search, "Quokka16002") != null })
        assertTrue("正在加载…" !in texts(search))
        row(search, "Quokka16002")!!.performClick()
        val profile = shadowOf(search).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
        // USER_ID carries the chosen user's id as text.
        assertEquals("16002", profile.getStringExtra("USER_ID"))
    }

    @Test
    fun aSentWordJoinsTheHistoryWhichRepeatsTheSearchAndIsDeletedOrCleared() {
        Screens.signedIn(16021, "finder16021")
        val main = Screens.mainScreen()
        val words = listOf("kiwi16021", "kea16021", "weka16021")
        for (word in words) {
            val search = searchScreen(main)
            // Each word gets a fresh search screen from main. The result screen it starts is built
            // before the history is polled for that word.
            search.findViewById<EditText>(R.id.mSearchEt).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_GO)
            Robolectric.buildActivity(SearchResultActivity::class.java, shadowOf(search).nextStartedActivity).setup()
            assertTrue(Screens.runUntil { word in history() })
        }
        var search = searchScreen(main)
        assertTrue(Screens.runUntil { words.all { row(search, it) != null } })
        assertTrue("搜索历史" in texts(row(search, "kea16021")!!))
        row(search, "kea16021")!!.performClick()
        // Tapping a history row starts the search again with that row's word as SEARCH_KEYWORD.
        assertEquals("kea16021", shadowOf(search).nextStartedActivity.getStringExtra("SEARCH_KEYWORD"))

        // A fresh screen, since the previous one has already handed off to a result screen.
        search = searchScreen(main)
        assertTrue(Screens.runUntil { row(search, "weka16021") != null })
        row(search, "weka16021")!!.findViewById<View>(R.id.mSearchHistoryRemoveBtn).performClick()
        // Removing a row takes it off both the list and the box store.
        assertTrue(Screens.runUntil { row(search, "weka16021") == null } && "weka16021" !in history())
        Screens.tap(search, "清除搜索历史")
        // Only this test's own words are checked, so records left by other tests do not matter.
        assertTrue(Screens.runUntil { row(search, "kiwi16021") == null } && history().none { it in words })
    }

    @Test
    fun theWordClearedShowsTheHistoryInsteadOfSuggestions() {
        store.users.getOrPut(16042) { ApiStore.User(16042, "Emu16042", created = 1) }
        // Put straight into the box, so the screen shows it before anything is typed.
        historyBox.put(SearchSuggestCard(desc = "emu16041", createdAt = System.currentTimeMillis()))
        Screens.signedIn(16041, "finder16041")
        val search = searchScreen(Screens.mainScreen())
        assertTrue(Screens.runUntil { row(search, "emu16041") != null })
        search.findViewById<EditText>(R.id.mSearchEt).setText("emu")
        // Typing replaces the history rows with suggestions.
        assertTrue(Screens.runUntil { row(search, "Emu16042") != null && row(search, "emu16041") == null })
        Screens.tap(search, search.getString(R.string.icon_close))
        // The close icon empties the word, which brings the history back and hides the suggestion.
        assertTrue(Screens.runUntil { row(search, "emu16041") != null && row(search, "Emu16042") == null })
        assertEquals("", search.findViewById<EditText>(R.id.mSearchEt).text.toString())
    }
}
