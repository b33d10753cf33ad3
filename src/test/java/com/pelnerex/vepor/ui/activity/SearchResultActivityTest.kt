/*
 * Drives the search result screen the way a signed-in user reaches it: the Home toolbar's search
 * button opens the suggest screen, a word is sent from there, and the result activity is built
 * from the intent that screen started. Tests seed StandInApi's store with users, statuses, a like
 * and uploads, then read each tab's page through its RecyclerView adapter. They also check the tab
 * titles' layout and contrast by day and by night. Following a found user queues a NetWorkService
 * intent, which the tests run by hand before reading the follow back from the store. Screens.end
 * after each test tears the screens down.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

// The search result screen as a word sent from the Home toolbar's search opens it: its tabs, each
// listing what the stand-in finds, load more, and a user found followed from the list.
@RunWith(RobolectricTestRunner::class)
class SearchResultActivityTest {
    /**
     * Touching StandInApi.server when the test class is built makes the server exist before any
     * screen or store access.
     */
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * A getter rather than a stored value, so every read goes through StandInApi.server again.
     */
    private val store get() = StandInApi.server.store

    /** [uid] signed in; from the Home toolbar's search, [word] typed and sent: the result screen. */
    private fun results(uid: Long, word: String): SearchResultActivity {
        // The suggest screen and the result screen are each built from the intent the previous
        // screen recorded as started, so every step depends on the one before having really
        // started the next.
        Screens.signedIn(uid, "seeker$uid")
        val main = Screens.mainScreen()
        main.findViewById<View>(R.id.mSearchStatusBtn).performClick()
        val search = Robolectric.buildActivity(SearchAllSuggestActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Sending IME_ACTION_GO through onEditorAction acts as the keyboard's send key, which is
        // what starts the result screen here.
        search.findViewById<EditText>(R.id.mSearchEt).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_GO)
        return Robolectric.buildActivity(SearchResultActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
    }

    /** Selects the tab [title] and gives its page. */
    private fun page(result: SearchResultActivity, title: String): Fragment {
        val tabs = result.findViewById<TabLayout>(R.id.mSearchResultTabNav)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == title }.select()
        // Pages are matched by their FRAGMENT_TITLE argument, not by position, so the lookup holds
        // whatever order the tabs have.
        return result.supportFragmentManager.fragments.first { it.arguments?.getString("FRAGMENT_TITLE") == title }
    }

    private fun list(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.mCommonItemRv)

    /** The statuses' texts and the users' names a page lists. */
    private fun listed(page: Fragment) =
        (list(page).adapter as SearchBaseAdapter).data.mapNotNull { it.status?.text ?: it.card?.user?.screenName }

    @Test
    fun eachTabListsWhatTheStandInFindsForTheWordAndLoadsMore() {
        // getOrPut keeps a user already stored under that id instead of replacing it.
        store.users.getOrPut(16012) { ApiStore.User(16012, "Numbat16012", created = 1) }
        store.users.getOrPut(16013) { ApiStore.User(16013, "other16013", created = 1) }
        // The searcher 16011 follows 16012, so the following tab has this author's statuses to
        // list.
        store.follow(16011, 16012)
        // Twenty-two statuses, more than the 20 the real-time page first shows, so that page has
        // to load more; their texts are kept for the final check.
        val sightings = (0 until 22).map { store.post(16012, "Numbat sighting $it", 0, listOf()).text }
        val liked = store.post(16013, "A numbat elsewhere", 0, listOf())
        // This is the only liked status, and the hot tab is expected to list it first.
        store.like(16012, liked.id)
        // An 8x8 RGB image encoded as PNG, so each upload holds real image bytes with the width
        // and height given below.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Takes a fresh id from the store, records an upload of 16013 under it, and returns the id
        // as a string, the form a status's picture list and video field take here.
        fun pic() = "${store.nextId().also { store.uploads[it] = ApiStore.Upload(it, 16013, png, 8, 8) }}"
        store.post(16013, "A numbat picture", 0, listOf(pic()))
        store.post(16013, "A numbat clip", 0, listOf()).apply { video = pic() }
        val result = results(16011, "numbat")
        // A linked map, so the tabs are visited in the order written. Each value is a predicate
        // over the page's listed strings; tabs whose extra results or order may vary get a looser
        // check. For example, the real-time tab must start with the three statuses posted last,
        // newest first: clip, picture, elsewhere.
        val expected: Map<String, (List<String>) -> Boolean> = linkedMapOf(
            "综合" to { l -> l.take(2) == listOf("Numbat16012", "A numbat clip") },
            "实时" to { l -> l.take(3) == listOf("A numbat clip", "A numbat picture", "A numbat elsewhere") },
            "热门" to { l -> l.firstOrNull() == "A numbat elsewhere" },
            "用户" to { l -> l == listOf("Numbat16012") },
            "关注" to { l -> l.firstOrNull() == "Numbat sighting 21" && l.none { "A numbat" in it } },
            "图片" to { l -> l == listOf("A numbat picture") },
            "视频" to { l -> l == listOf("A numbat clip") })
        // All seven titles have to show before any tab is selected.
        assertTrue(Screens.runUntil { expected.keys.all { it in texts(result) } })
        expected.forEach { (title, holds) ->
            val page = page(result, title)
            // The tab title is the assertion message, so a failure names the tab.
            assertTrue(title, Screens.runUntil { holds(listed(page)) })
        }
        // Once every page has met its check, no loading text may be left anywhere on the screen.
        assertTrue("正在加载…" !in texts(result))

        val page = page(result, "实时")
        // Twenty-five statuses contain the word (22 sightings plus elsewhere, picture and clip),
        // and the first page holds 20 of them.
        assertEquals(20, listed(page).size)
        // Scrolling to the last row is what makes the page load more; the list must then hold
        // every sighting and all 25 statuses.
        list(page).scrollToPosition(list(page).adapter!!.itemCount - 1)
        assertTrue(Screens.runUntil { listed(page).containsAll(sightings) && listed(page).size == 25 })
    }

    /** The text view that shows the title of [tab]. */
    private fun title(tab: TabLayout.Tab) =
        tab.view.let { v -> (0 until v.childCount).map(v::getChildAt) }.filterIsInstance<TextView>().first { it.text == tab.text }

    /**
     * Each pass signs in its own user, the uid offset by mode, and checks all seven titles. A
     * title counts only if it is placed apart from its neighbours, fits on one line, shows on the
     * screen, and its tab text colour reads against its background.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the titles' lines
    fun eachTabTitleShowsOnOneLineApartAndReadsOnTheBarByDayAndByNight() {
        Screens.byDayAndNight { mode -> // a start by day, then at night
            val tabs = results(16051L + mode, "quoll").findViewById<TabLayout>(R.id.mSearchResultTabNav)
            // The count is awaited because the tabs are added after the screen is set up.
            assertTrue(Screens.runUntil { tabs.tabCount == 7 })
            val titles = (0 until tabs.tabCount).map { title(tabs.getTabAt(it)!!) }
            titles.forEachIndexed { i, title ->
                tabs.getTabAt(i)!!.select() // and scrolled into view
                // Only the left and right neighbours are compared; the first and last tab have
                // just one.
                val neighbours = listOfNotNull(titles.getOrNull(i - 1), titles.getOrNull(i + 1)).toTypedArray()
                // Placement is awaited, since selecting a tab scrolls the bar and layout can lag
                // behind.
                assertTrue("${title.text} ($mode)", Screens.runUntil { Screens.placedApart(title, *neighbours) } &&
                    title.lineCount == 1 && Screens.readsOnScreen(title) && Screens.reads(tabs.tabTextColors!!.defaultColor, Screens.backgroundOf(title)))
            }
        }
    }

    /** On [result]'s composite tab, the follow button of the found user [name] tapped: the row and the queued follow. */
    private fun follow(result: SearchResultActivity, name: String): Pair<() -> View, Intent> {
        // The user's name must first show somewhere on the screen before the composite page is
        // searched for its row.
        assertTrue(Screens.runUntil { name in texts(result) })
        val page = page(result, "综合")
        // A lambda rather than a view, because the list may rebind its rows; each call finds the
        // row by name again among the attached children.
        val row = { list(page).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) }.first { name in texts(it) } } }
        assertTrue("＋关注" in texts(row()))
        row().findViewById<View>(R.id.mCompositeItemAddFriendBtn).performClick()
        assertTrue(Screens.runUntil { "已关注" in texts(row()) })
        // generateSequence stops when no started service is left, and first throws if none of them
        // targets NetWorkService, so a follow that queued nothing fails here.
        return row to generateSequence { shadowOf(result).nextStartedService }.first { it.component!!.className == NetWorkService::class.java.name }
    }

    @Test
    fun aUserFoundIsFollowedFromTheResults() {
        store.users.getOrPut(16032) { ApiStore.User(16032, "Bilby16032", created = 1) }
        val (_, task) = follow(results(16031, "bilby"), "Bilby16032")
        // The queued intent runs in a freshly built NetWorkService, with flags 0 and start id 1.
        Robolectric.buildService(NetWorkService::class.java, task).create().startCommand(0, 1)
        assertTrue(Screens.runUntil { store.isFollowing(16031, 16032) })
    }

    @Test
    fun aFollowTheStandInRefusesIsTakenBackOnTheRow() {
        store.users.getOrPut(16034) { ApiStore.User(16034, "Dunnart16034", created = 1) }
        val (row, task) = follow(results(16033, "dunnart"), "Dunnart16034")
        // The followed user no longer exists, so the service's follow is refused.
        store.users.remove(16034) // gone before the follow reaches the stand-in
        Robolectric.buildService(NetWorkService::class.java, task).create().startCommand(0, 1)
        // After the refusal the row shows the follow button again, and a toast starting with the
        // failure text appears.
        assertTrue(Screens.runUntil { "＋关注" in texts(row()) })
        assertTrue(Screens.latestToastText()!!.startsWith("关注失败"))
        assertTrue(!store.isFollowing(16033, 16034))
    }
}
