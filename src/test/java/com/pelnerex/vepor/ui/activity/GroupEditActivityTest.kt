package com.pelnerex.vepor.ui.activity

import android.view.View
import android.widget.EditText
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

// Group management as the user reaches it: the Home toolbar's group popup, its "manage" button,
// then the popups of the group list.
@RunWith(RobolectricTestRunner::class)
class GroupEditActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /**
     * With no names, the user starts without groups; containsAll of an empty list is true, so the
     * final wait ends at once.
     */
    private fun groupScreen(uid: Long, vararg names: String): Pair<GroupEditActivity, List<ApiStore.Group>> {
        Screens.signedIn(uid, "grp$uid")
        val groups = names.map { ApiStore.Group(store.nextId(), uid, it).also { g -> store.groups[g.id] = g } }
        val main = Screens.mainScreen()
        main.findViewById<View>(R.id.mUserGroup).performClick()
        Screens.runUntil { "管理" in texts(main) }
        Screens.tap(main, "管理")
        val edit = Robolectric.buildActivity(GroupEditActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        Screens.runUntil { texts(edit).containsAll(names.toList()) }
        return edit to groups
    }

    @Test
    fun renameAGroupFromItsMenu() {
        val (edit, groups) = groupScreen(8001, "Old friends")
        Screens.tap(edit, "⋯")
        Screens.tap(edit, edit.getString(R.string.group_rename))
        // The input dialog's field is found under the activity's content view; for a rename it
        // starts filled with the current name.
        val input = edit.findViewById<View>(android.R.id.content).findViewById<EditText>(R.id.et_input)
        assertEquals("Old friends", input.text.toString())
        input.setText("Climbing club")
        Screens.tap(edit, edit.getString(R.string.confirm))
        assertTrue(Screens.runUntil { "Climbing club" in texts(edit) })
        assertEquals("Climbing club", groups[0].name)
    }

    @Test
    fun createAGroupFromTheToolbar() {
        val (edit, _) = groupScreen(8002, "Family")
        Screens.tap(edit, edit.getString(R.string.icon_add))
        edit.findViewById<View>(android.R.id.content).findViewById<EditText>(R.id.et_input).setText("Work")
        Screens.tap(edit, edit.getString(R.string.confirm))
        assertTrue(Screens.runUntil { "Work" in texts(edit) })
        // Filtering by owner keeps other tests' groups out of the comparison; Work must follow
        // Family in the store's order.
        assertEquals(listOf("Family", "Work"), store.groups.values.filter { it.owner == 8002L }.map { it.name })
    }

    @Test
    fun aNewUsersFirstGroupFromTheToolbar() {
        val (edit, _) = groupScreen(8004)
        // A user with no groups still sees this fixed entry, and the new group must be listed
        // after it.
        val circle = edit.getString(R.string.item_friends_list)
        assertTrue(Screens.runUntil { circle in texts(edit) })
        Screens.tap(edit, edit.getString(R.string.icon_add))
        edit.findViewById<View>(android.R.id.content).findViewById<EditText>(R.id.et_input).setText("Work")
        Screens.tap(edit, edit.getString(R.string.confirm))
        assertTrue(Screens.runUntil { "Work" in texts(edit) })
        assertEquals(listOf("Work"), store.groups.values.filter { it.owner == 8004L }.map { it.name })
        // Order check on screen: the fixed entry comes first, then the created group.
        assertEquals(listOf(circle, "Work"), texts(edit).filter { it == circle || it == "Work" })
    }

    @Test
    fun deleteAGroupFromItsMenu() {
        val (edit, groups) = groupScreen(8003, "Gone soon", "Staying")
        // With two rows, the test expects this tap to open the menu of the first row, Gone soon,
        // since that is the group checked as deleted.
        Screens.tap(edit, "⋯")
        Screens.tap(edit, edit.getString(R.string.group_delete))
        assertTrue(Screens.runUntil { "Gone soon" !in texts(edit) })
        // The id must be gone from the store entirely, not merely renamed or emptied.
        assertEquals(null, store.groups[groups[0].id])
        assertTrue("Staying" in texts(edit))
    }
}
