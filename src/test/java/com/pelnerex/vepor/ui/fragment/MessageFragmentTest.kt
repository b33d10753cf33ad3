/*
 * Checks the Message tab against conversations seeded in StandInApi's store. Messages are sent
 * between users before the main screen opens, the tab is selected by its label, and rows are found
 * by the name they show. The first test reads a row's unread badge, its time's width and the
 * intent a row tap starts. The second starts from the empty text, adds a message and calls the
 * fragment's onRefresh. It then deletes the conversation through the long-press menu and
 * LowNetWorkService, which it runs by hand from its captured start intent.
 */
package com.pelnerex.vepor.ui.fragment

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.activity.ChatUserActivity
import com.pelnerex.vepor.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

// The Message tab of the main screen: the direct-message conversations from the stand-in, their
// unread badges, refresh, opening a chat and deleting every message with a user.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, for the row's time
class MessageFragmentTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    /** A user of the stand-in who writes to the signed-in one (with an avatar, as every real user has). */
    private fun peer(uid: Long) = store.users.getOrPut(uid) { ApiStore.User(uid, "msg$uid", "msg$uid-pass", avatar = "msg$uid.jpg") }

    /** The main screen of [uid] with its Message tab shown. */
    private fun messageTab(uid: Long): MainActivity {
        Screens.signedIn(uid, "msg$uid")
        val main = Screens.mainScreen()
        Screens.tap(main, "消息")
        return main
    }

    /** The conversation row of the Message tab that shows [name]. */
    private fun row(main: Activity, name: String): View {
        val list = main.findViewById<RecyclerView>(R.id.mMessageInboxRv)
        // Only attached children are searched, so the row must be on screen; first throws when no
        // row shows the name.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { name in texts(it) }
    }

    @Test
    fun theConversationsShowWithTheirUnreadBadgesAndATapOpensTheChat() {
        // Two messages from 14002 to 14001 and one from 14001 to 14003, which the asserts below
        // read as two unread on the 14002 row and no badge on the 14003 row.
        store.send(peer(14002).id, 14001, "Hello from 14002", "")
        store.send(14002, 14001, "Are you there", "")
        store.send(14001, peer(14003).id, "I wrote to 14003", "")
        val main = messageTab(14001)
        assertTrue(Screens.runUntil(20_000) { texts(main).containsAll(listOf("msg14002", "Are you there", "msg14003")) })
        assertEquals("消息", main.findViewById<TextView>(R.id.mMessageToolbarTitle).text.toString())
        assertTrue(Screens.badgeShown(row(main, "msg14002").findViewById(R.id.item_message_v2_msgview)))
        // its time shows whole beside the badge
        val time = row(main, "msg14002").findViewById<TextView>(R.id.item_message_v2_info_tv)
        // measureText gives a real width only because the class runs in NATIVE graphics mode.
        assertTrue(time.width >= time.paint.measureText(time.text.toString()))
        assertFalse(row(main, "msg14003").findViewById<View>(R.id.item_message_v2_msgview).isShown)

        row(main, "msg14002").performClick()
        val chat = shadowOf(main).nextStartedActivity
        assertEquals(ChatUserActivity::class.java.name, chat.component!!.className)
        // The chat gets the peer as a SimpleUser under MESSAGE_USER_ENTITY and the unread count, 2
        // here, under UNREAD_CHAT_COUNT; the 0 is only the fallback for a missing extra.
        assertEquals(14002L, chat.getParcelableExtra<SimpleUser>("MESSAGE_USER_ENTITY")!!.id)
        assertEquals(2, chat.getIntExtra("UNREAD_CHAT_COUNT", 0))
    }

    @Test
    fun aPullShowsANewConversationAndALongTapDeletesEveryMessageWithThatUser() {
        val main = messageTab(14004)
        assertTrue(Screens.runUntil(20_000) { "暂无消息" in texts(main) })
        store.send(peer(14005).id, 14004, "Late hello", "")
        (main.supportFragmentManager.fragments.first { it is MessageFragment } as MessageFragment).onRefresh()
        assertTrue(Screens.runUntil(20_000) { "msg14005" in texts(main) })

        row(main, "msg14005").performLongClick()
        // The long press posts its menu to the main looper; idling it lets the menu show before
        // its label is tapped.
        ShadowLooper.idleMainLooper()
        Screens.tap(main, "删除会话")
        // Several services may have been started; the sequence drains them all and keeps the last
        // LowNetWorkService intent, which startCommand then runs so the delete reaches the store.
        val task = generateSequence { shadowOf(main).nextStartedService }.last { it.component!!.className == LowNetWorkService::class.java.name }
        Robolectric.buildService(LowNetWorkService::class.java, task).create().startCommand(0, 1)
        assertTrue(Screens.runUntil { store.messages.values.none { it.from == 14005L && it.to == 14004L } })
        assertTrue("暂无消息" in texts(main))
    }
}
