/*
 * Opens the followings and fans lists from the Mine tab's count areas and checks follow actions
 * from a row against the store of StandInApi.server. followList seeds and signs in the user, waits
 * for the Mine tab to show its name, clicks a count area and builds the activity that click
 * started. followButton then finds a row's operate view among the list's attached children. Follow
 * changes go through NetWorkService, run by Screens.runService, before the store is checked. The
 * last test removes the other user before running the service and expects the row's label to
 * revert.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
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

// The follow lists as the Mine tab's counts open them: the followings (ProfileFollowerActivity)
// and the fans (ProfileFansActivity), follow and unfollow from a row, the followings' filter.
@RunWith(RobolectricTestRunner::class)
class ProfileUserActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /** A user of the stand-in with an avatar, as every user of the remote API has one. */
    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "pu$uid", "pu$uid-pass", avatar = "avatar$uid") }

    /** [uid] signed in, its Mine tab's count [area] tapped: the list it opens, once it shows [name]. */
    private fun <T : Activity> followList(uid: Long, area: Int, screen: Class<T>, name: String): T {
        // The pu<uid> name created here is what the Mine tab must show before the count area is
        // clicked.
        user(uid)
        Screens.signedIn(uid, "pu$uid")
        val main = Screens.mainScreen()
        tap(main, "我")
        assertTrue(runUntil { texts(main).contains("pu$uid") })
        main.findViewById<View>(area).performClick()
        val list = Robolectric.buildActivity(screen, shadowOf(main).nextStartedActivity).setup().get()
        // The list is returned only once a row shows the given name, so followButton can find that
        // row.
        assertTrue(runUntil { texts(list).contains(name) })
        return list
    }

    /** The follow button of the row of [list] that shows [name]. */
    private fun followButton(list: Activity, name: String): View {
        val rows = list.findViewById<RecyclerView>(R.id.mCommonList)
        // Only rows attached as children are searched; first throws if none shows the name.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { name in texts(it) }.findViewById(R.id.mItemInfoOperate)
    }

    @Test
    fun unfollowingFromTheFollowingsAsksFirstThenRunsThroughTheService() {
        user(13202)
        store.follow(13201, 13202)
        val list = followList(13201, R.id.mProfileFollowersArea, ProfileFollowerActivity::class.java, "pu13202")
        followButton(list, "pu13202").performClick()
        ShadowLooper.idleMainLooper()
        // Unfollowing asks first, so the confirm text is tapped before the service runs.
        tap(list, "确定")
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { !store.isFollowing(13201, 13202) })
    }

    @Test
    fun followingAFanBackRunsThroughTheService() {
        user(13212)
        store.follow(13212, 13211)
        val list = followList(13211, R.id.mProfileFansArea, ProfileFansActivity::class.java, "pu13212")
        // Following back has no confirmation step, unlike unfollowing.
        followButton(list, "pu13212").performClick()
        Screens.runService(NetWorkService::class.java)
        assertTrue(runUntil { store.isFollowing(13211, 13212) })
    }

    @Test
    fun theFollowingsFilterShowsAFriendGroupsMembers() {
        listOf(13222L, 13223L).forEach { user(it); store.follow(13221, it) }
        val gid = store.nextId()
        // The group holds only 13223, so the filter should drop 13222 and keep 13223.
        store.groups[gid] = ApiStore.Group(gid, 13221, "Climbers", linkedSetOf(13223L))
        val list = followList(13221, R.id.mProfileFollowersArea, ProfileFollowerActivity::class.java, "pu13222")
        assertTrue(texts(list).contains("pu13223"))
        list.findViewById<View>(R.id.mFilterTextContainer).performClick()
        ShadowLooper.idleMainLooper()
        tap(list, "Climbers")
        assertTrue(runUntil { "pu13222" !in texts(list) })
        assertTrue(texts(list).contains("pu13223"))
        // The header's filter description shows the chosen group's name.
        assertEquals("Climbers", list.findViewById<android.widget.TextView>(R.id.mHeaderFilterDesc).text.toString())
    }

    @Test
    fun aFollowTheStandInRefusesTurnsTheRowBack() {
        user(13242)
        store.follow(13242, 13241)
        val list = followList(13241, R.id.mProfileFansArea, ProfileFansActivity::class.java, "pu13242")
        // Reads the text of the operate view's first child. The row changes this text as soon as
        // it is clicked.
        val label = { (followButton(list, "pu13242") as android.view.ViewGroup).getChildAt(0).let { (it as android.widget.TextView).text.toString() } }
        val before = label()
        followButton(list, "pu13242").performClick()
        // The label changes before the service has run.
        assertTrue(runUntil { label() != before })
        store.users.remove(13242) // the fan's account is gone meanwhile
        Screens.runService(NetWorkService::class.java)
        // With the fan's account removed, the request fails and the row returns to the label it
        // had before the click.
        assertTrue(runUntil { label() == before })
    }
}
