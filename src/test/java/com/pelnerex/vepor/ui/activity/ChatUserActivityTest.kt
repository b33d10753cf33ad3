package com.pelnerex.vepor.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.AccountCredential
import com.matisse.ui.activity.matisse.MatisseActivity
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.service.DirectMessageService
import com.pelnerex.vepor.service.LowNetWorkService
import app.di.BoxStoreHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.TimeZone
import java.util.concurrent.TimeUnit

// A chat with one user as the user reaches it: a row of the Message tab tapped, or a profile's message button.
@RunWith(RobolectricTestRunner::class)
class ChatUserActivityTest {
    init {
        StandInApi.server
    }

    private val chats = mutableListOf<ActivityController<ChatUserActivity>>()
    private val services = mutableListOf<ServiceController<*>>()

    @After
    fun stop() {
        // a chat's end stops its service's polling; the services observe the app's event bus for
        // good, so a later test's chat must not reach them
        services.forEach { it.destroy() }
        Screens.end()
    }

    private val store get() = StandInApi.server.store

    /** Runs the looper (with its clock, for the app's delays) until [done]. */
    private fun until(done: () -> Boolean) = Screens.runUntil(20_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done() }

    /**
     * [uid] signed in, [peer] a user with [history] between them (odd lines from the peer): the
     * peer's row on the Message tab tapped, the chat shown and its DirectMessageService running.
     */
    private fun openChat(uid: Long, peer: Long, history: List<String>): ChatUserActivity {
        // signed in as the stand-in's sign-in leaves it, with the access token it hands out
        Screens.signedIn(uid, "me$uid").apply {
            credential = AccountCredential(accessToken = gsid)
            BoxStoreHolder.boxStore.boxFor(Account::class.java).put(this)
            GlobalApp.setCurrentAccount(this)
        }
        store.users.getOrPut(peer) { ApiStore.User(peer, "peer$peer", "peer$peer-pass", avatar = "$peer") }
        history.forEachIndexed { i, text -> if (i % 2 == 0) store.send(peer, uid, text, "") else store.send(uid, peer, text, "") }
        val main = Screens.mainScreen().also { this.main = it }
        Screens.tap(main, main.getString(R.string.main_tab_message))
        assertTrue(until { "peer$peer" in texts(main) })
        Screens.tap(main, "peer$peer")
        val chat = Robolectric.buildActivity(ChatUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { chats += it }.get()
        assertTrue(until { chat.chatAdapter.data.isNotEmpty() })
        services += Robolectric.buildService(DirectMessageService::class.java, started(chat, DirectMessageService::class.java)).create().startCommand(0, 1)
        return chat
    }

    /** The main screen the last [openChat] went through. */
    private lateinit var main: Activity

    /**
     * Leaves the chat with [peer] and opens it again from the Message tab's row; the app's new
     * start of DirectMessageService reaches the one still running.
     */
    private fun reopenChat(peer: Long): ChatUserActivity {
        chats.removeAt(chats.lastIndex).pause().stop().destroy()
        Screens.tap(main, "peer$peer")
        val chat = Robolectric.buildActivity(ChatUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { chats += it }.get()
        assertTrue(until { chat.chatAdapter.data.isNotEmpty() })
        services.last { it.get() is DirectMessageService }.withIntent(started(chat, DirectMessageService::class.java)).startCommand(0, 2)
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
        // the loading popup shown while the first page loaded is gone
        assertFalse(chat.getString(R.string.loading) in texts(chat))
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
        send(chat, "Yes, here")
        assertTrue(until { store.messages.values.any { it.from == 15003L && it.to == 15004L && it.text == "Yes, here" } })
        assertTrue(until { chat.chatAdapter.data[0].let { it.text == "Yes, here" && it.msgStatus == 301 } })
        // an emoticon from the panel that the emoji button opens
        Screens.tap(chat, chat.getString(R.string.emoji))
        (chat.findViewById<ViewPager>(R.id.mFaceVp).getChildAt(0) as RecyclerView).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(chat, "发送")
        assertTrue(until { store.messages.values.any { it.from == 15003L && it.text == "[微笑]" } })
    }

    /** Types [text] and taps send, as the user does. */
    private fun send(chat: Activity, text: String) {
        chat.findViewById<EditText>(R.id.mInputEt).setText(text)
        Screens.tap(chat, "发送")
    }

    /** Long-presses the row of the chat's [index]th message (the list has a header above them). */
    private fun longPress(chat: ChatUserActivity, index: Int) {
        shown(chat).findViewHolderForAdapterPosition(index + 1)!!.itemView.performLongClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aPickedPictureIsUploadedAndSent() {
        val chat = openChat(15005, 15006, listOf("Send me the photo"))
        shadowOf(chat.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        chat.findViewById<View>(R.id.mLeftBtn).performClick()
        val picker = shadowOf(chat).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, picker.intent.component!!.className)
        // the picker answers with the chosen picture's uri
        val png = File(chat.cacheDir, "photo15005.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", arrayListOf(Uri.fromFile(png))))
        assertTrue(until { store.messages.values.any { it.from == 15005L && it.to == 15006L && it.fid.isNotEmpty() } })
        val sent = store.messages.values.last { it.from == 15005L }
        assertEquals(40, store.uploads[sent.fid.toLong()]!!.width)
        assertTrue(until { chat.chatAdapter.data[0].let { it.type == 802 && it.msgStatus == 301 } })
    }

    @Test
    fun aSendTheStandInRefusesIsMarkedFailedAndItsResendArrives() {
        val chat = openChat(15007, 15008, listOf("Write back"))
        // the peer's account is gone for a while: the stand-in refuses the message
        val peer = store.users.remove(15008L)!!
        send(chat, "Sorry, late")
        assertTrue(until { chat.chatAdapter.data[0].msgStatus == 303 })
        store.users[15008L] = peer
        longPress(chat, 0)
        Screens.tap(chat, chat.getString(2131755799))
        assertTrue(until { store.messages.values.any { it.from == 15007L && it.text == "Sorry, late" } })
        assertTrue(until { chat.chatAdapter.data[0].msgStatus == 301 })
    }

    @Test
    fun aFailedSendStaysInTheReopenedChatAndItsResendShowsOnceAfterTheNextReopen() {
        openChat(26500, 26501, listOf("Call me"))
        val peer = store.users.remove(26501L)!!
        send(chats.last().get(), "Missed you")
        assertTrue(until { chats.last().get().chatAdapter.data[0].msgStatus == 303 })
        store.users[26501L] = peer
        val chat = reopenChat(26501)
        val failed = chat.chatAdapter.data.filter { it.text == "Missed you" }
        assertEquals(listOf(303), failed.map { it.msgStatus })
        longPress(chat, chat.chatAdapter.data.indexOf(failed[0]))
        Screens.tap(chat, chat.getString(2131755799))
        assertTrue(until { store.messages.values.any { it.from == 26500L && it.text == "Missed you" } })
        assertTrue(until { failed[0].msgStatus == 301 })
        val again = reopenChat(26501)
        assertEquals(listOf("Missed you", "Call me"), again.chatAdapter.data.map { it.text })
    }

    @Test
    fun aMessageThePeerSendsArrivesByPolling() {
        val chat = openChat(15009, 15010, listOf("Ping"))
        store.send(15010, 15009, "Pong from afar", "")
        assertTrue(until { "Pong from afar" in texts(chat) })
    }

    @Test
    fun twoMessagesArrivingInOnePollShowOnceEachNewestLast() {
        val chat = openChat(15023, 15024, listOf("Tell me two things"))
        synchronized(store) {
            store.send(15024, 15023, "First thing", "")
            store.send(15024, 15023, "Second thing", "")
        }
        assertTrue(until { "Second thing" in texts(chat) })
        // the next polls (every 4 s) ask from one past the newest message they brought: a third
        // message comes alone, the two before it not again
        store.send(15024, 15023, "Third thing", "")
        assertTrue(until { "Third thing" in texts(chat) })
        assertEquals(listOf("Third thing", "Second thing", "First thing", "Tell me two things"), chat.chatAdapter.data.map { it.text })
    }

    /** Runs LowNetWorkService on the task the chat queued last. */
    private fun lowNetWorkTask(chat: Activity) {
        services += Robolectric.buildService(LowNetWorkService::class.java, started(chat, LowNetWorkService::class.java)).create().startCommand(0, 1)
    }

    @Test
    fun theRowMenuDeletesAMessageAndReportsAReceivedOne() {
        val chat = openChat(15011, 15012, listOf("Cheap watches here", "Who are you?"))
        val spam = store.messages.values.last { it.from == 15012L && it.to == 15011L }
        longPress(chat, 1)
        Screens.tap(chat, chat.getString(R.string.chat_menu_complain))
        lowNetWorkTask(chat)
        assertTrue(until { store.reports.any { it["r_uid"] == "15012" && it["rid"] == "${spam.id}" && it["by"] == "15011" } })

        val mine = store.messages.values.last { it.from == 15011L && it.to == 15012L }
        longPress(chat, 0)
        Screens.tap(chat, chat.getString(R.string.chat_menu_delete))
        assertEquals(listOf("Cheap watches here"), chat.chatAdapter.data.map { it.text })
        lowNetWorkTask(chat)
        assertTrue(until { mine.id !in store.messages && "私信已删除" in Screens.toastTexts() })
    }

    @Test
    fun deletingTheLastMessageClearsTheLocalHistoryWithTheUser() {
        val chat = openChat(15013, 15014, listOf("Hi there"))
        store.users.remove(15014L)
        send(chat, "Lost words")
        assertTrue(until { chat.chatAdapter.data[0].msgStatus == 303 })
        val box = BoxStoreHolder.boxStore.boxFor(ChatMessage::class.java)
        assertTrue(box.all.any { it.withUid == 15014L && it.text == "Lost words" })
        longPress(chat, 1)
        Screens.tap(chat, chat.getString(R.string.chat_menu_delete))
        longPress(chat, 0)
        Screens.tap(chat, chat.getString(R.string.chat_menu_delete))
        assertTrue(chat.chatAdapter.data.isEmpty())
        assertFalse(box.all.any { it.withUid == 15014L })
    }

    @Test
    fun aSharedStatusAndASharedProfileInTheChatOpenThem() {
        store.users.getOrPut(15017) { ApiStore.User(15017, "shown15017", "shown15017-pass") }
        val status = store.post(15016, "A status worth sharing", 0, listOf())
        val chat = openChat(15015, 15016, listOf("https://m.example.cn/status/${status.id}", "Thanks", "https://m.example.cn/u/15017"))
        // the newest row is the profile's card, the oldest (scrolled to) the status's
        assertTrue(until { "shown15017" in texts(chat) })
        shown(chat).scrollToPosition(3)
        assertTrue(until { "A status worth sharing" in texts(chat) })
        shown(chat).findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.mStatusContent).performClick()
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(chat).nextStartedActivity).setup().get()
        assertTrue(until { "A status worth sharing" in texts(detail) })
        shown(chat).scrollToPosition(1)
        ShadowLooper.idleMainLooper()
        shown(chat).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mProfileCardContainer).performClick()
        assertEquals("15017", shadowOf(chat).nextStartedActivity.getStringExtra("USER_ID"))
    }

    @Test
    fun aPictureThePeerSentIsAPictureRowOfTheHistory() {
        val fid = store.nextId()
        store.uploads[fid] = ApiStore.Upload(fid, 15020, ByteArray(16), 40, 30)
        store.send(15020, 15019, "分享图片", "$fid")
        val chat = openChat(15019, 15020, listOf("Nice, isn't it?"))
        assertTrue(until { chat.chatAdapter.data.any { it.type == 2 && it.fid == fid } })
        assertTrue(until { shown(chat).findViewHolderForAdapterPosition(2)?.itemView?.findViewById<View>(R.id.iv_image) != null })
    }

    @Test
    fun aProfilesMessageButtonOpensTheChatWithItsHistory() {
        store.users.getOrPut(24021) { ApiStore.User(24021, "peer24021", "peer24021-pass", created = 1) }
        Screens.signedIn(24020, "me24020")
        store.follow(24020, 24021)
        store.post(24021, "Write to me any time", 0, listOf())
        store.send(24021, 24020, "Hello over there", "")
        store.send(24020, 24021, "Hi back", "")
        val main = Screens.mainScreen()
        assertTrue(until { Screens.homeCard(main, "Write to me any time") != null })
        Screens.homeCard(main, "Write to me any time")!!.findViewById<View>(R.id.iv_avatar).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(until { profile.findViewById<TextView>(R.id.mFansCount).text != profile.getString(R.string.please_insert_count) })
        profile.findViewById<View>(R.id.mMessageBtn).performClick()
        val chat = Robolectric.buildActivity(ChatUserActivity::class.java, shadowOf(profile).nextStartedActivity).setup().also { chats += it }.get()
        assertTrue(until { chat.chatAdapter.data.size == 2 })
        assertEquals(listOf("Hi back", "Hello over there"), chat.chatAdapter.data.map { it.text })
        assertTrue("peer24021" in texts(chat))
    }

    @Test
    fun aMessageOfTwoMinutesAgoIsLabelledSoOnADeviceOutsideUtcPlus8() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            // the peer answers 2 minutes ago to a line of 10 minutes ago: its time row shows, relative
            val now = System.currentTimeMillis()
            store.nextId().let { store.messages[it] = ApiStore.Message(it, 15025, 15026, "Still there?", now - 600_000) }
            store.nextId().let { store.messages[it] = ApiStore.Message(it, 15026, 15025, "Back now", now - 121_000) }
            val chat = openChat(15025, 15026, listOf())
            assertTrue(until { "Back now" in texts(chat) })
            assertTrue(until { "2分钟前" in texts(chat) })
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
