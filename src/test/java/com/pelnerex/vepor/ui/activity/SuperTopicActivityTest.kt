/*
 * Drives a super topic's page the way a user reaches it, with the StandInApi server's store seeded
 * directly before each screen opens. Every test first seeds users, topics and posts. It then
 * reaches the page through topicPage, which opens the community, taps the topic's row in the
 * followed list and builds the started activity. Follow, unfollow and check-in only queue a task
 * with LowNetWorkService, so a test runs that queued task itself through runTask before it checks
 * the store and the screen. Each test uses its own ids, so what one test seeds does not show in
 * another's lists.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.fragment.SearchTabCompositeInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchTabRealtimeInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchTabUserInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicAllFollowFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabEssenceFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabFeedFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabVideoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A super topic's page as the user reaches it (Mine tab, the community's followed list, the
// topic): its header and tabs, follow and unfollow, the check-in, the post button and the search
// inside the topic.
// a tall screen, so that a list lays out every row it holds
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class SuperTopicActivityTest {
    /**
     * Touches StandInApi.server once per test instance, so the server exists before any seeding or
     * screen uses it.
     */
    init {
        StandInApi.server
    }

    /**
     * Screens.end runs after every test, whether it passed or failed, to tear down what Screens
     * set up.
     */
    @After
    fun stop() = Screens.end()

    /**
     * A getter rather than a stored value, so each use reads whatever store the server holds at
     * that moment.
     */
    private val store get() = StandInApi.server.store

    /**
     * getOrPut keeps a user already in the store. A new one gets the name "st" plus the uid and
     * that name plus "-pass" as password, the same name that topicPage signs in with.
     */
    private fun user(uid: Long, name: String = "st$uid") = store.users.getOrPut(uid) { ApiStore.User(uid, name, "$name-pass") }

    /**
     * Replaces any topic with the same id. Its description "About " plus the name is the text
     * topicPage waits for as the sign that the header has loaded.
     */
    private fun topic(id: String, name: String, vararg followers: Long) =
        ApiStore.Topic(id, name, "About $name", followers.toMutableSet()).also { store.topics[id] = it }

    /** The page of [name], which [uid] follows, opened from the community's followed list once its header shows. */
    private fun topicPage(uid: Long, name: String): SuperTopicActivity {
        // Opens the community signed in as [uid]. The topic must already be followed by [uid] so
        // that it shows in the followed list.
        val community = Screens.superTopicCommunity(uid, "st$uid")
        // Looks through the top-level fragments and their direct children, so the followed list is
        // found even when a tab fragment hosts it.
        val follows = community.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.first { it is SuperTopicAllFollowFragment }.requireView()
        val list = follows.findViewById<RecyclerView>(R.id.mCommonItemRv)
        // Only the rows the RecyclerView has laid out are searched, which is why the class asks
        // for a tall screen.
        runUntil { (0 until list.childCount).any { name in texts(list.getChildAt(it)) } }
        (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }.performClick()
        // The click only records the start intent with Robolectric; the page exists once that
        // intent is built and set up here.
        val page = Robolectric.buildActivity(SuperTopicActivity::class.java, shadowOf(community).nextStartedActivity).setup().get()
        // Fails the test at once if the header never shows, so the callers can rely on a loaded
        // page.
        assertTrue(runUntil { "About $name" in texts(page) })
        return page
    }

    /**
     * Unlike the community test's tab, this one looks only at top-level fragments, and it returns
     * null while the tab's fragment or view does not yet exist.
     */
    private inline fun <reified F : Fragment> tab(activity: FragmentActivity): View? =
        activity.supportFragmentManager.fragments.firstOrNull { it is F }?.view

    /** Waits until [view] shows every one of [wanted]. */
    private fun shows(view: () -> View?, vararg wanted: String) {
        // The view is fetched again on each poll, because a tab's fragment may be created or
        // replaced while waiting. A null view counts as not yet shown.
        val shown = runUntil { view()?.let { texts(it).containsAll(wanted.toList()) } == true }
        assertTrue("${wanted.toList()} not among ${view()?.let { texts(it) }}", shown)
    }

    /** Runs LowNetWorkService on the latest task of [category] that [activity]'s app queued. */
    private fun runTask(activity: Activity, category: NetWorkCategory) {
        // nextStartedService returns null once the recorded starts are used up, which ends the
        // sequence. Other services and tasks of other categories are skipped, and last throws if
        // none matched.
        val intent = generateSequence { shadowOf(activity).nextStartedService }.filter {
            it.component!!.className == LowNetWorkService::class.java.name &&
                (it.getParcelableExtra<NetWorkTask<*>>("ON_ADD_NETWORK_TASK"))!!.category == category
        }.last()
        // startCommand with flags 0 and start id 1 hands the task intent to the service as a real
        // start would, so it sends the request to the StandInApi server.
        Robolectric.buildService(LowNetWorkService::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun aTopicsPageShowsItsHeaderAndItsFeedEssenceAndVideoTabs() {
        // 20012 writes the posts and 20013 only likes one, which is what sets the essence tab
        // apart.
        user(20012)
        user(20013)
        // 20011 is the one follower, so the header's count reads 1.
        topic("knit20011", "Knit20011", 20011)
        store.post(20012, "Scarf done #Knit20011#", 0, listOf())
        // The like from 20013 is the one difference between this post and the scarf, and the
        // essence tab is expected to show only this one.
        store.post(20012, "Hat done #Knit20011#", 0, listOf()).also { store.like(20013, it.id) }
        // Setting video on the post returned by store.post marks it as a video post, the only one
        // the video tab should list.
        store.post(20012, "Knitting film #Knit20011#", 0, listOf()).also { it.video = "v20011" }
        val page = topicPage(20011, "Knit20011")
        // Worked count: followers {20011} gives "1 followers", and the three posts tagged with the
        // topic give "3 posts". The followed label shows because 20011 follows the topic.
        shows({ page.window.decorView }, "Knit20011", "1 followers · 3 posts", page.getString(R.string.just_focused))
        shows({ tab<SuperTopicTabFeedFragment>(page) }, "Scarf done #Knit20011#", "Hat done #Knit20011#", "Knitting film #Knit20011#")

        // The essence tab is chosen by tapping its title text; its fragment appears only after the
        // tap.
        tap(page, page.getString(R.string.mood))
        shows({ tab<SuperTopicTabEssenceFragment>(page) }, "Hat done #Knit20011#")
        // The unliked scarf post must stay out of the essence tab even though the feed shows it.
        assertFalse("Scarf done #Knit20011#" in texts(tab<SuperTopicTabEssenceFragment>(page)!!))

        // The liked hat post has no video, so its absence below shows that the video tab filters
        // by video alone.
        tap(page, page.getString(R.string.video))
        shows({ tab<SuperTopicTabVideoFragment>(page) }, "Knitting film #Knit20011#")
        assertFalse("Hat done #Knit20011#" in texts(tab<SuperTopicTabVideoFragment>(page)!!))
    }

    @Test
    fun theFollowLabelUnfollowsAfterTheConfirmAndFollowsAgain() {
        topic("knit20021", "Knit20021", 20021)
        val page = topicPage(20021, "Knit20021")
        // Tapping the followed label asks for a confirmation before anything is sent.
        tap(page, page.getString(R.string.just_focused))
        tap(page, page.getString(R.string.confirm))
        // The unfollow only reaches the store once the queued task has run.
        runTask(page, NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP)
        // the label shows the unfollow at once; the service's answer ends the operation (relation 0)
        assertTrue(runUntil { 20021L !in store.topics["knit20021"]!!.followers && page.pageInfo!!.followRelation == 0 })
        // The toast text names the topic; it is matched exactly as the page shows it.
        assertTrue(runUntil { "已取消关注 Knit20021" in Screens.toastTexts() })
        assertTrue(page.getString(R.string.operate_add_focus) in texts(page))

        // Follow again from the label, which now shows the add-focus text; this direction needs no
        // confirmation in the test.
        tap(page, page.getString(R.string.operate_add_focus))
        runTask(page, NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP)
        assertTrue(runUntil { 20021L in store.topics["knit20021"]!!.followers })
        assertTrue(page.getString(R.string.just_focused) in texts(page))
    }

    @Test
    fun aFollowTheStandInRefusesIsTakenBack() {
        topic("knit20022", "Knit20022", 20022)
        val page = topicPage(20022, "Knit20022")
        tap(page, page.getString(R.string.just_focused))
        tap(page, page.getString(R.string.confirm))
        // Removing the topic after the confirm but before the task runs makes the server's answer
        // a refusal.
        store.topics.remove("knit20022") // gone meanwhile: the stand-in answers that it does not exist
        runTask(page, NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP)
        shows({ page.window.decorView }, page.getString(R.string.just_focused))
        assertTrue(runUntil { "取消关注 Knit20022 失败" in Screens.toastTexts() })
    }

    @Test
    fun theCheckInIsKeptByTheStandInAndARefusedOneIsTakenBack() {
        topic("knit20031", "Knit20031", 20031)
        topic("yarn20031", "Yarn20031", 20031)
        val page = topicPage(20031, "Knit20031")
        // The check-in label shows before any check-in.
        assertTrue("签到" in texts(page))
        page.findViewById<View>(R.id.mIconCheckIn).performClick()
        runTask(page, NetWorkCategory.SUPER_TOPIC_CHECK_IN)
        // Both the store's checkIns entry for 20031 and the label's changed text are required, so
        // a label that changes with no stored check-in fails.
        assertTrue(runUntil { 20031L in store.topics["knit20031"]!!.checkIns && "已签到" in texts(page) })

        // checked in elsewhere meanwhile: the stand-in refuses a second check-in today
        val other = topicPage(20031, "Yarn20031")
        // A check-in stamped now in the second topic makes the server refuse another one today.
        store.topics["yarn20031"]!!.checkIns[20031] = System.currentTimeMillis()
        other.findViewById<View>(R.id.mIconCheckIn).performClick()
        runTask(other, NetWorkCategory.SUPER_TOPIC_CHECK_IN)
        assertTrue(runUntil { other.getString(R.string.no_signed_hint_near_operation) in texts(other) })
    }

    @Test
    fun thePostButtonOpensTheComposerForTheTopic() {
        topic("knit20041", "Knit20041", 20041)
        val page = topicPage(20041, "Knit20041")
        // The post box only starts an activity, so the started intent is read back from the shadow
        // instead of building a composer.
        page.findViewById<View>(R.id.mPostBoxContainer).performClick()
        val composer = shadowOf(page).nextStartedActivity
        assertEquals(NewStatusActivity::class.java.name, composer.component!!.className)
        assertEquals("knit20041", composer.getStringExtra("SUPER_TOPIC_ID"))
        // The topic name is passed wrapped in the topic marker form, while the id is passed bare.
        assertEquals("#Knit20041[超话]#", composer.getStringExtra("SUPER_TOPIC_NAME"))
    }

    @Test
    fun theSearchInsideATopicFindsItsPostsAndPeopleInThreeTabs() {
        user(20052, "hatter20052")
        user(20053, "hatmaker20053")
        user(20054, "hatless20054")
        // 20053 follows the topic, and 20052 posts in it, so both show as people of the topic.
        // 20054 posts only outside the topic.
        topic("knit20051", "Knit20051", 20051, 20053)
        store.post(20052, "Hat pattern #Knit20051#", 0, listOf())
        store.post(20052, "Scarf pattern #Knit20051#", 0, listOf())
        store.post(20054, "Hat outside the topic", 0, listOf())
        val page = topicPage(20051, "Knit20051")
        page.findViewById<View>(R.id.mSearchBtn).performClick()
        val search = Robolectric.buildActivity(SearchInsideSuperTopicActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val box = search.findViewById<EditText>(R.id.mSearchEt)
        // setText alone does not search; the screen picks the word up after a pause.
        box.setText("hat")
        // the typed word is taken first (after the pause the screen waits for), as while typing: its X then shows
        assertTrue(runUntil { search.findViewById<View>(R.id.mCloseBtn).visibility == View.VISIBLE })
        // The GO editor action runs the search on the word the screen has taken.
        box.onEditorAction(EditorInfo.IME_ACTION_GO)

        // The composite tab mixes people and posts: both users whose names contain "hat" and the
        // matching post of the topic.
        shows({ tab<SearchTabCompositeInsideSuperTopicFragment>(search) }, "hatmaker20053", "hatter20052", "Hat pattern #Knit20051#")
        // Worked case: the scarf post lacks the word, the other hat post lies outside the topic
        // and hatless20054 is only its author, so none of them may show.
        assertFalse(texts(search).any { it == "Scarf pattern #Knit20051#" || it == "Hat outside the topic" || it == "hatless20054" })
        tap(search, search.getString(R.string.user_tab))
        shows({ tab<SearchTabUserInsideSuperTopicFragment>(search) }, "hatter20052", "hatmaker20053")
        assertFalse("Hat pattern #Knit20051#" in texts(tab<SearchTabUserInsideSuperTopicFragment>(search)!!))
        tap(search, search.getString(R.string.real_time))
        shows({ tab<SearchTabRealtimeInsideSuperTopicFragment>(search) }, "Hat pattern #Knit20051#")
        assertFalse("hatmaker20053" in texts(tab<SearchTabRealtimeInsideSuperTopicFragment>(search)!!))
    }
}
