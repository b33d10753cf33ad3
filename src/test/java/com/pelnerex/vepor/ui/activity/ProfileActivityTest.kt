package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment
import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// A user's page as the user reaches it: the avatar on a Home card opens it; its header, its tabs
// and its menu.
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = stopKoin()

    private val store get() = StandInApi.server.store

    /** Runs the looper, the clock moving on (the page waits before it loads), until [done] holds. */
    private fun waitFor(done: () -> Boolean) = Screens.runUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    /**
     * [viewer] signed in, following [target] (named "<prefix><target>"), who posted [text]: the avatar of that
     * Home card opens the target's page, shown once its header has loaded.
     */
    private fun profileFromAvatar(viewer: Long, target: Long, text: String = "Hello from $target"): ProfileActivity {
        store.users.getOrPut(target) { ApiStore.User(target, "user$target", "pass", created = System.currentTimeMillis()) }
        Screens.signedIn(viewer, "viewer$viewer")
        store.follow(viewer, target)
        store.post(target, text, 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, text) != null })
        Screens.homeCard(main, text)!!.findViewById<View>(R.id.iv_avatar).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(waitFor { profile.findViewById<TextView>(R.id.mFansCount).text != profile.getString(R.string.please_insert_count) })
        return profile
    }

    /** The view of [profile]'s tab that the fragment [F] shows. */
    private inline fun <reified F : Fragment> tab(profile: ProfileActivity): View =
        profile.supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()

    private fun netWorkTask(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedService }.first { it.component!!.className == NetWorkService::class.java.name }

    @Test
    fun theAvatarOpensTheHeaderWhichUnfollowsAndFollows() {
        val profile = profileFromAvatar(17001, 17002)
        val header = texts(profile)
        assertTrue(header.toString(), header.containsAll(listOf("user17002", profile.getString(R.string.followed))))
        assertEquals("1", profile.findViewById<TextView>(R.id.mFansCount).text.toString())

        profile.findViewById<View>(R.id.mFollowStateBtn).performClick()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Screens.tap(profile, profile.getString(R.string.friendship_unfollow))
        val service = Robolectric.buildService(NetWorkService::class.java, netWorkTask(profile)).create().startCommand(0, 1)
        assertTrue(waitFor { !store.isFollowing(17001, 17002) })

        profile.findViewById<View>(R.id.mFollowStateBtn).performClick()
        service.withIntent(netWorkTask(profile)).startCommand(0, 2)
        assertTrue(waitFor { store.isFollowing(17001, 17002) })
        assertTrue(waitFor { profile.getString(R.string.followed) in texts(profile) })
    }

    @Test
    fun theStatusesTabShowsTheUsersStatusesAndLoadsMore() {
        repeat(54) { store.post(17004, "Older status $it", 0, listOf()) }
        val profile = profileFromAvatar(17003, 17004, "Newest status")
        val pager = profile.findViewById<ViewPager>(R.id.mContentViewPager)
        assertEquals(profile.getString(R.string.play), pager.adapter!!.getPageTitle(pager.currentItem))
        val list = tab<ProfileStatusFragment>(profile).findViewById<RecyclerView>(R.id.mCommonItemRv)
        assertTrue(waitFor { texts(list).any { "Newest status" in it } })
        // the list's end: its load-more row asks for the next page
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(waitFor { list.adapter!!.itemCount >= 55 })
    }

    @Test
    fun aVisitIsRecordedInTheAppsStore() {
        profileFromAvatar(17005, 17006)
        val records = BoxStoreHolder.boxStore.boxFor(VisitedUserRecord::class.java).all.filter { it.userId == 17005L }
        assertEquals(listOf("17006" to 1L), records.map { it.visitedUserIdStr to it.visitedCount })
    }
}
