package com.pelnerex.vepor.ui.fragment

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.SearchAllSuggestActivity
import com.pelnerex.vepor.ui.activity.SplashActivity
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.view.LoadingStatusView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Duration
import javax.imageio.ImageIO

// The Home tab of the main screen from the start: its timeline, refresh and load more, groups,
// search, and the position kept across a new start. Users 7001-7099 and their statuses are this
// class's own.
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /**
     * getOrPut keeps an existing user; posts are numbered from 0, so author(7011, 25) adds "Post 0
     * of 7011" through "Post 24 of 7011".
     */
    private fun author(uid: Long, posts: Int = 0) {
        store.users.getOrPut(uid) { ApiStore.User(uid, "author$uid", created = 1) }
        repeat(posts) { store.post(uid, "Post $it of $uid", 0, listOf()) }
    }

    /** [viewer], who follows [authors], signed in; the start run to the main screen with the timeline loaded. */
    private fun home(viewer: Long, vararg authors: Long): ActivityController<MainActivity> {
        Screens.signedIn(viewer, "viewer$viewer")
        authors.forEach { store.follow(viewer, it) }
        val next = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { c ->
            assertTrue(Screens.runUntil { adapter(c.get()).data.isNotEmpty() })
        }
    }

    /**
     * The helpers below always read the current activity's list, since the adapter's data may be
     * replaced between reads.
     */
    private fun rv(main: MainActivity) = main.findViewById<RecyclerView>(R.id.mWeiboItemRv)
    private fun adapter(main: MainActivity) = rv(main).adapter as TimeLineAdapter
    private fun listed(main: MainActivity) = adapter(main).data.map { it.text }
    private fun homeFragment(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /** Opens the group popup from the toolbar title and picks [group]. */
    private fun pickGroup(main: MainActivity, group: String) {
        main.findViewById<View>(R.id.mUserGroup).performClick()
        // in the popup: the title may show the group already
        assertTrue(Screens.runUntil { homeFragment(main).userGroupPopup?.let { group in texts(it) } == true })
        Screens.tap(homeFragment(main).userGroupPopup!!, group)
    }

    @Test
    fun eachKindOfStatusIsDrawnByItsProvider() {
        author(7002)
        // An 8x8 RGB image encoded as PNG in memory, so uploads hold real image bytes with
        // matching sizes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // Each call takes a fresh id, stores an upload owned by 7002 under it and returns the id
        // as a string.
        fun pic() = "${store.nextId().also { store.uploads[it] = ApiStore.Upload(it, 7002, png, 8, 8) }}"
        store.votes["V7002"] = ApiStore.Vote("V7002", 7002, "Left or right?", listOf("Left", "Right"))
        val text = store.post(7002, "Plain words", 0, listOf())
        // each kind: its view type (the status category) and a view only its provider's layout has
        val kinds = listOf(
            Triple(text, 2, R.id.status_content),
            Triple(store.post(7002, "One picture", 0, listOf(pic())), 4, R.id.msgPic),
            Triple(store.post(7002, "Two pictures", 0, listOf(pic(), pic())), 5, R.id.multiImages),
            Triple(store.post(7002, "Quoting it", 0, listOf(), repostOf = text.id), 3, R.id.repostContainer),
            Triple(store.post(7002, "A clip", 0, listOf()).apply { video = pic() }, 8, R.id.video_player),
            Triple(store.post(7002, "Vote now", 0, listOf()).apply { vote = "V7002" }, 16, R.id.vote_view))
        val main = home(7001, 7002).get()
        kinds.forEach { (status, type, viewId) ->
            // the position is looked up on each turn: a later answer of the stand-in may still replace the list
            assertTrue(status.text, Screens.runUntil {
                // Adapter positions count the header rows before the data, so data index 0 with
                // one header is position 1.
                val position = adapter(main).data.indexOfFirst { it.id == status.id } + adapter(main).headerLayoutCount
                rv(main).scrollToPosition(position)
                rv(main).findViewHolderForAdapterPosition(position)
                    ?.let { it.itemViewType == type && it.itemView.findViewById<View>(viewId)?.isShown == true } == true
            })
        }
    }

    @Test
    fun pullToRefreshShowsANewStatusOnTopAndScrollingToTheEndLoadsMore() {
        author(7011, 25)
        val main = home(7010, 7011).get()
        // 25 posts, of which the first page holds 20.
        assertEquals(20, adapter(main).data.size) // one page
        store.post(7011, "Fresh news", 0, listOf())
        // Called directly, as the swipe gesture would call it.
        homeFragment(main).onRefresh() // what the pull calls
        assertTrue(Screens.runUntil { listed(main).first() == "Fresh news" })
        // Scrolling to the last item triggers load more, which must bring the 5 posts left after
        // the first page.
        rv(main).scrollToPosition(adapter(main).itemCount - 1)
        assertTrue(Screens.runUntil { listed(main).containsAll((0 until 25).map { "Post $it of 7011" }) })
    }

    @Test
    fun theHomeTabTappedAgainGoesToTheTopAndRefreshes() {
        author(27601, 25)
        val main = home(27600, 27601).get()
        // Scrolling away first means that the later first visible position of 0 proves the tab tap
        // went back to the top.
        rv(main).scrollToPosition(15)
        store.post(27601, "Just in", 0, listOf())
        Screens.tap(main, main.getString(R.string.main_tab_home))
        // the refresh starts after a short pause on the main thread's clock
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        assertTrue(Screens.runUntil { listed(main).first() == "Just in" })
        // The newest status is on top and the list shows it from position 0.
        assertEquals(0, (rv(main).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun aNewStartShowsTheSameGroupAtTheSamePosition() {
        author(7021, 30)
        store.groups[7021] = ApiStore.Group(7021, 7020, "Reading list", linkedSetOf(7021))
        val first = home(7020, 7021)
        pickGroup(first.get(), "Reading list")
        // With 30 posts the group's first page is 20 statuses, so the size shows that the group's
        // own list has loaded.
        assertTrue(Screens.runUntil { first.get().findViewById<TextView>(R.id.mUserGroupTitle).text.toString() == "Reading list" && adapter(first.get()).data.size == 20 })
        rv(first.get()).smoothScrollToPosition(8)
        // A smooth scroll runs over several frames, so the main looper's clock is advanced until
        // it stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val position = (rv(first.get()).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // A position past 0 can be told apart from the top that a start with nothing restored
        // would show.
        assertTrue(position > 0)
        // The saved Bundle is not passed to the new start, so the group and position must come
        // back from storage that lasts beyond the activity.
        first.pause().saveInstanceState(Bundle()).stop().destroy()

        val again = Screens.mainScreen()
        assertTrue(Screens.runUntil { adapter(again).data.isNotEmpty() })
        // Gives the restored scroll a second of looper time to apply before the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Reading list", again.findViewById<TextView>(R.id.mUserGroupTitle).text.toString())
        assertEquals(position, (rv(again).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun theGroupPopupSwitchesTheTimelineToTheGroup() {
        author(7031, 1)
        author(7032, 1)
        store.groups[7031] = ApiStore.Group(7031, 7030, "Inner circle", linkedSetOf(7031))
        val first = home(7030, 7031, 7032)
        val main = first.get()
        // Without a group, the timeline holds both followed authors.
        assertTrue(listed(main).containsAll(listOf("Post 0 of 7031", "Post 0 of 7032")))
        pickGroup(main, "Inner circle")
        // The group has only 7031 as a member, so its timeline lists that author's one status.
        assertTrue(Screens.runUntil { listed(main) == listOf("Post 0 of 7031") })
        assertEquals("Inner circle", main.findViewById<TextView>(R.id.mUserGroupTitle).text.toString())
        // a new start, and the group picked again, list its one status once: the stored list is replaced,
        // not added to, and a list at its end loads no more
        first.pause().saveInstanceState(Bundle()).stop().destroy()
        val again = Screens.mainScreen()
        fun listedOnce() {
            // A status of End means load more has stopped, so a duplicate could not arrive after
            // the check.
            assertTrue(Screens.runUntil { adapter(again).data.isNotEmpty() && adapter(again).loadMoreModule.loadMoreStatus == LoadMoreStatus.End })
            assertEquals(listOf("Post 0 of 7031"), listed(again))
        }
        listedOnce()
        pickGroup(again, "Inner circle")
        // Picking the same group again must not add its status a second time.
        listedOnce()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun theGroupSelectorShowsItsArrowAndThenTheGroupOnTheBarByDayAndNight() {
        author(7061, 1)
        store.groups[7061] = ApiStore.Group(7061, 7060, "Close friends", linkedSetOf(7061))
        Screens.byDayAndNight { // a start by day, then at night
            val screen = home(7060, 7061)
            val main = screen.get()
            // A view counts as shown if it sits apart from the avatar and the search button and
            // its text is readable against what is behind it.
            fun shows(id: Int) = main.findViewById<TextView>(id).let {
                Screens.placedApart(it, main.findViewById(R.id.mToolbarUserAvatar), main.findViewById(R.id.mSearchStatusBtn)) && Screens.readsOnScreen(it)
            }
            // Before a group is picked, the arrow alone must already show on the bar.
            assertTrue(shows(R.id.mUserGroupArrow))
            pickGroup(main, "Close friends")
            assertTrue(Screens.runUntil {
                main.findViewById<TextView>(R.id.mUserGroupTitle).text.toString() == "Close friends" && shows(R.id.mUserGroupTitle) && shows(R.id.mUserGroupArrow)
            })
            screen.pause().stop().destroy() // the night start is the only Home open
        }
    }

    @Test
    fun theSearchButtonOpensTheSearchScreen() {
        author(7041, 1)
        val main = home(7040, 7041).get()
        main.findViewById<View>(R.id.mSearchStatusBtn).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SearchAllSuggestActivity::class.java.name, next.component!!.className)
        val search = Robolectric.buildActivity(SearchAllSuggestActivity::class.java, next).setup().get()
        // The search screen is built from the intent to check that its input field really shows.
        assertTrue(search.findViewById<View>(R.id.mSearchEt).isShown)
    }

    @Test
    fun theLoadedTimelineReplacesThePageLoading() {
        author(7051, 1)
        val main = home(7050, 7051).get()
        assertTrue(Screens.runUntil { texts(main).any { "Post 0 of 7051" in it } })
        // A short run of the looper lets any delayed hiding of the page loading view take place
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue("正在加载…" !in texts(main))
        // The page state view is a sibling of the RecyclerView in the same parent; single() fails
        // if there is none or more than one.
        val frame = rv(main).parent as ViewGroup
        val pageState = (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<LoadingStatusView>().single()
        assertEquals(View.GONE, pageState.visibility)
    }
}
