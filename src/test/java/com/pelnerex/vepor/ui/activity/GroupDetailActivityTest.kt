package com.pelnerex.vepor.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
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

// A friend group's order, members and member changes, reached as the user reaches them: the Home
// toolbar's group popup, its "manage" button, the group list.
@RunWith(RobolectricTestRunner::class)
class GroupDetailActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /**
     * Each poll first advances the main looper by 50 ms and runs what falls due, then checks done;
     * the result is runUntil's, which the tests assert on.
     */
    private fun waitFor(done: () -> Boolean) = Screens.runUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    /** [uid] signed in with the groups [names] (the first holding [members]): the group management screen. */
    private fun groupScreen(uid: Long, names: List<String>, members: List<Long> = listOf()): Pair<GroupEditActivity, List<ApiStore.Group>> {
        Screens.signedIn(uid, "grp$uid")
        // Groups go straight into the store under ids from nextId, in the order of names, so
        // groups[i] matches names[i].
        val groups = names.map { ApiStore.Group(store.nextId(), uid, it).also { g -> store.groups[g.id] = g } }
        members.forEach { m ->
            store.users.getOrPut(m) { ApiStore.User(m, "member$m", "pass", created = System.currentTimeMillis()) }
            store.follow(uid, m)
        }
        // Only groups[0] receives the members; every other group stays empty.
        groups[0].members += members
        val main = Screens.mainScreen()
        main.findViewById<View>(R.id.mUserGroup).performClick()
        // The group popup fills asynchronously, so the manage entry is tapped only once it is
        // shown.
        Screens.runUntil { "管理" in texts(main) }
        Screens.tap(main, "管理")
        // Robolectric records started activities without launching them, so the intent is taken
        // from main's shadow and built by hand; taking it consumes it, and a later
        // nextStartedActivity sees only newer starts.
        val edit = Robolectric.buildActivity(GroupEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(waitFor { texts(edit).containsAll(names) })
        return edit to groups
    }

    /** The detail screen of the group [name], opened from its row. */
    private fun detail(edit: GroupEditActivity, name: String): GroupDetailActivity {
        Screens.tap(edit, name)
        return Robolectric.buildActivity(GroupDetailActivity::class.java, shadowOf(edit).nextStartedActivity).setup().get()
    }

    @Test
    fun draggingAGroupAndLeavingSavesTheNewOrder() {
        val (edit, groups) = groupScreen(17101, listOf("First", "Second", "Third"))
        val list = edit.findViewById<RecyclerView>(R.id.mCommonList)
        // A header row shifts adapter positions, so offset turns list indices into adapter
        // positions; with no header, First sits at 0 and Third at 2.
        val offset = if (edit.adapter.hasHeaderLayout()) edit.adapter.headerLayoutCount else 0
        val third = list.findViewHolderForAdapterPosition(offset + 2)!!
        val first = list.findViewHolderForAdapterPosition(offset)!!
        // the drag the list's touch helper reports: Third held, moved over First, let go
        edit.adapter.draggableModule.onItemDragStart(third)
        edit.adapter.draggableModule.onItemDragMoving(third, first)
        edit.adapter.draggableModule.onItemDragEnd(third)
        // Leaving after the drag asks for confirmation, and the order is expected in the store
        // only after confirm is tapped; sorting by rank must then give Third, First, Second.
        edit.onBackPressed()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Screens.tap(edit, edit.getString(R.string.confirm))
        assertTrue(waitFor { groups.sortedBy { it.rank }.map { it.name } == listOf("Third", "First", "Second") })
    }

    @Test
    fun aGroupsDetailShowsItsMembers() {
        val (edit, _) = groupScreen(17103, listOf("Climbers"), listOf(17104, 17105))
        val detail = detail(edit, "Climbers")
        assertTrue(waitFor { texts(detail).containsAll(listOf("member17104", "member17105")) })
    }

    /** The member chooser that the detail's entry [entry] opens, shown once its list has loaded. */
    private fun chooser(detail: GroupDetailActivity, entry: Int, shows: String): GroupOutMemberChooseActivity {
        Screens.tap(detail, detail.getString(entry))
        val chooser = Robolectric.buildActivity(GroupOutMemberChooseActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        assertTrue(waitFor { shows in texts(chooser) })
        return chooser
    }

    @Test
    fun removingAMemberChosenFromTheGroup() {
        val (edit, groups) = groupScreen(17106, listOf("Runners"), listOf(17107, 17108))
        val detail = detail(edit, "Runners")
        assertTrue(waitFor { "member17108" in texts(detail) })
        val chooser = chooser(detail, R.string.remove, "member17107")
        Screens.tap(chooser, "member17107")
        // Tapping a row in the chooser only selects it; the change is sent when the confirm button
        // is pressed, and the detail list must then refresh without the removed member.
        chooser.findViewById<View>(R.id.mConfirmBtn).performClick()
        assertTrue(waitFor { groups[0].members == setOf(17108L) })
        assertTrue(waitFor { "member17107" !in texts(detail) })
    }

    @Test
    fun addingMembersChosenFromTheUsersOutsideTheGroup() {
        val (edit, groups) = groupScreen(17109, listOf("Readers"), listOf(17110))
        // These two users are added after groupScreen, followed by 17109 but not in Readers, so
        // they are the candidates to invite.
        listOf(17111L, 17112L).forEach { store.users.getOrPut(it) { ApiStore.User(it, "member$it", "pass") }; store.follow(17109, it) }
        val detail = detail(edit, "Readers")
        assertTrue(waitFor { "member17110" in texts(detail) })
        val chooser = chooser(detail, R.string.invite, "member17112")
        // The chooser lists only users outside the group, so the existing member 17110 must be
        // absent.
        assertTrue("member17110" !in texts(chooser))
        Screens.tap(chooser, "member17112")
        chooser.findViewById<View>(R.id.mConfirmBtn).performClick()
        assertTrue(waitFor { groups[0].members == setOf(17110L, 17112L) })
        assertTrue(waitFor { "member17112" in texts(detail) })
    }
}
