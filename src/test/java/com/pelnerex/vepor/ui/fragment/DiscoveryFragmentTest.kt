package com.pelnerex.vepor.ui.fragment

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.SearchAllSuggestActivity
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.widget.DownListPopupView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

// The Discovery tab of the main screen from the start: its search box, the hot search ranking,
// the topic list and the hot statuses by channel; and the hot reposts that a status's repost tab
// opens. Users 18000-18099, their statuses and the super topics "<name>18xxx" are this class's own.
@RunWith(RobolectricTestRunner::class)
class DiscoveryFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so this property read happens before any
     * test body runs.
     */
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * A getter rather than a stored field, so each use reads the server's store as it is at that
     * moment.
     */
    private val store get() = StandInApi.server.store

    /** [text] posted by [uid] and commented [heat] times, so that it ranks among the hottest (others' statuses share the lists). */
    private fun hotPost(uid: Long, text: String, heat: Int) = store.post(uid, text, 0, listOf()).also { s ->
        repeat(heat) { store.comment(uid, s.id, "Hot $it") }
    }

    /** [uid] signed in, the main screen started and its Discovery tab shown. */
    private fun discovery(uid: Long): MainActivity {
        // The user is signed in before the main screen is built, because the screen reads the
        // account as it starts.
        Screens.signedIn(uid, "disc$uid")
        return Screens.mainScreen().also { Screens.tap(it, "发现") }
    }

    /** The list popup shown over [main] (the page behind it may show the same texts). */
    private fun popup(main: MainActivity): View {
        // Depth first search from the given view that returns the first DownListPopupView it
        // meets. Only the activity's decor view is searched, so a popup outside it gives null and
        // the !! fails.
        fun find(v: View): View? = v as? DownListPopupView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(main.window.decorView)!!
    }

    private fun searchWord(main: MainActivity): String {
        // The intent is checked to be a SearchResultActivity before its keyword is read, so a tap
        // that opened something else fails on the class name.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, next.component!!.className)
        return next.getStringExtra("SEARCH_KEYWORD")!!
    }

    @Test
    fun theSearchBoxOpensTheSearchSuggest() {
        val main = discovery(18001)
        // a finger's tap at the box's middle
        val box = main.findViewById<View>(R.id.mSearchBoxContainer)
        // Window coordinates of the box; the centre is its left and top plus half its width and
        // height.
        val at = IntArray(2).also { box.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            // Real touch events go through the view tree's dispatch, so whatever view handles
            // touches at that point receives them, not just a click listener.
            main.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + box.width / 2f, at[1] + box.height / 2f, 0))
        // Runs what the touch posted to the main thread, so the start is recorded before it is
        // read.
        ShadowLooper.idleMainLooper()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SearchAllSuggestActivity::class.java.name, next.component!!.className)
        assertEquals("", next.getStringExtra("SEARCH_KEYWORD"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun theSearchBoxAndEveryTabNameShowOnTheBarByDayAndNight() {
        Screens.byDayAndNight { // a start by day, then at night
            val main = discovery(18071)
            val bar = main.findViewById<ViewGroup>(R.id.mDiscoveryTab)
            // Layout may still be settling after the tab shows, so the placement check is retried.
            assertTrue(Screens.runUntil { Screens.placedApart(main.findViewById(R.id.mSearchBoxContainer), bar) })
            assertTrue(Screens.readsOnScreen(main.findViewById(R.id.mSearchBoxHint)))
            // The tab bar's first child is the row that holds one TextView per tab, read in order.
            val tabs = (bar.getChildAt(0) as ViewGroup).let { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }
            assertEquals(listOf("热搜", "话题", "热门视频"), tabs.map { it.text.toString() })
            assertTrue(tabs.all { Screens.readsOnScreen(it) })
        }
    }

    @Test
    fun theHotSearchRankingShowsTheHotTopicsAndATapOpensItsSearch() {
        Screens.signedIn(18011, "disc18011")
        // Forty comments put the topic's status among the hottest, so the ranking lists it.
        hotPost(18011, "Sowing time #Seeds18011#", 40)
        val main = discovery(18011)
        assertTrue(Screens.runUntil { "Seeds18011" in texts(main) })
        Screens.tap(main, "Seeds18011")
        assertEquals("Seeds18011", searchWord(main))
    }

    @Test
    fun theNewsBoardFromTheFilterRanksTheHottestStatusesAndATapSearchesItsTitle() {
        Screens.signedIn(18051, "disc18051")
        hotPost(18051, "Breaking news of 18051", 60)
        val main = discovery(18051)
        // the ranking's first load is in before its filter changes (a later answer of it would replace the board)
        val hot = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<HotSearchFragment>().single()
        // The filter is tapped only once the first load has finished, so that load's answer cannot
        // overwrite the board picked next.
        assertTrue(Screens.runUntil { "实时热搜" in texts(main) && !Screens.pageLoading(hot.requireView()) })
        Screens.tap(main, "实时热搜")
        // The choice is tapped inside the popup because the same text may also be on the page
        // behind it.
        Screens.tap(popup(main), "要闻榜")
        assertTrue(Screens.runUntil { texts(main).containsAll(listOf("要闻榜", "要闻榜每十分钟更新一次", "Breaking news of 18051")) })
        Screens.tap(main, "Breaking news of 18051")
        assertEquals("Breaking news of 18051", searchWord(main))
    }

    @Test
    fun theTopicListShowsTheTopicsOfTheStatusesAndATapOpensItsSearch() {
        Screens.signedIn(18021, "disc18021")
        // Thirty statuses carry the same topic, which the list shows as the count "30 statuses".
        repeat(30) { store.post(18021, "Day $it of #Hiking18021#", 0, listOf()) }
        val main = discovery(18021)
        Screens.tap(main, "话题")
        val pages = main.findViewById<ViewPager>(R.id.mDiscoveryVP)
        // Only the type of the adapter's item at the current page is checked, confirming that the
        // tab tap moved the pager.
        assertTrue((pages.adapter as FragmentPagerAdapter).getItem(pages.currentItem) is RelatedTopicFragment)
        assertTrue(Screens.runUntil { texts(main).containsAll(listOf("#Hiking18021#", "30 statuses")) })
        Screens.tap(main, "#Hiking18021#")
        assertEquals("#Hiking18021#", searchWord(main))
    }

    @Test
    fun theLatestReplyFilterListsTheTopicsByTheirLatestStatus() {
        Screens.signedIn(18061, "disc18061")
        // The posting order makes Boats the newer topic, so the latest reply filter must list it
        // first.
        store.post(18061, "Older #Kites18061#", 0, listOf())
        store.post(18061, "Newer #Boats18061#", 0, listOf())
        val main = discovery(18061)
        Screens.tap(main, "话题")
        assertTrue(Screens.runUntil { "相关话题" in texts(main) })
        Screens.tap(main, "相关话题")
        Screens.tap(popup(main), "最新动态")
        // A longer limit than the default; the result is kept so that the failure message below
        // can show the texts as they were.
        val listed = Screens.runUntil(20_000) { texts(main).containsAll(listOf("最新回复", "#Boats18061#", "#Kites18061#")) }
        assertTrue(texts(main).toString(), listed) // the texts as the wait ended
        // Lower index means higher on screen, so the newer topic comes first.
        assertTrue(texts(main).indexOf("#Boats18061#") < texts(main).indexOf("#Kites18061#"))
    }

    @Test
    fun hotStatusesShowAChannelFromTheFilterReloadsThemAndTheListRefreshesAndLoadsMore() {
        Screens.signedIn(18031, "disc18031")
        // Registers the topic with the poster as a member so that it appears as a channel in the
        // filter popup.
        store.topics["garden18031"] = ApiStore.Topic("garden18031", "Garden18031", "Growing things", linkedSetOf(18031))
        // A hundred comments keep this status at the top of the default channel, so it marks that
        // channel's list before the switch.
        hotPost(18031, "The hottest news of 18031", 100)
        repeat(25) { store.post(18031, "Bed $it of #Garden18031#", 0, listOf()) }
        val main = discovery(18031)
        Screens.tap(main, "热门视频")
        assertTrue(Screens.runUntil { "The hottest news of 18031" in texts(main) })
        Screens.tap(main, "推荐")
        Screens.tap(popup(main), "Garden18031")
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<DiscoveryFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<HotStatusFragment>().single()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mCommonItemRv)
        val adapter = list.adapter as TimeLineAdapter
        // The first page holds 15 statuses, all from the chosen channel, out of the 25 tagged
        // posts.
        assertTrue(Screens.runUntil { adapter.data.size == 15 && adapter.data.all { "#Garden18031#" in it.text!! } })
        // Scrolling to the last item triggers load more; the remaining 10 of the 25 posts come
        // from a second page.
        list.scrollToPosition(adapter.itemCount - 1)
        assertTrue(Screens.runUntil { adapter.data.map { it.text }.containsAll((0 until 25).map { "Bed $it of #Garden18031#" }) })
        hotPost(18031, "Fresh bed of #Garden18031#", 5)
        val pull = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.mCommonTabRefresh)
        // onRefresh is called directly rather than by a pull, so the spinner is turned on by hand
        // and the test can check that the refresh turns it off.
        pull.isRefreshing = true
        fragment.onRefresh() // what the pull calls, its spinner on
        assertTrue(Screens.runUntil { adapter.data.first().text == "Fresh bed of #Garden18031#" })
        assertFalse(pull.isRefreshing)
        // The refreshed list stays on the chosen channel: the default channel's top status does
        // not come back.
        assertFalse("The hottest news of 18031" in adapter.data.map { it.text })
    }

    @Test
    fun theRepostTabOfAStatusOpensItsHotReposts() {
        Screens.signedIn(18041, "disc18041")
        // getOrPut keeps the user if it already exists in the store.
        store.users.getOrPut(18042) { ApiStore.User(18042, "disc18042", "disc18042-pass") }
        val status = store.post(18041, "A status of 18041 reposted", 0, listOf())
        store.post(18042, "An unliked repost of 18042", 0, listOf(), status.id)
        // Both posts repost the first status, and only this one is liked; the hot reposts screen
        // lists it and leaves the other out.
        store.like(18041, store.post(18042, "A liked repost of 18042", 0, listOf(), status.id).id)
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil { Screens.homeCard(main, "A status of 18041 reposted") != null })
        Screens.homeCard(main, "A status of 18041 reposted")!!.performClick()
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Opens the detail's repost tab; its footer text appears once the reposts are loaded.
        Screens.tap(detail, "转发")
        assertTrue(Screens.runUntil { "已经到底了" in texts(detail) })
        Screens.tap(detail, "已经到底了")
        val next = shadowOf(detail).nextStartedActivity
        // The extra's default is 0, so an intent without it fails the comparison.
        assertEquals(7, next.getIntExtra("TYPE_SINGLE_FRAGMENT", 0))
        val hot = Robolectric.buildActivity(SingleFragmentActivity::class.java, next).setup().get()
        assertTrue(Screens.runUntil { "A liked repost of 18042" in texts(hot) })
        // The unliked repost is absent, so the screen filters rather than listing every repost.
        assertFalse("An unliked repost of 18042" in texts(hot))
    }
}
