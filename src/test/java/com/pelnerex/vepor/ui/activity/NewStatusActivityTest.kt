package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.amap.api.location.AMapLocation
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.PostStatusService
import android.app.NotificationManager
import app.di.BoxStoreHolder
import com.pelnerex.vepor.mvp.bean.Draft
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

// The composer of a new status, opened from the main screen's write button, and its send through PostStatusService.
@RunWith(RobolectricTestRunner::class)
class NewStatusActivityTest {
    init {
        StandInApi.server
    }

    /** The services the test ran, whose task loops end with it. */
    private val services = mutableListOf<android.app.Service>()

    /**
     * The kept services' task loops are ended first and the screens after them, so no sending task
     * outlives the test.
     */
    @After
    fun stop() {
        services.forEach { Screens.endTaskLoop(it) }
        Screens.end()
    }

    /**
     * This is a getter, not a stored value, so every read goes to the server's current store.
     */
    private val store get() = StandInApi.server.store

    /** [uid] signed in: the main screen, and the composer its write button opens. */
    private fun composer(uid: Long): Pair<Activity, NewStatusActivity> {
        Screens.signedIn(uid, "compose$uid")
        val main = Screens.mainScreen()
        // The composer is opened the way a user opens it, so it gets whatever extras the write
        // button's intent carries.
        main.findViewById<View>(R.id.mNewStatusBtn).performClick()
        // nextStartedActivity pops the intent that the click started, so a second call would not
        // return the same intent.
        return main to Robolectric.buildActivity(NewStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Taps [button] of [composer], lets [choose] act on the screen it opened, and hands that screen's answer back. */
    @Suppress("UNCHECKED_CAST")
    private fun pick(composer: Activity, button: Int, choose: (Activity) -> Unit) {
        composer.findViewById<View>(button).performClick()
        // The idle lets the click's posted work run before the started intent is read.
        ShadowLooper.idleMainLooper()
        val started = shadowOf(composer).nextStartedActivityForResult
        // The screen's class comes from the started intent's component, so this one helper serves
        // the mention, topic, scope, place, watermark and source screens alike.
        val screen = Robolectric.buildActivity(Class.forName(started.intent.component!!.className) as Class<Activity>, started.intent).setup().get()
        choose(screen)
        ShadowLooper.idleMainLooper()
        // The composer gets the child's own result code and intent as if the child had closed, and
        // the idle after it lets the composer apply them before the next step.
        shadowOf(composer).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        ShadowLooper.idleMainLooper()
    }

    /** Runs PostStatusService on the task the composer queued. */
    private fun send(composer: Activity) =
        generateSequence { shadowOf(composer).nextStartedService }.first { it.component!!.className == PostStatusService::class.java.name }
            .let { Robolectric.buildService(PostStatusService::class.java, it).create().startCommand(0, 1) }.also { services += it.get() }

    /**
     * Writes n PNG files into dir and returns their file Uris. Picture i is 10*i pixels wide and
     * 10 high, so pic1 is 10, pic2 is 20 and pic3 is 30, and the uploaded widths show which file
     * was sent in which place.
     */
    private fun pictures(dir: File, n: Int) = (1..n).map { i ->
        val f = File(dir, "pic$i.png")
        f.outputStream().use { Bitmap.createBitmap(10 * i, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Uri.fromFile(f)
    }

    @Test
    fun aNewStatusWithPicturesMentionTopicScopePlaceWatermarkAndSourceIsSentAndShowsOnHome() {
        // 12002 must exist and be followed by 12001 so that the mention screen lists friend12002.
        store.users.getOrPut(12002) { ApiStore.User(12002, "friend12002", "x") }
        store.follow(12001, 12002)
        val (main, composer) = composer(12001)
        GlobalApp.currentAccount!!.followDeveloper = true
        composer.findViewById<EditText>(R.id.mInputEt).setText("Three pictures ")

        // pictures: the picker answers three, the first is dragged behind the second, the third removed
        shadowOf(composer.application).grantPermissions("android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        composer.findViewById<View>(R.id.mImageAddBtn).performClick()
        val picker = shadowOf(composer).nextStartedActivityForResult
        // The picker screen is never run: its result is handed to the composer directly, with the
        // chosen Uris under the extra_result_selection key.
        shadowOf(composer).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", ArrayList(pictures(composer.cacheDir, 3))))
        val grid = composer.findViewById<RecyclerView>(R.id.mAddingImageRv)
        // The idle lets the grid bind its holders, because findViewHolderForAdapterPosition
        // returns null for items that have not been laid out.
        ShadowLooper.idleMainLooper()
        val drag = composer.getImageAdapter().draggableModule
        // Start, move and end mimic a drag of the item at 0 onto the item at 1, so pic1, pic2,
        // pic3 becomes pic2, pic1, pic3.
        drag.onItemDragStart(grid.findViewHolderForAdapterPosition(0)!!)
        drag.onItemDragMoving(grid.findViewHolderForAdapterPosition(0)!!, grid.findViewHolderForAdapterPosition(1)!!)
        drag.onItemDragEnd(grid.findViewHolderForAdapterPosition(1)!!)
        ShadowLooper.idleMainLooper()
        // After the swap, position 2 holds pic3, so this delete leaves pic2 then pic1, which also
        // fixes the upload order checked after the send.
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.mImageDelete).performClick()
        assertEquals(listOf("pic2.png", "pic1.png"), composer.imagePaths.map { it.substringAfterLast('/') })

        // The mention and topic screens load their lists, so the test waits for the name to show
        // before tapping it.
        pick(composer, R.id.mAtBtn) { Screens.runUntil { "friend12002" in Screens.texts(it) }; Screens.tap(it, "friend12002") }
        pick(composer, R.id.mAddLinkBtn) { Screens.runUntil { "Cats" in Screens.texts(it) }; Screens.tap(it, "Cats") }
        pick(composer, R.id.mShareScopeContainer) {
            // the scopes show once their list has loaded
            assertTrue(Screens.runUntil { it.getString(R.string.share_scope_fan) in Screens.texts(it) })
            Screens.tap(it, it.getString(R.string.share_scope_fan))
        }
        pick(composer, R.id.mChooseLocationContainer) {
            // the device's location, as the location service reports it
            (it as ChooseNearbyLocationActivity).onLocationChanged(AMapLocation("gps").apply { latitude = 31.23; longitude = 121.47 })
            Screens.runUntil { "Hill Park" in Screens.texts(it) }
            // a pull reloads the list and then ends its spinner
            val pull = it.findViewById<SwipeRefreshLayout>(R.id.mSearchRefresh)
            pull.isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            assertTrue(Screens.runUntil { !pull.isRefreshing && "Hill Park" in Screens.texts(it) })
            Screens.tap(it, "Hill Park")
        }
        // The value is kept before the watermark screen opens so that the check below can see it
        // change; the test relies on the last option not being the current one.
        val watermark = GlobalApp.appSetting.watermarkType
        pick(composer, R.id.mWatermarkBtn) { Screens.tap(it, Screens.texts(it).last()); it.onBackPressed() }
        pick(composer, R.id.mChangeSourceBtn) {
            // The source options load later, and the first one starting with "session" is chosen;
            // the sent status's source is later checked up to its first space.
            Screens.runUntil { Screens.texts(it).any { t -> t.startsWith("session") } }
            Screens.tap(it, Screens.texts(it).first { t -> t.startsWith("session") })
            it.onBackPressed()
        }
        // The mention and topic screens append "@friend12002 " and "#Cats# " to the typed text,
        // and the place name and the scope label show on the composer.
        assertTrue(Screens.texts(composer).containsAll(listOf("Three pictures @friend12002 #Cats# ", "Hill Park", composer.getString(R.string.scope_fans_visible))))
        assertTrue(GlobalApp.appSetting.watermarkType != watermark)

        composer.findViewById<View>(R.id.mSendBtn).performClick()
        val service = send(composer)
        // the progress notification while it sends
        assertEquals(composer.getString(R.string._place_holder_posting_status, 1),
            shadowOf(shadowOf(service.get()).lastForegroundNotification).contentTitle)
        assertTrue(Screens.runUntil(20_000) { store.statuses.values.any { it.uid == 12001L && it.text.startsWith("Three pictures") } })
        // The last matching status of 12001 is the one that was just sent.
        val sent = store.statuses.values.last { it.uid == 12001L }
        // Widths 20 and 10 show that the sent pictures are pic2 then pic1, in the grid's dragged
        // order, with pic3 left out.
        assertEquals(listOf(20, 10), sent.pics.map { store.uploads[it.toLong()]!!.width })
        assertEquals(listOf(10, "P002", "session"), listOf(sent.visible, sent.place, sent.source.substringBefore(' ')))
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Three pictures @friend12002 #Cats#") != null })
    }

    @Test
    fun aFirstStatusFromAnEmptyHomeShowsItsCardOnceInPlaceOfTheEmptyPage() {
        // 12007 follows nobody and has posted nothing: Home shows its empty page
        val (main, composer) = composer(12007)
        val empty = main.getString(R.string.status_list_empty)
        // The test waits for the empty page before typing, so that the card later replaces a shown
        // empty page and not a list that is still loading.
        assertTrue(Screens.runUntil(20_000) { Screens.texts(main).any { empty in it } })
        composer.findViewById<EditText>(R.id.mInputEt).setText("My very first status")
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        send(composer)
        assertTrue(Screens.runUntil(20_000) { store.statuses.values.any { it.uid == 12007L } })
        // its card shows in place of the empty page, sent (no waiting label left), and once
        val list = main.findViewById<RecyclerView>(R.id.mWeiboItemRv)
        // cards is rebuilt from the attached children on every call, so it sees the list as it
        // stands after each pass of runUntil.
        val cards = { (0 until list.childCount).map { Screens.texts(list.getChildAt(it)) }.filter { t -> t.any { "My very first status" in it } } }
        val waiting = main.getString(R.string.filter_waiting)
        // All three must hold at once: a card with the text exists, no card still carries the
        // waiting label, and the empty text is gone.
        assertTrue(Screens.runUntil(20_000) { cards().isNotEmpty() && cards().none { waiting in it } && Screens.texts(main).none { empty in it } })
        // Exactly one card, so the sent status does not show twice.
        assertEquals(1, cards().size)
    }

    /** The drafts of [uid] in the app's store. */
    private fun drafts(uid: Long) = BoxStoreHolder.boxStore.boxFor(Draft::class.java).all.filter { it.currentUid == "$uid" }

    @Test
    fun aRefusedSendStaysADraftWithTheFailureNotificationAndLeavingWithTextAsksToSaveOne() {
        store.post(12003, "Said it before", 0, listOf())
        val (_, composer) = composer(12003)
        composer.findViewById<EditText>(R.id.mInputEt).setText("Said it before")
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        val service = send(composer)
        // the stand-in refuses a text its author has already posted
        val notified = { shadowOf(service.get().getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()?.let { shadowOf(it).contentTitle } }
        // the draft is stored first, the failure notified after it
        assertTrue(Screens.runUntil(20_000) { drafts(12003).any { it.type == 3L } && notified() == composer.getString(R.string.notify_draft_failed) })
        assertEquals("Said it before", drafts(12003).single().status.target.content)
        // 12003 still has only the status posted before, so the refused send added none.
        assertEquals(1, store.statuses.values.count { it.uid == 12003L })

        // A second composer is opened for the same user while the failed draft stays in the box.
        val (_, again) = composer(12003)
        again.findViewById<EditText>(R.id.mInputEt).setText("Keep this for later")
        // With text in the box, a back press asks what to do instead of closing, and tapping the
        // save label stores the draft and finishes.
        again.onBackPressed()
        Screens.tap(again, again.getString(R.string.draft_save))
        assertTrue(again.isFinishing)
        // The failed draft stays first and the newly saved one follows it with type 1.
        assertEquals(listOf(3L, 1L), drafts(12003).map { it.type })
        assertEquals("Keep this for later", drafts(12003).last().status.target.content)
    }

    @Test
    fun aComposerOpenedForASuperTopicPostsIntoIt() {
        Screens.signedIn(12004, "compose12004")
        val main = Screens.mainScreen()
        // the extras SuperTopicActivity.openNewStatus (its post box) opens the composer with
        val composer = Robolectric.buildActivity(NewStatusActivity::class.java, Intent(main, NewStatusActivity::class.java)
            .putExtra("SUPER_TOPIC_NAME", "#Cats[超话]#").putExtra("SUPER_TOPIC_ID", "cats")).setup().get()
        // append, not setText, keeps the topic prefix the composer has already put in the box, so
        // the sent text is the prefix, a space and the typed words.
        composer.findViewById<EditText>(R.id.mInputEt).text!!.append("purring all day")
        composer.findViewById<View>(R.id.mSendBtn).performClick()
        send(composer)
        assertTrue(Screens.runUntil(20_000) { store.statuses.values.any { it.uid == 12004L } })
        val sent = store.statuses.values.last { it.uid == 12004L }
        // The status's topic is the id passed as SUPER_TOPIC_ID.
        assertEquals(listOf("cats", "#Cats[超话]# purring all day"), listOf(sent.topic, sent.text))
    }

    @Test
    fun anEmptyComposerClosesAtOnceAndADiscardedTextLeavesNoDraft() {
        val (_, empty) = composer(12005)
        // An empty composer finishes on back without asking.
        empty.onBackPressed()
        assertTrue(empty.isFinishing)

        val (_, composer) = composer(12005)
        composer.findViewById<EditText>(R.id.mInputEt).setText("Never mind")
        composer.onBackPressed()
        // With text in the box, the composer stays open behind the save-or-discard question.
        assertTrue(!composer.isFinishing)
        Screens.tap(composer, composer.getString(R.string.draft_discard))
        assertTrue(composer.isFinishing)
        // Discarding stores nothing for 12005.
        assertEquals(listOf<Draft>(), drafts(12005))
    }

    @Test
    fun nineOfElevenPicturesShowAndThePopupOfAllRemovesOne() {
        val (_, composer) = composer(12006)
        shadowOf(composer.application).grantPermissions("android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        composer.findViewById<View>(R.id.mImageAddBtn).performClick()
        shadowOf(composer).receiveResult(shadowOf(composer).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("extra_result_selection", ArrayList(pictures(composer.cacheDir, 11))))
        ShadowLooper.idleMainLooper()
        // nine in the grid, no add slot, the ninth telling of the two more
        val grid = composer.findViewById<RecyclerView>(R.id.mAddingImageRv)
        // The grid holds only nine items and no add slot, although eleven pictures were chosen.
        assertEquals(9, grid.adapter!!.itemCount)
        // "+2" is the 11 − 9 pictures that the grid does not show.
        assertTrue("+2" in Screens.texts(grid))
        // Tapping the ninth cell opens the popup of all pictures.
        grid.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // the popup lists all eleven; its delete button on the first removes it from the composer
        val popup = (0 until grid.rootView.findViewById<ViewGroup>(android.R.id.content).childCount)
            .map { grid.rootView.findViewById<ViewGroup>(android.R.id.content).getChildAt(it) }.last()
        val all = popup.findViewById<RecyclerView>(R.id.mAddingImageRv)
        // The title is formatted with 11, the number of pictures attached.
        assertEquals(listOf(composer.resources.getString(R.string.attached_image, 11)), listOf(popup.findViewById<android.widget.TextView>(R.id.mTitle).text.toString()))
        all.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.mImageDelete).performClick()
        ShadowLooper.idleMainLooper()
        // The delete at popup position 1 leaves pic2 through pic11, so pic1 was removed from the
        // composer's own list.
        assertEquals((2..11).map { "pic$it.png" }, composer.imagePaths.map { it.substringAfterLast('/') })
        // Ten pictures remain and nine show, so the ninth cell now reads "+1".
        assertTrue("+1" in Screens.texts(grid))
    }
}
