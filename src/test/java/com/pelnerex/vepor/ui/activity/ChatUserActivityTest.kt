package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.DirectMessageService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// A chat with one user as the user reaches it: a row of the Message tab tapped.
@RunWith(RobolectricTestRunner::class)
class ChatUserActivityTest {
    init {
        StandInApi.server
    }

    private val services = mutableListOf<ServiceController<*>>()

    @After
    fun stop() {
        // the services observe the app's event bus for good: a later test's chat must not reach them
        services.forEach { it.destroy() }
        stopKoin()
    }

    private val store get() = StandInApi.server.store

    /** Runs the looper (with its clock, for the app's delays) until [done]. */
    private fun until(done: () -> Boolean) = Screens.runUntil(20_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done() }

    /**
     * [uid] signed in, [peer] a user with [history] between them (odd lines from the peer): the
     * peer's row on the Message tab tapped, the chat shown and its DirectMessageService running.
     */
    private fun openChat(uid: Long, peer: Long, history: List<String>): ChatUserActivity {
        Screens.signedIn(uid, "me$uid")
        store.users.getOrPut(peer) { ApiStore.User(peer, "peer$peer", "peer$peer-pass", avatar = "$peer") }
        history.forEachIndexed { i, text -> if (i % 2 == 0) store.send(peer, uid, text, "") else store.send(uid, peer, text, "") }
        val main = Screens.mainScreen()
        Screens.tap(main, main.getString(R.string.main_tab_message))
        assertTrue(until { "peer$peer" in texts(main) })
        Screens.tap(main, "peer$peer")
        val chat = Robolectric.buildActivity(ChatUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(until { history.isEmpty() || history.last() in texts(chat) })
        services += Robolectric.buildService(DirectMessageService::class.java, started(chat, DirectMessageService::class.java)).create().startCommand(0, 1)
        return chat
    }

    /** The latest start of the service [type] (the main screen starts others too). */
    private fun started(activity: Activity, type: Class<*>) =
        generateSequence { shadowOf(activity).nextStartedService }.first { it.component!!.className == type.name }

    private fun shown(chat: Activity) = chat.findViewById<RecyclerView>(R.id.mSingleChatRv)

    @Test
    fun aMessageTabRowOpensTheChatWithItsHistoryAndItsOlderPages() {
        val lines = (1..45).map { "Line $it of ours" }
        val chat = openChat(15001, 15002, lines)
        // the first page is short of 30, so the next older one follows at once
        assertTrue(until { chat.chatAdapter.data.size == 40 })
        assertEquals("Line 6 of ours", chat.chatAdapter.data.last().text)
        // a pull on the list loads the oldest page, a further one finds no more and stops the pull
        chat.onRefresh()
        assertTrue(until { chat.chatAdapter.data.size == 45 })
        chat.onRefresh()
        assertTrue(until { !chat.findViewById<View>(R.id.mChatRefresh).isEnabled })
        assertEquals(lines.reversed(), chat.chatAdapter.data.map { it.text })
    }

    @Test
    fun aTypedTextIsSentToTheStandIn() {
        val chat = openChat(15003, 15004, listOf("Are you there?"))
        chat.findViewById<android.widget.EditText>(R.id.mInputEt).setText("Yes, here")
        chat.findViewById<View>(R.id.mRightSendBtn).performClick()
        assertTrue(until { store.messages.values.any { it.from == 15003L && it.to == 15004L && it.text == "Yes, here" } })
        assertTrue(until { chat.chatAdapter.data[0].let { it.text == "Yes, here" && it.msgStatus == 301 } })
    }
}
