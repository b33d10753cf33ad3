/*
 * Drives ProfileActivity under Robolectric against the in-memory store of StandInApi.server. Each
 * test seeds users, follows, posts, likes or groups in that store, opens the page the way a user
 * would, and then asserts on views and on the store. Most tests open the page through
 * profileFromAvatar, which goes from a Home card's avatar to the intent it started. Work the page
 * hands to NetWorkService or LowNetWorkService does not run by itself: the tests take the started
 * intent from the shadow activity and start the service themselves, so store changes appear only
 * after that step. waitFor keeps advancing the main looper's clock, which the page's delayed
 * loading needs, and Screens.end clears shared screen state after every test.
 */
package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.adapter.ProfileAlbumAdapter
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.fragment.ProfileAlbumFragment
import com.pelnerex.vepor.ui.fragment.ProfileCardFragment
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment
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

// A user's page as the user reaches it: the avatar on a Home card opens it; its header, its tabs
// and its menu.
@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {
    /**
     * Reads StandInApi.server so it is initialised before any test body touches its store or opens
     * a screen. JUnit builds a new instance of this class for each test method.
     */
    init {
        StandInApi.server
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun stop() = Screens.end()

    /**
     * A getter, so each read goes through StandInApi.server at that moment rather than keeping a
     * value from construction.
     */
    private val store get() = StandInApi.server.store

    /** Runs the looper, the clock moving on (the page waits before it loads), until [done] holds. */
    private fun waitFor(done: () -> Boolean) = Screens.runUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    /**
     * [viewer] signed in, following [target] (user<target>), who posted [text]: the avatar of that Home
     * card opens the target's page, shown once its header has loaded.
     */
    private fun profileFromAvatar(viewer: Long, target: Long, text: String = "Hello from $target"): ProfileActivity {
        // getOrPut keeps an existing user with this id untouched. The name user<target> is what
        // the header assertions look for.
        store.users.getOrPut(target) { ApiStore.User(target, "user$target", "pass", created = System.currentTimeMillis()) }
        Screens.signedIn(viewer, "viewer$viewer")
        // This follow is also why the header later shows the followed label and a fans count of 1,
        // as the first test checks.
        store.follow(viewer, target)
        store.post(target, text, 0, listOf())
        val main = Screens.mainScreen()
        // Home loads asynchronously, so the card is polled for, with a 20 000 ms limit, before its
        // avatar is clicked.
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, text) != null })
        Screens.homeCard(main, text)!!.findViewById<View>(R.id.iv_avatar).performClick()
        // The click only records a started intent on main's shadow. The profile activity exists
        // only once that intent is built and set up here.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The fans count starts out as the please_insert_count text. Its change marks the header
        // as loaded, and waitFor keeps moving the clock until then.
        assertTrue(waitFor { profile.findViewById<TextView>(R.id.mFansCount).text != profile.getString(R.string.please_insert_count) })
        return profile
    }

    /** The view of [profile]'s tab that the fragment [F] shows. */
    private inline fun <reified F : Fragment> tab(profile: ProfileActivity): View =
        profile.supportFragmentManager.fragments.filterIsInstance<F>().first().requireView()

    /** The NetWorkService start [activity] asked for (a follow or unfollow). */
    private fun netWorkTask(activity: Activity) =
        generateSequence { shadowOf(activity).nextStartedService }.first { it.component!!.className == NetWorkService::class.java.name }

    /**
     * Follow state round trip: the first click on the follow button asks for confirmation before
     * unfollowing, while the second click follows again with no prompt.
     */
    @Test
    fun theAvatarOpensTheHeaderWhichUnfollowsAndFollows() {
        val profile = profileFromAvatar(17001, 17002)
        val header = texts(profile)
        assertTrue(header.toString(), header.containsAll(listOf("user17002", profile.getString(R.string.followed))))
        assertEquals("1", profile.findViewById<TextView>(R.id.mFansCount).text.toString())

        profile.findViewById<View>(R.id.mFollowStateBtn).performClick()
        // Idling the looper for 50 ms lets the confirmation popup appear before Screens.tap looks
        // for its unfollow entry.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Screens.tap(profile, profile.getString(R.string.friendship_unfollow))
        // This one created service instance is kept and reused below, so both requests pass
        // through the same NetWorkService object.
        val service = Robolectric.buildService(NetWorkService::class.java, netWorkTask(profile)).create().startCommand(0, 1)
        assertTrue(waitFor { !store.isFollowing(17001, 17002) })

        profile.findViewById<View>(R.id.mFollowStateBtn).performClick()
        // withIntent hands the new follow request to the same service, which is started again with
        // id 2.
        service.withIntent(netWorkTask(profile)).startCommand(0, 2)
        assertTrue(waitFor { store.isFollowing(17001, 17002) })
        // The store change does not prove the header was updated, so the followed label is awaited
        // separately.
        assertTrue(waitFor { profile.getString(R.string.followed) in texts(profile) })
    }

    @Test
    fun theStatusesTabShowsTheUsersStatusesAndLoadsMore() {
        // 54 older posts, plus the newest one posted by profileFromAvatar, make 55 statuses in
        // all. That is the count the last assertion waits for after the list's end is reached.
        repeat(54) { store.post(17004, "Older status $it", 0, listOf()) }
        val profile = profileFromAvatar(17003, 17004, "Newest status")
        val pager = profile.findViewById<ViewPager>(R.id.mContentViewPager)
        // The statuses tab, titled by R.string.play, is the page the pager opens on.
        assertEquals(profile.getString(R.string.play), pager.adapter!!.getPageTitle(pager.currentItem))
        val list = tab<ProfileStatusFragment>(profile).findViewById<RecyclerView>(R.id.mCommonItemRv)
        assertTrue(waitFor { texts(list).any { "Newest status" in it } })
        // the list's end: its load-more row asks for the next page
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(waitFor { (list.adapter as TimeLineAdapter).data.size == 55 })
    }

    @Test
    fun aVisitIsRecordedInTheAppsStore() {
        // Opening the page is all it takes to write the visit. The assertion expects exactly one
        // record for viewer 17005: the visited id stored as the text "17006", with a count of 1.
        profileFromAvatar(17005, 17006)
        val records = BoxStoreHolder.boxStore.boxFor(VisitedUserRecord::class.java).all.filter { it.userId == 17005L }
        assertEquals(listOf("17006" to 1L), records.map { it.visitedUserIdStr to it.visitedCount })
    }

    /** Shows [profile]'s tab titled [title] (from the profile's menu labels) and returns its list. */
    private inline fun <reified F : Fragment> showTab(profile: ProfileActivity, title: Int): RecyclerView {
        val pager = profile.findViewById<ViewPager>(R.id.mContentViewPager)
        // Picks the first page whose adapter title equals the string resource. A title no page
        // carries makes first throw NoSuchElementException.
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == profile.getString(title) }
        // Idling with no time limit lets the pager create the newly selected page's fragment, so
        // tab<F> can find it and its view.
        ShadowLooper.idleMainLooper()
        return tab<F>(profile).findViewById(R.id.mCommonItemRv)
    }

    @Test
    fun theAlbumTabShowsTheUsersPicturesAndLoadsMore() {
        // 25 picture ids, 17800001 to 17800025, posted five to a status: five statuses of five
        // pictures each.
        val pics = (1..25).map { "${17_800_000L + it}" }
        pics.chunked(5).forEach { store.post(17008, "Five pictures", 0, it) }
        val profile = profileFromAvatar(17007, 17008)
        val list = showTab<ProfileAlbumFragment>(profile, R.string.setting)
        val album = list.adapter as ProfileAlbumAdapter
        // The album is awaited at 20 pictures before scrolling, and at 25 after the load-more.
        assertTrue(waitFor { album.data.size == 20 })
        // The last status posted holds 17800021 to 17800025, which is what reversed().take(5)
        // yields. Both sides are sorted so that only the set is compared and not the order within
        // that status. Names are taken after the last slash of each big picture URL.
        assertEquals(pics.reversed().take(5).sorted(), album.data.take(5).map { it.albumPic!!.getPicBig()!!.substringAfterLast('/') }.sorted())
        list.scrollToPosition(album.itemCount - 1)
        assertTrue(waitFor { album.data.size == 25 })
    }

    @Test
    fun theCardTabShowsTheStatusesTheUserLikedAndLoadsMore() {
        store.users.getOrPut(17029) { ApiStore.User(17029, "user17029", "pass") }
        // post returns the new status, and 17010 likes its id, so 17010's card tab has 25 liked
        // statuses written by someone else.
        repeat(25) { store.like(17010, store.post(17029, "Liked card status $it", 0, listOf()).id) }
        val profile = profileFromAvatar(17009, 17010, "Own card status")
        val list = showTab<ProfileCardFragment>(profile, R.string.gender)
        assertTrue(waitFor { texts(list).any { "Liked card status" in it } })
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(waitFor { (list.adapter as TimeLineAdapter).data.size == 25 })
        // The target's own post, which profileFromAvatar used to open the page, must be absent:
        // the tab lists liked statuses, not authored ones.
        assertTrue((list.adapter as TimeLineAdapter).data.none { "Own card status" in it.text })
    }

    @Test
    fun theCardTabOfAUserWhoLikedNothingShowsNoLoading() {
        // This target has liked nothing, so the card tab's request comes back empty.
        val profile = profileFromAvatar(26101, 26102)
        showTab<ProfileCardFragment>(profile, R.string.gender)
        // the tab tells its empty answer by a toast; its list shows (empty), not the loading
        assertTrue(waitFor { Screens.latestToastText() == "请求的资源为空" && !Screens.pageLoading(tab<ProfileCardFragment>(profile)) })
    }

    /** Opens [profile]'s menu (the toolbar's more icon) and taps its entry [entry]. */
    private fun menu(profile: ProfileActivity, entry: Int) {
        profile.findViewById<View>(R.id.mMoreIcon).performClick()
        // Each 50 ms idle lets first the popup open, and then the tapped entry's action run,
        // before the caller goes on.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Screens.tap(profile, profile.getString(entry))
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }

    /** The service [profile] started last with its queued task, run. */
    private fun runLowNetWorkTask(profile: Activity) {
        // last drains the whole queue of started services and keeps the most recent
        // LowNetWorkService start. Earlier starts are thrown away along with the rest of the
        // queue.
        val intent = generateSequence { shadowOf(profile).nextStartedService }.last { it.component!!.className == LowNetWorkService::class.java.name }
        // A new service instance per call, started with id 1.
        Robolectric.buildService(LowNetWorkService::class.java, intent).create().startCommand(0, 1)
    }

    /** The view [id] of the popup shown over [activity]. */
    private fun <V : View> popupView(activity: Activity, id: Int): V =
        activity.findViewById<View>(android.R.id.content).findViewById(id)

    @Test
    fun theMenuSetsARemark() {
        val profile = profileFromAvatar(17011, 17012)
        menu(profile, R.string.profile_menu_remark)
        popupView<EditText>(profile, R.id.mEnterText).setText("Climbing partner")
        popupView<View>(profile, R.id.mConfirmBtn).performClick()
        // The remark reaches the store only once the LowNetWorkService request queued by the
        // confirm button is run here.
        runLowNetWorkTask(profile)
        // Remarks are keyed by the (viewer, target) pair.
        assertTrue(waitFor { store.remarks[17011L to 17012L] == "Climbing partner" })
        // The page's currentUser gets the remark too, and that is awaited apart from the store.
        assertTrue(waitFor { profile.currentUser!!.remark == "Climbing partner" })
    }

    @Test
    fun theMenuAddsTheUserToFriendGroups() {
        // Two groups owned by viewer 17013, with ids from store.nextId. They are put in the store
        // before the page opens, so the group popup lists them.
        val groups = listOf("Hikers", "Neighbours").map { ApiStore.Group(store.nextId(), 17013, it).also { g -> store.groups[g.id] = g } }
        val profile = profileFromAvatar(17013, 17014)
        menu(profile, R.string.group_manage)
        assertTrue(waitFor { "Neighbours" in texts(profile) })
        Screens.tap(profile, "Neighbours")
        popupView<View>(profile, R.id.mConfirmBtn).performClick()
        runLowNetWorkTask(profile)
        assertTrue(waitFor { 17014L in groups[1].members })
        // Only the tapped group gains the member. The other group keeps an empty set.
        assertEquals(setOf<Long>(), groups[0].members)
    }

    @Test
    fun aNewUsersFirstGroupFromTheMenusGroupPopup() {
        // Viewer 17030 owns no groups, so the popup only offers to create one.
        val profile = profileFromAvatar(17030, 17031)
        menu(profile, R.string.group_manage)
        assertTrue(waitFor { "新建分组" in texts(profile) })
        Screens.tap(profile, "新建分组")
        // The new group's name goes into a second popup, which has its own input and confirm ids,
        // apart from the group list's mConfirmBtn.
        popupView<EditText>(profile, R.id.et_input).setText("Climbing club")
        popupView<View>(profile, R.id.tv_confirm).performClick()
        // The created group appears in the list and is then tapped to select it.
        assertTrue(waitFor { "Climbing club" in texts(profile) })
        Screens.tap(profile, "Climbing club")
        popupView<View>(profile, R.id.mConfirmBtn).performClick()
        runLowNetWorkTask(profile)
        // single fails if zero groups, or more than one, were written for this owner.
        val group = store.groups.values.single { it.owner == 17030L }
        assertEquals("Climbing club", group.name)
        assertTrue(waitFor { 17031L in group.members })
    }

    @Test
    fun theMenuBlocksTheUser() {
        val profile = profileFromAvatar(17015, 17016)
        menu(profile, R.string.profile_menu_block)
        // Blocking asks for confirmation first.
        Screens.tap(profile, profile.getString(R.string.confirm))
        runLowNetWorkTask(profile)
        assertTrue(waitFor { (17015L to 17016L) in store.blocks })
        // The block also removed the follow that profileFromAvatar set up. This is checked at once
        // because the block itself was already awaited.
        assertTrue(!store.isFollowing(17015, 17016))
        // following holds text, and "false" is the value expected after the block.
        assertTrue(waitFor { profile.currentUser!!.following == "false" })
    }

    @Test
    fun theMenuReportsTheUserOnTheReportPage() {
        val profile = profileFromAvatar(17017, 17018)
        menu(profile, R.string.profile_menu_report)
        // The report entry starts WebViewActivity directly, with no service. Its LOGIN_VERIFY_URL
        // extra carries rid set to the target's id and type=3.
        val report = shadowOf(profile).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, report.component!!.className)
        assertTrue(report.getStringExtra("LOGIN_VERIFY_URL")!!.contains("rid=17018&type=3"))
    }

    @Test
    fun theMenuSharesTheProfilesLink() {
        val profile = profileFromAvatar(17019, 17020)
        menu(profile, R.string.profile_menu_share)
        Screens.tap(profile, profile.getString(R.string.share_copy_link))
        // Copy link writes to the system clipboard. Its first clip item is read back and must
        // start with @user17020 and a space, and end with the /u/17020 path.
        val clip = (profile.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val text = clip.getItemAt(0).text.toString()
        assertTrue(text, text.startsWith("@user17020 ") && text.endsWith("/u/17020"))
    }

    @Test
    fun theMenuSearchesWithinTheUsersStatuses() {
        // A second user, whose post contains the same word, shows that the search is limited to
        // 17026's statuses.
        store.users.getOrPut(17028) { ApiStore.User(17028, "user17028", "pass") }
        store.post(17028, "Granite ridges at dawn", 0, listOf()) // another user's: not among the results
        store.post(17026, "Granite slabs all day", 0, listOf())
        val profile = profileFromAvatar(17027, 17026)
        menu(profile, R.string.search_short)
        // The search menu entry starts SingleFragmentActivity, which is built from that intent to
        // host the search.
        val search = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // IME_ACTION_GO sends the typed word, as the keyboard's go key would.
        search.findViewById<EditText>(R.id.mSearchEt).apply { setText("Granite") }.onEditorAction(EditorInfo.IME_ACTION_GO)
        // The match and the result header naming one match are awaited together.
        assertTrue(waitFor { "Granite slabs all day" in texts(search) && "在 TA 的微博中找到 1 条相关微博" in texts(search) })
        assertTrue("Granite ridges at dawn" !in texts(search))
    }

    @Test
    fun theMessageButtonStartsTheChatWithTheUser() {
        val profile = profileFromAvatar(17021, 17022)
        profile.findViewById<View>(R.id.mMessageBtn).performClick()
        val chat = shadowOf(profile).nextStartedActivity
        assertEquals(ChatUserActivity::class.java.name, chat.component!!.className)
        // The chat is started with a SimpleUser parcelable whose id is the target's.
        assertEquals(17022L, chat.getParcelableExtra<SimpleUser>("MESSAGE_USER_ENTITY")!!.id)
    }

    @Test
    fun anAtNameOnACardOpensThatUsersPageByItsNameAlone() {
        // 17024 is neither followed nor following. The mention in 17023's own post is the only
        // link to it.
        store.users.getOrPut(17024) { ApiStore.User(17024, "named17024", "pass", created = System.currentTimeMillis()) }
        Screens.signedIn(17023, "viewer17023")
        store.post(17023, "Ask @named17024 about it", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Ask @named") != null })
        // The status text is a Spanned with exactly one ClickableSpan, the mention; single fails
        // if it has none or several.
        val text = Screens.homeCard(main, "Ask @named")!!.findViewById<TextView>(R.id.status_content)
        (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }.single().onClick(text)
        val intent = shadowOf(main).nextStartedActivity
        // The intent carries an empty USER_ID and only the screen name, so the page has to resolve
        // the user by name.
        assertEquals("" to "named17024", intent.getStringExtra("USER_ID") to intent.getStringExtra("USER_SCREEN_NAME"))
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        // currentUser's id becoming 17024 shows that the name was resolved, and the msg_to_him
        // label marks the header as shown.
        assertTrue(waitFor { profile.currentUser?.id == 17024L && profile.getString(R.string.msg_to_him) in texts(profile) })
    }

    @Test
    fun theMineTabsHeaderOpensTheOwnPageWithoutCardTabButtonsOrVisit() {
        Screens.signedIn(17025, "self17025")
        val main = Screens.mainScreen()
        Screens.tap(main, "我")
        main.findViewById<View>(R.id.mUserInfoHeader).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val pager = profile.findViewById<ViewPager>(R.id.mContentViewPager)
        // The pager's adapter may not be set right away, so it is awaited before any titles are
        // read.
        assertTrue(waitFor { pager.adapter != null })
        // The own page has three tabs, titled play, video and setting, in that order. The
        // gender-titled card tab is absent.
        assertEquals(listOf(R.string.play, R.string.video, R.string.setting).map { profile.getString(it) },
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(0, pager.currentItem)
        // The message and follow buttons are hidden on the own page.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.mMessageBtn, R.id.mFollowStateBtn).map { profile.findViewById<View>(it).visibility })
        // Viewing one's own page writes no visit record for that user.
        assertEquals(listOf<VisitedUserRecord>(), BoxStoreHolder.boxStore.boxFor(VisitedUserRecord::class.java).all.filter { it.userId == 17025L })
    }
}
