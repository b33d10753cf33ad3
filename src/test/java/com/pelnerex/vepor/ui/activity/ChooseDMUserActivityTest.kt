package com.pelnerex.vepor.ui.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.AccountCredential
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.service.LowNetWorkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

// Sharing into a direct message: the share popup's in-app item, a user chosen in ChooseDMUserActivity.
// A status from its Home card, a profile from its page's menu, a picture from the image viewer.
@RunWith(RobolectricTestRunner::class)
class ChooseDMUserActivityTest {
    init {
        StandInApi.server
    }

    private val services = mutableListOf<ServiceController<*>>()

    @After
    fun stop() {
        services.forEach { it.destroy() }
        Screens.end()
    }

    private val store get() = StandInApi.server.store

    private fun until(done: () -> Boolean) = Screens.runUntil(20_000) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done() }

    /** Runs LowNetWorkService on each task [activity] queued since the last call. */
    private fun runLowNetWorkTasks(activity: Activity) {
        generateSequence { shadowOf(activity).nextStartedService }.filter { it.component!!.className == LowNetWorkService::class.java.name }
            .forEach { services += Robolectric.buildService(LowNetWorkService::class.java, it).create().startCommand(0, 1) }
    }

    @Test
    fun aStatusSharedFromItsCardArrivesAsAMessageToTheChosenUser() {
        Screens.signedIn(15101, "sharer15101")
        store.users.getOrPut(15102) { ApiStore.User(15102, "friend15102", "friend15102-pass", avatar = "15102") }
        store.follow(15101, 15102)
        val status = store.post(15101, "Worth a direct message", 0, listOf())
        val main = Screens.mainScreen()
        assertTrue(until { Screens.homeCard(main, "Worth a direct message") != null })
        Screens.tap(Screens.homeCard(main, "Worth a direct message")!!, "⋯")
        Screens.tap(main, main.getString(R.string.status_menu_share))
        Screens.tap(main, main.getString(R.string.share_to_vepor_app))
        val chooser = Robolectric.buildActivity(ChooseDMUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(until { "friend15102" in texts(chooser) })
        Screens.tap(chooser, "friend15102")
        Screens.tap(chooser, "确定")
        // the share is queued from a background coroutine: each task is run as it comes
        assertTrue(until {
            runLowNetWorkTasks(chooser)
            store.messages.values.any { it.from == 15101L && it.to == 15102L && it.text.endsWith("/status/${status.id}") }
        })
    }

    @Test
    fun aNameTypedOnTheKeyboardNarrowsTheChooserToThatUser() {
        val main = homeWithFriend(24030, 24031, 24032, "Find me a friend")
        Screens.tap(Screens.homeCard(main, "Find me a friend")!!, "⋯")
        Screens.tap(main, main.getString(R.string.status_menu_share))
        Screens.tap(main, main.getString(R.string.share_to_vepor_app))
        val chooser = Robolectric.buildActivity(ChooseDMUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(until { "friend24032" in texts(chooser) })
        // a keyboard composes the word letter by letter and commits it (its done key): the commit
        // gives the box the text it already shows
        val keyboard = chooser.findViewById<EditText>(R.id.mSearchEt).onCreateInputConnection(EditorInfo())
        "friend24031".indices.forEach { keyboard.setComposingText("friend24031".take(it + 1), 1) }
        keyboard.commitText("friend24031", 1)
        val list = chooser.findViewById<View>(R.id.mMentionUserRv)
        assertTrue(until { texts(list).let { "friend24031" in it && "friend24032" !in it } })
    }

    /** [uid] signed in, following its friend [friend] (whom the chooser lists) and [author], who posted [text]: the main screen once its card shows. */
    private fun homeWithFriend(uid: Long, friend: Long, author: Long, text: String, pictures: List<String> = listOf()): MainActivity {
        // signed in as the stand-in's sign-in leaves it, with the access token the chat's pictures need
        Screens.signedIn(uid, "sharer$uid").apply {
            credential = AccountCredential(accessToken = gsid)
            BoxStoreHolder.boxStore.boxFor(Account::class.java).put(this)
            GlobalApp.setCurrentAccount(this)
        }
        listOf(friend, author).forEach {
            store.users.getOrPut(it) { ApiStore.User(it, "friend$it", "friend$it-pass", avatar = "$it", created = 1) }
            store.follow(uid, it)
        }
        store.post(author, text, 0, pictures)
        val main = Screens.mainScreen()
        assertTrue(until { Screens.homeCard(main, text) != null })
        return main
    }

    /**
     * [friend] chosen in the chooser [intent] opens, the share confirmed ([before] that), its tasks run
     * until [arrived] and the app holds no message to [friend] as sending (302) any more.
     */
    private fun sendTo(intent: Intent, friend: Long, before: () -> Unit = {}, arrived: () -> Boolean) {
        assertEquals(ChooseDMUserActivity::class.java.name, intent.component!!.className)
        val chooser = Robolectric.buildActivity(ChooseDMUserActivity::class.java, intent).setup().get()
        assertTrue(until { "friend$friend" in texts(chooser) })
        Screens.tap(chooser, "friend$friend")
        before()
        Screens.tap(chooser, "确定")
        val box = BoxStoreHolder.boxStore.boxFor(ChatMessage::class.java)
        assertTrue(until { runLowNetWorkTasks(chooser); arrived() && box.all.none { it.withUid == friend && it.msgStatus == 302 } })
    }

    /** The chat with [friend], from its row on [main]'s Message tab, once it shows [shown]. */
    private fun chatWith(main: MainActivity, friend: Long, shown: (ChatUserActivity) -> Boolean): ChatUserActivity {
        Screens.tap(main, main.getString(R.string.main_tab_message))
        assertTrue(until { "friend$friend" in texts(main) })
        Screens.tap(main, "friend$friend")
        val chat = Robolectric.buildActivity(ChatUserActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(until { shown(chat) })
        return chat
    }

    /** The chooser that the share menu opens on the page of the author of [main]'s Home card showing [text] (its avatar tapped). */
    private fun shareProfile(main: MainActivity, text: String): Intent {
        Screens.homeCard(main, text)!!.findViewById<View>(R.id.iv_avatar).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(until { profile.findViewById<TextView>(R.id.mFansCount).text != profile.getString(R.string.please_insert_count) })
        profile.findViewById<View>(R.id.mMoreIcon).performClick()
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Screens.tap(profile, profile.getString(R.string.profile_menu_share))
        Screens.tap(profile, profile.getString(R.string.share_to_vepor_app))
        return shadowOf(profile).nextStartedActivity
    }

    @Test
    fun aProfileSharedFromItsPageArrivesAsAMessageAndShowsAsItsCard() {
        val main = homeWithFriend(24001, 24002, 24003, "Meet my page")
        sendTo(shareProfile(main, "Meet my page"), 24002) {
            store.messages.values.any { it.from == 24001L && it.to == 24002L && it.text.endsWith("/u/24003") }
        }
        // the chat draws it as the shared user's card, once: the copy kept while it was sent is gone
        val chat = chatWith(main, 24002) { "friend24003" in texts(it) }
        assertEquals(listOf(806 to 301), chat.chatAdapter.data.map { it.type to it.msgStatus })
    }

    @Test
    fun aShareTheStandInRefusesStaysAsAFailedMessage() {
        val main = homeWithFriend(24007, 24008, 24009, "Pass my page on")
        val chooser = shareProfile(main, "Pass my page on")
        // the friend's account is gone by the time the share is sent: the app keeps it as failed (303)
        val box = BoxStoreHolder.boxStore.boxFor(ChatMessage::class.java)
        sendTo(chooser, 24008, before = { store.users.remove(24008L) }) { box.all.any { it.withUid == 24008L && it.msgStatus == 303 } }
        assertTrue(store.messages.values.none { it.from == 24007L })
    }

    @Test
    fun aPictureSharedFromTheImageViewerArrivesAsAPictureMessage() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val fid = store.nextId().also { store.uploads[it] = ApiStore.Upload(it, 24006, png.toByteArray(), 30, 20) }
        val main = homeWithFriend(24004, 24005, 24006, "A view to pass on", listOf("$fid"))
        shadowOf(main.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the device's media store keeps the stored picture in the file its data column names (the
        // host's own file descriptors cannot be closed on this JDK, so the test opens that file)
        val stored = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")
        shadowOf(main.contentResolver).registerOutputStreamSupplier(stored) {
            main.contentResolver.query(stored, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)!!
                .use { it.moveToFirst(); File(it.getString(0)) }.apply { parentFile!!.mkdirs() }.outputStream()
        }
        Screens.homeCard(main, "A view to pass on")!!.findViewById<View>(R.id.msgPic).performClick()
        val viewer: Dialog = ShadowDialog.getLatestDialog()
        fun images(v: View): List<ImageView> = if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOfNotNull(v as? ImageView)
        assertTrue(until { images(viewer.window!!.decorView).any { it.drawable != null } })
        images(viewer.window!!.decorView).first { it.drawable != null }.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(main, main.getString(R.string.pic_menu_share))
        Screens.tap(main, main.getString(R.string.share_to_vepor_app))
        viewer.dismiss()
        var started: Intent? = null
        assertTrue(until { shadowOf(main).nextStartedActivity?.also { started = it } != null })
        sendTo(started!!, 24005) { store.messages.values.any { it.from == 24004L && it.to == 24005L && it.fid.isNotEmpty() } }
        val sent = store.messages.values.last { it.from == 24004L && it.to == 24005L }
        assertEquals(listOf(30, 20), store.uploads[sent.fid.toLong()]!!.let { listOf(it.width, it.height) })
        // the chat draws it as a picture row
        val chat = chatWith(main, 24005) { it.chatAdapter.data.isNotEmpty() }
        assertEquals(listOf(Triple(802, sent.fid.toLong(), 301)), chat.chatAdapter.data.map { Triple(it.type, it.fid, it.msgStatus) })
    }
}
