/*
 * Drives the super topic community as the Mine tab opens it, with topics, follows and posts seeded
 * into the StandInApi server's store. Each test opens the community for one user through
 * Screens.superTopicCommunity, then switches tabs by tapping their titles and reads the tab's
 * fragment view through tab. Screens that the community starts are only recorded by Robolectric,
 * so the test builds them from the next started intent before checking them. Work queued for
 * LowNetWorkService is run by hand, and each test uses its own ids so that seeded data stays
 * apart.
 */
package com.pelnerex.vepor.ui.activity

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.webkit.WebView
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
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.fragment.SuperTopicAllFollowFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicSortFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicUsualVisitFragment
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
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder

// The super topic community as the Mine tab opens it: its followed, often visited, recommended,
// sort and mine tabs; the super topic search of the recommended tab and the related topics; my
// posts and followers from the mine tab's header.
// a tall screen, so that a list lays out every row it holds
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(RobolectricTestRunner::class)
class SuperTopicCommunityActivityTest {
    /**
     * Touches StandInApi.server so the server exists before any seeding.
     */
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /**
     * Keeps an existing user; a new one is named "st" plus the uid.
     */
    private fun user(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "st$uid", "st$uid-pass") }

    private fun topic(id: String, name: String, vararg followers: Long) =
        ApiStore.Topic(id, name, "About $name", followers.toMutableSet()).also { store.topics[id] = it }

    /** The view of [activity]'s fragment of type [F]. */
    private inline fun <reified F : Fragment> tab(activity: FragmentActivity): View? =
        activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.firstOrNull { it is F }?.view

    /** Waits until [view] shows every one of [wanted]. */
    private fun shows(view: () -> View?, vararg wanted: String) {
        // Re-reads the view on each poll because tab fragments can appear after a tap. A null view
        // counts as not shown.
        val shown = runUntil { view()?.let { texts(it).containsAll(wanted.toList()) } == true }
        assertTrue("${wanted.toList()} not among ${view()?.let { texts(it) }}", shown)
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: View, text: String): View {
        // Both the followed list and the tab share the mCommonItemRv id, so [list] is any view
        // holding that RecyclerView.
        val rows = list.findViewById<RecyclerView>(R.id.mCommonItemRv)
        // Only laid-out rows are searched, and first throws if none shows [text]. The tall screen
        // config keeps every row laid out.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.first { text in texts(it) }
    }

    @Test
    fun theCommunityListsMyFollowedTopicsTheirPostsAndMyPage() {
        // 20002 exists only to author posts that the other user's tabs should or should not show.
        user(20002)
        // 20001 follows Knit20001 only, and Yarn20001 is followed by 20002, so it stays out of
        // 20001's followed list.
        topic("knit20001", "Knit20001", 20001)
        topic("yarn20001", "Yarn20001", 20002)
        store.post(20002, "Scarf done #Knit20001#", 0, listOf())
        store.post(20002, "Spun wool #Yarn20001#", 0, listOf())
        store.post(20001, "My first row #Knit20001#", 0, listOf())
        // Opens the community signed in as 20001.
        val community = Screens.superTopicCommunity(20001, "st20001")
        // it opens on the followed topics
        shows({ tab<SuperTopicAllFollowFragment>(community) }, "Knit20001", "About Knit20001")
        // Checked over the whole activity, so no other tab may show the topic that is not
        // followed.
        assertFalse("Yarn20001" in texts(community))

        // The recommended tab shows posts of followed topics from anyone, 20001's own included.
        tap(community, "推荐")
        shows({ tab<SuperTopicHomeFragment>(community) }, "Scarf done #Knit20001#", "My first row #Knit20001#")
        // The Yarn20001 post must not show because 20001 does not follow that topic.
        assertFalse("Spun wool #Yarn20001#" in texts(community))

        tap(community, "我的")
        // Worked count: 20001 follows one topic, giving "Following 1 super topics". The tab lists
        // only 20001's own posts.
        shows({ tab<SuperTopicMineFragment>(community) }, "st20001", "Following 1 super topics", "My first row #Knit20001#")
        // The scarf post by 20002 is in a followed topic but not 20001's own, so the mine tab must
        // not show it.
        assertFalse("Scarf done #Knit20001#" in texts(community))
    }

    @Test
    fun aTopicTappedInTheFollowedListOpensItsPageAndThenShowsAmongTheOftenVisited() {
        topic("knit20003", "Knit20003", 20003)
        topic("yarn20003", "Yarn20003", 20003)
        val community = Screens.superTopicCommunity(20003, "st20003")
        shows({ tab<SuperTopicAllFollowFragment>(community) }, "Knit20003", "Yarn20003")
        // Opening a topic's page is what should record it as often visited.
        row(tab<SuperTopicAllFollowFragment>(community)!!, "Knit20003").performClick()
        // The page is built from the started intent, since the click only records it.
        val page = Robolectric.buildActivity(SuperTopicActivity::class.java, shadowOf(community).nextStartedActivity).setup().get()
        shows({ page.window.decorView }, "About Knit20003")

        // The often-visited tab is opened after the visit, so it reads the visit just made.
        tap(community, "经常访问")
        shows({ tab<SuperTopicUsualVisitFragment>(community) }, "Knit20003")
        // Yarn20003 is followed but never opened, so it must not count as visited.
        assertFalse("Yarn20003" in texts(tab<SuperTopicUsualVisitFragment>(community)!!))
    }

    @Test
    fun theFollowedListsButtonChecksInToTheTopic() {
        topic("knit20009", "Knit20009", 20009)
        val community = Screens.superTopicCommunity(20009, "st20009")
        shows({ tab<SuperTopicAllFollowFragment>(community) }, "Knit20009")
        // The row's add-friend button is reused here as the check-in button.
        row(tab<SuperTopicAllFollowFragment>(community)!!, "Knit20009").findViewById<View>(R.id.mCompositeItemAddFriendBtn).performClick()
        // last with a predicate throws if no LowNetWorkService start was recorded; earlier service
        // starts are skipped.
        val task = generateSequence { shadowOf(community).nextStartedService }.last { it.component!!.className == LowNetWorkService::class.java.name }
        // Flags 0 and start id 1 make the service handle the intent as one fresh start.
        Robolectric.buildService(LowNetWorkService::class.java, task).create().startCommand(0, 1)
        // The store must hold 20009's check-in before the row's state is checked.
        assertTrue(runUntil { 20009L in store.topics["knit20009"]!!.checkIns })
        // the button stays in its checked-in state once the stand-in has confirmed
        shows({ row(tab<SuperTopicAllFollowFragment>(community)!!, "Knit20009") }, community.getString(R.string.link))
    }

    @Test
    fun theSortTabShowsTheCategoriesPageWhoseTopicLinksOpenTheTopic() {
        val community = Screens.superTopicCommunity(20004, "st20004")
        tap(community, "分类")
        // The web view is not a direct child of its container, so the next line walks down to it.
        val container = tab<SuperTopicSortFragment>(community)!!.findViewById<ViewGroup>(R.id.mWebViewContainer)
        // Walks the chain of first children. The sequence ends at a non-group, and first throws if
        // no WebView lies on that chain.
        val web = generateSequence(container.getChildAt(0)) { (it as? ViewGroup)?.getChildAt(0) }.first { it is WebView } as WebView
        // The categories page loads this exact address when the tab opens.
        assertEquals("https://huati.weibo.cn", shadowOf(web).lastLoadedUrl)

        // a topic's link in the page leaves the web view for the topic's own screen
        val link = "https://huati.weibo.cn/p?scheme=" + URLEncoder.encode("sinaweibo://pageinfo?containerid=100808knit20004", "UTF-8")
        // true means the web view client handled the link itself instead of letting the page load
        // it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(link)))
        val opened = shadowOf(community).nextStartedActivity
        assertEquals(SuperTopicActivity::class.java.name, opened.component!!.className)
        // The container id is passed on exactly as the encoded link carried it.
        assertEquals("100808knit20004", opened.getStringExtra("CONTAINER_ID"))
    }

    /**
     * A minimal main-frame GET request with a gesture, enough for the client's
     * shouldOverrideUrlLoading.
     */
    private fun request(link: String) = object : WebResourceRequest {
        override fun getUrl() = android.net.Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    }

    @Test
    fun theRecommendTabsSearchFindsTheSuperTopicsOfAWordAndTheirRelatedOnes() {
        user(20006)
        // Crochet20005 and Yarn20005 share follower 20006, which is what makes Yarn20005 related.
        topic("crochet20005", "Crochet20005", 20006)
        topic("yarn20005", "Yarn20005", 20006)
        // Bake20005 has no follower and no matching name, so no search or relation reaches it.
        topic("bake20005", "Bake20005")
        // Crochet20005pro has no follower; the search is expected to find it only through its
        // name.
        topic("crochetpro20005", "Crochet20005pro")
        val community = Screens.superTopicCommunity(20005, "st20005")
        tap(community, "推荐")
        tab<SuperTopicHomeFragment>(community)!!.findViewById<View>(R.id.mSearchStatusBtn).performClick()
        val search = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(community).nextStartedActivity).setup().get()
        // setText then the GO editor action runs the search at once.
        search.findViewById<EditText>(R.id.mSearchEt).apply { setText("crochet20005") }.onEditorAction(EditorInfo.IME_ACTION_GO)
        // each topic found with its related topics (Yarn20005 shares a follower with Crochet20005)
        shows({ search.window.decorView }, "Crochet20005", "Crochet20005pro", "Yarn20005")
        // Bake20005 matches neither by name nor by relation, so it must not show.
        assertFalse("Bake20005" in texts(search))

        // the header of Crochet20005's card opens its related topics, the topic card its page
        val rows = search.findViewById<RecyclerView>(R.id.mSearchSuggestRv).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // Cards and headers are told apart by which view they hold; the header carries
        // search_item_label.
        rows.first { "Crochet20005" in texts(it) && it.findViewById<View>(R.id.search_item_label) != null }.findViewById<View>(R.id.search_item_label).performClick()
        // The related topics open in another SingleFragmentActivity, recorded as started by the
        // search screen.
        val related = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        shows({ related.window.decorView }, "Yarn20005")
        // Crochet20005pro only matched the word and shares no follower, so it is not related.
        assertFalse(texts(related).any { it == "Crochet20005pro" || it == "Bake20005" })

        // The topic card is the row holding status_container_btn, and the card for the same name
        // opens the page.
        rows.first { "Crochet20005" in texts(it) && it.findViewById<View>(R.id.status_container_btn) != null }.findViewById<View>(R.id.status_container_btn).performClick()
        // The page is asked for by container id, here the topic id behind the same prefix as the
        // sort tab's link.
        assertEquals("100808crochet20005", shadowOf(search).nextStartedActivity.getStringExtra("CONTAINER_ID"))
    }

    @Test
    fun theRecommendTabOfAUserWhoFollowsNoTopicShowsNoLoading() {
        // 26120 follows no topic, so the recommended tab gets an empty answer.
        val community = Screens.superTopicCommunity(26120, "st26120")
        tap(community, "推荐")
        // the tab tells its empty answer by a toast; its list shows (empty), not the loading
        assertTrue(runUntil(20_000) { Screens.latestToastText() == "请求的资源为空" && !Screens.pageLoading(tab<SuperTopicHomeFragment>(community)!!) })
    }

    @Test
    fun theRelatedTopicsOfATopicWithNoneShowNoLoading() {
        // followed by its one user, whose post the recommend tab shows: nothing shares a follower or a post with it
        topic("lone26110", "Lone26110", 26110)
        // The topic's one post comes from its one follower, so the recommend tab has something
        // while the related query finds nothing.
        store.post(26110, "Alone here #Lone26110#", 0, listOf())
        val community = Screens.superTopicCommunity(26110, "st26110")
        tap(community, "推荐")
        tab<SuperTopicHomeFragment>(community)!!.findViewById<View>(R.id.mSearchStatusBtn).performClick()
        val search = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(community).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.mSearchEt).apply { setText("lone26110") }.onEditorAction(EditorInfo.IME_ACTION_GO)
        shows({ search.window.decorView }, "Lone26110")
        // Clears earlier toasts so the one awaited below comes from the related screen.
        ShadowToast.reset()
        // With one topic there is a single row, so the first search_item_label is this topic's
        // header.
        search.findViewById<View>(R.id.search_item_label).performClick()
        val related = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        assertTrue(runUntil(20_000) { Screens.latestToastText() == "请求的资源为空" })
        // The related screen must show no loading once the empty answer has come.
        assertFalse(Screens.pageLoading(related.window.decorView))
    }

    @Test
    fun theMineTabsHeaderOpensMyPostsAndMyFollowers() {
        // 20008 follows 20007, so 20008 appears among 20007's followers.
        user(20008).also { store.follow(it.id, 20007) }
        topic("knit20007", "Knit20007", 20007)
        store.post(20007, "Cabled hat #Knit20007#", 0, listOf())
        // A post without a topic tag must stay out of the topic posts list.
        store.post(20007, "Not in a topic", 0, listOf())
        val community = Screens.superTopicCommunity(20007, "st20007")
        tap(community, "我的")
        shows({ tab<SuperTopicMineFragment>(community) }, "Cabled hat #Knit20007#")

        // The posts area starts a SingleFragmentActivity with 20007's topic posts.
        tab<SuperTopicMineFragment>(community)!!.findViewById<View>(R.id.mProfilePostsArea).performClick()
        val posts = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(community).nextStartedActivity).setup().get()
        shows({ posts.window.decorView }, "Cabled hat #Knit20007#")
        // Only the tagged post counts as a topic post.
        assertFalse("Not in a topic" in texts(posts))

        // The tab is looked up again because the earlier view reference may be stale after the
        // tap.
        tab<SuperTopicMineFragment>(community)!!.findViewById<View>(R.id.mProfileFollowersArea).performClick()
        val followers = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(community).nextStartedActivity).setup().get()
        shows({ followers.window.decorView }, "st20008")
    }
}
