/*
 * Covers two repost paths from the Home tab against the store of StandInApi.server. The first
 * opens RepostStatusActivity from a card's repost area, inserts a comment, opens the emoticon
 * panel, checks the with-comment box and sends. That send only queues a PostStatusService start,
 * which the test creates and starts itself. The second opens a status's detail, finds another
 * user's repost in its nested lists and takes the card menu's quick repost, which goes through
 * NetWorkService instead. Both tests wait for the repost in the store and then for its card on
 * Home.
 */
package com.pelnerex.vepor.ui.activity

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.CheckBox
import android.widget.EditText
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.service.PostStatusService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// Reposting a status of the Home tab: the repost composer opened from its card, sent by PostStatusService.
@RunWith(RobolectricTestRunner::class)
class RepostStatusActivityTest {
    init {
        StandInApi.server
    }

    /** The services the test ran, whose task loops end with it. */
    private val services = mutableListOf<android.app.Service>()

    @After
    fun stop() {
        services.forEach { Screens.endTaskLoop(it) }
        Screens.end()
    }

    private val store get() = StandInApi.server.store

    @Test
    fun aCardsRepostAreaRepostsWithACommentThroughPostStatusService() {
        Screens.signedIn(12010, "repost12010")
        store.users.getOrPut(12011) { ApiStore.User(12011, "author12011", "x") }
        store.follow(12010, 12011)
        val original = store.post(12011, "Worth passing on", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Worth passing on") != null })
        Screens.homeCard(main, "Worth passing on")!!.findViewById<View>(R.id.mRepostArea).performClick()
        val composer = Robolectric.buildActivity(RepostStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Waits for the input to take focus before the comment is inserted at the start of its
        // text.
        Screens.runUntil { composer.findViewById<EditText>(R.id.mInputEt).isFocused }
        composer.findViewById<EditText>(R.id.mInputEt).text!!.insert(0, "Read this")
        // its ☺ opens the emoticon panel
        Screens.tap(composer, composer.getString(R.string.icon_emotion))
        assertTrue(composer.findViewById<View>(R.id.mFaceVp).isShown)
        // With the box checked, the repost's text is also posted as a comment on the original, as
        // the commentsOf assertion checks.
        composer.findViewById<CheckBox>(R.id.mWithComment).isChecked = true
        Screens.tap(composer, composer.getString(R.string.icon_draft_action_send))
        val start = generateSequence { shadowOf(composer).nextStartedService }.first { it.component!!.className == PostStatusService::class.java.name }
        // get() returns the service object, which is kept so stop can end its task loop.
        services += Robolectric.buildService(PostStatusService::class.java, start).create().startCommand(0, 1).get()
        assertTrue(Screens.runUntil(20_000) { store.statuses.values.any { it.uid == 12010L && it.repostOf == original.id } })
        // User 12010 has posted nothing else, so its last status is the repost.
        val repost = store.statuses.values.last { it.uid == 12010L }
        // Only the typed comment at the start is checked; whatever follows it is not.
        assertTrue(repost.text.startsWith("Read this"))
        assertEquals(listOf(repost.text), store.commentsOf(original.id).map { it.text })
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, repost.text) != null })
    }

    @Test
    fun theQuickRepostOfARepostCardInTheDetailRepostsAtOnceThroughNetWorkService() {
        Screens.signedIn(12012, "quick12012")
        store.users.getOrPut(12013) { ApiStore.User(12013, "author12013", "x") }
        store.users.getOrPut(12014) { ApiStore.User(12014, "reposter12014", "x") }
        store.follow(12012, 12013)
        val original = store.post(12013, "Quick to pass on", 0, listOf())
        // The extra last argument makes this post by 12014 a repost of the original.
        store.post(12014, "So true", 0, listOf(), original.id)
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Quick to pass on") != null })
        Screens.homeCard(main, "Quick to pass on")!!.performClick()
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the repost tab lists the other user's repost; its card's menu holds the quick repost
        assertTrue(Screens.runUntil(20_000) { "So true" in Screens.texts(detail) })
        // The whole window is searched because the detail's pager pages are themselves list items
        // that contain the text.
        repostItem(detail.window.decorView, "So true")!!.performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(detail, detail.getString(R.string.choice_get_quick_share))
        val task = generateSequence { shadowOf(detail).nextStartedService }.first { it.component!!.className == NetWorkService::class.java.name }
        Robolectric.buildService(NetWorkService::class.java, task).create().startCommand(0, 1)
        assertTrue(Screens.runUntil(20_000) { store.statuses.values.any { it.uid == 12012L && it.repostOf == original.id } })
        // A quick repost of a repost has no text of its own: it carries //@, the reposter's name,
        // a colon and the reposted text.
        assertEquals("//@reposter12014:So true", store.statuses.values.last { it.uid == 12012L }.text)
        // the Home list shows it
        assertTrue(Screens.runUntil { Screens.homeCard(main, "//@reposter12014:So true") != null })
    }

    /** The item of the innermost list under [root] that shows [text] (the pager's pages are list items too). */
    private fun repostItem(root: View, text: String): View? {
        // Children are searched first, depth first, so the innermost matching item wins over an
        // outer page that also contains the text.
        val inner = (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { repostItem(g.getChildAt(it), text) } }
        // A view counts only when its direct parent is a RecyclerView and its texts include the
        // string. Returns null when nothing matches.
        return inner ?: root.takeIf { it.parent is RecyclerView && text in Screens.texts(it) }
    }
}
