package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.module.LoadMoreModule
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.NetWorkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The follow lists of another user, from that user's page (its followings and fans areas), follow
// and unfollow from them; the filters of the followings (latest follows, common follows) and of
// the fans (the fans one follows).
@RunWith(RobolectricTestRunner::class)
class OtherUserFollowListsTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * This getter reads the server's current store on every use.
     */
    private val store get() = StandInApi.server.store

    /** A user of the stand-in with an avatar, as every user of the remote API has one. */
    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "fl$uid", "fl$uid-pass", avatar = "avatar$uid") }

    /** Runs the looper, the clock moving on (the profile waits before it loads), until [done] holds. */
    private fun waitFor(done: () -> Boolean) = runUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    /** [viewer] signed in, following [target], whose Home card's avatar opens the target's page, once its header has loaded. */
    private fun profile(viewer: Long, target: Long): ProfileActivity {
        user(viewer)
        user(target)
        Screens.signedIn(viewer, "fl$viewer")
        // The viewer follows the target and the target posts, so the target's card shows on the
        // viewer's Home.
        store.follow(viewer, target)
        store.post(target, "fl$target posts", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(runUntil(20_000) { Screens.homeCard(main, "fl$target posts") != null })
        Screens.homeCard(main, "fl$target posts")!!.findViewById<View>(R.id.iv_avatar).performClick()
        // The profile is built from the intent that the avatar click started.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The header counts as loaded once the fans count no longer shows the placeholder string.
        assertTrue(waitFor { profile.findViewById<TextView>(R.id.mFansCount).text != profile.getString(R.string.please_insert_count) })
        return profile
    }

    /** [uid] signed in: the main screen on its Mine tab, once the tab shows the user. */
    private fun mineTab(uid: Long): Activity {
        user(uid)
        Screens.signedIn(uid, "fl$uid")
        val main = Screens.mainScreen()
        // The Mine tab is reached by its label text, and the test then waits for the user's name
        // to show.
        tap(main, "我")
        assertTrue(runUntil { texts(main).contains("fl$uid") })
        return main
    }

    /** The list that a tap on [area] of [from] opens, once it shows [name]. */
    private fun <T : Activity> open(from: Activity, area: Int, screen: Class<T>, name: String): T {
        from.findViewById<View>(area).performClick()
        // The list screen is built from the intent that the area tap started, so it carries that
        // screen's extras.
        val list = Robolectric.buildActivity(screen, shadowOf(from).nextStartedActivity).setup().get()
        assertTrue(runUntil { texts(list).contains(name) })
        return list
    }

    /** The follow button of the row of [list] that shows [name]. */
    private fun followButton(list: Activity, name: String): View {
        val rows = list.findViewById<RecyclerView>(R.id.mCommonList)
        // Only attached children are searched, so the row must already be laid out; first throws
        // if no row shows the name.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { name in texts(it) }.findViewById(R.id.mItemInfoOperate)
    }

    /** The names the rows of [list] show, in their order. */
    private fun names(list: Activity): List<String> {
        val rows = list.findViewById<RecyclerView>(R.id.mCommonList)
        // mapNotNull skips children without an item_title view, so only user rows count, in screen
        // order.
        return (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.item_title)?.text?.toString() }
    }

    /** Chooses [label] in the filter popup that [header] opens, once a load of more rows under way has been answered. */
    private fun filter(list: Activity, header: Int, label: String) {
        val rows = list.findViewById<RecyclerView>(R.id.mCommonList).adapter
        // The `rows !is LoadMoreModule` check comes first, so the cast to BaseQuickAdapter runs
        // only on adapters that have a load-more module.
        runUntil { Screens.settled() && (rows !is LoadMoreModule || (rows as BaseQuickAdapter<*, *>).loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading) }
        list.findViewById<View>(header).performClick()
        // The idle lets the filter popup show before its label is tapped.
        ShadowLooper.idleMainLooper()
        tap(list, label)
    }

    @Test
    fun anotherUsersFollowingsAndFansFromTheProfileFollowAndUnfollowFromTheRows() {
        // 24502 follows 24503 and 24504, 24505 follows 24502, and the viewer 24501 follows 24505,
        // so 24505 shows among the fans as already followed.
        listOf(24503L, 24504L).forEach { user(it); store.follow(24502, it) }
        store.follow(user(24505).id, 24502)
        store.follow(24501, 24505)
        val profile = profile(24501, 24502)

        val followings = open(profile, R.id.mFollowersArea, ProfileFollowerActivity::class.java, "fl24503")
        assertEquals("TA的关注", followings.findViewById<TextView>(R.id.mCommonToolbarTitle).text.toString())
        assertTrue(texts(followings).contains("fl24504"))
        // 24501 does not follow 24503, so this button follows; runService then runs the queued
        // request.
        followButton(followings, "fl24503").performClick()
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { store.isFollowing(24501, 24503) })

        val fans = open(profile, R.id.mFansArea, ProfileFansActivity::class.java, "fl24505")
        assertEquals("TA的粉丝", fans.findViewById<TextView>(R.id.mCommonToolbarTitle).text.toString())
        // 24501 shows among the fans because profile() made it follow 24502.
        assertTrue(texts(fans).contains("fl24501"))
        followButton(fans, "fl24505").performClick()
        ShadowLooper.idleMainLooper()
        // An unfollow asks for a confirmation first, and tapping its label sends the request.
        tap(fans, "确定")
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { !store.isFollowing(24501, 24505) })
    }

    @Test
    fun theFollowingsFilterListsOnesLatestFollowsAndAnotherUsersFollowsInCommon() {
        listOf(24512L, 24513L).forEach { user(it); store.follow(24511, it) }
        val own = open(mineTab(24511), R.id.mProfileFollowersArea, ProfileFollowerActivity::class.java, "fl24513")
        // Unfiltered, fl24512 comes before fl24513; the latest-follows filter reverses this,
        // because 24513 was followed last.
        assertEquals(listOf("fl24512", "fl24513"), names(own))
        filter(own, R.id.mFilterTextContainer, "最近关注的人")
        assertTrue(runUntil { names(own) == listOf("fl24513", "fl24512") })
        assertEquals("最近关注的人", own.findViewById<TextView>(R.id.mHeaderFilterDesc).text.toString())

        listOf(24523L, 24524L).forEach { user(it); store.follow(24522, it) }
        store.follow(24521, 24524)
        // 24521 follows 24524 and, through profile(), 24522. The filter chosen below leaves only
        // fl24524, the one account both follow.
        val other = open(profile(24521, 24522), R.id.mFollowersArea, ProfileFollowerActivity::class.java, "fl24523")
        filter(other, R.id.mFilterTextContainer, "最近关注")
        assertTrue(runUntil { names(other) == listOf("fl24524") })
    }

    @Test
    fun theFansFilterListsTheFansOneFollowsAndAllAgain() {
        listOf(24532L, 24533L).forEach { store.follow(user(it).id, 24531) }
        // 24532 and 24533 follow 24531, which follows back only 24533, so the filter of fans one
        // follows leaves fl24533 and the all label brings both back.
        store.follow(24531, 24533)
        val fans = open(mineTab(24531), R.id.mProfileFansArea, ProfileFansActivity::class.java, "fl24533")
        assertEquals(listOf("fl24532", "fl24533"), names(fans))
        filter(fans, R.id.mCommonHeaderBarSort, "我关注的")
        assertTrue(runUntil { names(fans) == listOf("fl24533") })
        filter(fans, R.id.mCommonHeaderBarSort, "全部")
        assertTrue(runUntil { names(fans) == listOf("fl24532", "fl24533") })
    }
}
