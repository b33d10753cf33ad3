/*
 * Drives the share popup end to end under Robolectric, against the StandInApi server. Each test
 * signs a user in through Screens, puts a post or user into the server's store, and opens the
 * popup from a Home card, a profile page or the picture viewer. It taps a popup item by its string
 * resource, then reads the intent the activity started from that activity's shadow. Each test has
 * its own uid, so lookups such as the last status by that uid find only its own rows.
 */
package com.pelnerex.vepor.widget

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.activity.ChooseDMUserActivity
import com.pelnerex.vepor.ui.activity.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

// The share popup (ShareBottomPopup): a status from a Home card's menu, a profile from its page's
// menu and a picture from the image viewer, each to a direct message (the chooser of its
// recipient), to the system share sheet and to the other apps it names. Users 23040-23059.
@RunWith(RobolectricTestRunner::class)
class ShareBottomPopupTest {
    /**
     * Reading StandInApi.server makes it get evaluated as each test instance is built, before any
     * test step runs.
     */
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    /**
     * Both are getters, so each use reads the server's store and the application anew rather than
     * keeping what existed at construction.
     */
    private val store get() = StandInApi.server.store
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each check first runs the main-looper tasks due within the next 50 ms and only then
     * evaluates done. Results that come from posted work, such as a loaded picture, can therefore
     * appear between checks.
     */
    private fun waitFor(done: () -> Boolean) = Screens.runUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    /** [uid] signed in, having posted [text] (with [pictures]): the main screen once its card shows. */
    private fun home(uid: Long, text: String, pictures: List<String> = listOf()): Activity {
        Screens.signedIn(uid, "share$uid")
        store.post(uid, text, 0, pictures)
        val main = Screens.mainScreen()
        // The card is found by its text alone, so each test posts text that no other card on the
        // screen shows.
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, text) != null })
        return main
    }

    /** The share popup of the card showing [text], from its menu, and its item [item] tapped. */
    private fun shareStatus(main: Activity, text: String, item: Int) {
        // Taps the card's menu glyph. homeCard must still find the card, or the !! fails the test
        // here.
        Screens.tap(Screens.homeCard(main, text)!!, "⋯")
        Screens.tap(main, main.getString(R.string.status_menu_share))
        Screens.tap(main, main.getString(item))
    }

    /** An app of [pkg] installed on the device. */
    private fun installed(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg }
    })

    /** The intent the system share sheet was asked to offer. */
    private fun Intent.shared(): Intent {
        // The system share sheet is started as ACTION_CHOOSER, with the intent it offers wrapped
        // in EXTRA_INTENT; this unwraps that intent for the checks.
        assertEquals(Intent.ACTION_CHOOSER, action)
        return getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun aStatusGoesToADirectMessageTheShareSheetAndAnAppItNames() {
        val main = home(23041, "Worth sharing today")
        // statuses is a TreeMap keyed by ids from nextId(), which only grow, so the last match is
        // the newest post by 23041.
        val status = store.statuses.values.last { it.uid == 23041L }
        shareStatus(main, "Worth sharing today", R.string.share_to_vepor_app)
        // nextStartedActivity removes the start it returns, so each later read sees only
        // activities started after it.
        val dm = shadowOf(main).nextStartedActivity
        assertEquals(ChooseDMUserActivity::class.java.name, dm.component!!.className)
        // SHARE_TYPE tells the chooser what is shared: 0 for a status here, 1 for a profile and 2
        // for a picture in the tests below.
        assertEquals(0, dm.getIntExtra("SHARE_TYPE", -1))
        assertEquals(status.id, dm.getParcelableExtra<Status>("DETAIL_STATUS")!!.id)

        shareStatus(main, "Worth sharing today", R.string.share_with_system)
        val text = shadowOf(main).nextStartedActivity.shared().getStringExtra(Intent.EXTRA_TEXT)!!
        // The text is the author's name ("share" plus uid, from home), a fullwidth colon, the
        // status text and a space, then a link ending in "/" and the status id.
        assertTrue(text, text.startsWith("share23041：Worth sharing today ") && text.endsWith("/${status.id}"))

        // The package must be installed before its item is tapped; otherwise the popup refuses
        // with a toast, as the next test shows for another app.
        installed("com.tencent.mm")
        shareStatus(main, "Worth sharing today", R.string.share_to_wechat)
        val wechat = shadowOf(main).nextStartedActivity
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wechat.component!!.className)
        // The app is sent the same text as the system share sheet was.
        assertEquals(text, wechat.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anAppThatIsMissingOrTakesNoStatusIsRefused() {
        val main = home(23042, "Not for every app")
        // No package is installed in this test, so this item can only show the not-installed
        // toast.
        shareStatus(main, "Not for every app", R.string.share_to_qq)
        assertEquals(main.getString(R.string.qq_not_installed), Screens.latestToastText())
        installed("com.tencent.mm")
        // Even with the package installed, this item refuses a status and names the reason in a
        // toast.
        shareStatus(main, "Not for every app", R.string.share_to_wechat_friends)
        assertEquals(main.getString(R.string.status_not_support_timeline), Screens.latestToastText())
        // No start was read earlier in this test, so null here shows that neither refusal started
        // an activity.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aProfileGoesToADirectMessageAndToAnAppItNames() {
        // getOrPut keeps a 23044 already in the store instead of replacing it; created is
        // non-zero, so it is not given a default time.
        store.users.getOrPut(23044) { ApiStore.User(23044, "share23044", "pass", created = 1) }
        store.post(23044, "Follow me for more", 0, listOf())
        Screens.signedIn(23043, "share23043")
        // 23043 follows 23044, whose post the test then waits for on 23043's Home screen.
        store.follow(23043, 23044)
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "Follow me for more") != null })
        Screens.homeCard(main, "Follow me for more")!!.findViewById<View>(R.id.iv_avatar).performClick()
        // Builds the profile page from the intent that the avatar click recorded.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The profile counts as loaded once mFansCount no longer shows the please_insert_count
        // placeholder; the test shares only after that.
        assertTrue(waitFor { profile.findViewById<TextView>(R.id.mFansCount).text != profile.getString(R.string.please_insert_count) })
        // After the more icon is clicked, the main looper runs 50 ms of tasks so the menu is
        // showing before its share item is tapped.
        val share = { item: Int ->
            profile.findViewById<View>(R.id.mMoreIcon).performClick()
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Screens.tap(profile, profile.getString(R.string.profile_menu_share))
            Screens.tap(profile, profile.getString(item))
        }
        share(R.string.share_to_vepor_app)
        val dm = shadowOf(profile).nextStartedActivity
        assertEquals(ChooseDMUserActivity::class.java.name, dm.component!!.className)
        assertEquals(1, dm.getIntExtra("SHARE_TYPE", -1))
        // The profile shared is the one viewed (23044), not the signed-in 23043.
        assertEquals(23044L, dm.getParcelableExtra<SimpleUser>("PROFILE_USER")!!.id)

        installed("com.tencent.mobileqq")
        share(R.string.share_to_qq)
        val qq = shadowOf(profile).nextStartedActivity
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.component!!.className)
        // The text ends with "/u/23044", matching the "u/<id>" profile_url that ApiServer's user()
        // gives.
        assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.contains("share23044") && it.endsWith("/u/23044") })
    }

    @Test
    fun aPictureIsStoredThenGoesToTheShareSheetAndToADirectMessage() {
        // Encodes a 30 by 20 bitmap as PNG. Its bytes become the upload that the posted status
        // shows.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The upload is stored under a fresh id with the same 30 by 20 size, and that id, as text,
        // is the post's picture id.
        val fid = store.nextId().also { store.uploads[it] = ApiStore.Upload(it, 23045, png.toByteArray(), 30, 20) }
        val main = home(23045, "A picture to pass on", listOf("$fid"))
        // Grants storage writing, so the picture can be saved to the media store before it is
        // shared.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // the device's media store takes the stored pictures (inserts number them 1, 2...)
        val stored = (1..2).map { Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "$it") to ByteArrayOutputStream() }
        // Each registered uri writes into its own byte stream, so the saved picture's bytes can be
        // read after the share.
        stored.forEach { (uri, bytes) -> shadowOf(main.contentResolver).registerOutputStream(uri, bytes) }
        // Fixes where insert ids start, so the first and second saves land on stored[0] and
        // stored[1].
        shadowOf(main.contentResolver).setNextDatabaseIdForInserts(0)

        // Opens the viewer from the card's picture and collects every ImageView under the dialog's
        // decor view. It waits until one has a drawable, then long-clicks it for the picture menu
        // and taps share, then the item. The viewer is dismissed at the end so the next call's
        // getLatestDialog finds a fresh one.
        val share = { item: Int ->
            Screens.homeCard(main, "A picture to pass on")!!.findViewById<View>(R.id.msgPic).performClick()
            val viewer: Dialog = ShadowDialog.getLatestDialog()
            fun images(v: View): List<ImageView> = if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOfNotNull(v as? ImageView)
            assertTrue(waitFor { images(viewer.window!!.decorView).any { it.drawable != null } })
            images(viewer.window!!.decorView).first { it.drawable != null }.performLongClick()
            ShadowLooper.idleMainLooper()
            Screens.tap(main, main.getString(R.string.pic_menu_share))
            Screens.tap(main, main.getString(item))
            viewer.dismiss()
        }
        share(R.string.share_with_system)
        var started: Intent? = null
        // The intent is started only after the picture is saved, so the test polls. Because
        // reading a start removes it, the first one found is kept in started.
        assertTrue(waitFor { shadowOf(main).nextStartedActivity?.also { started = it } != null })
        val sent = started!!.shared()
        assertEquals("image/*", sent.type)
        assertEquals(stored[0].first, sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        // The first four saved bytes match the upload's own, so the first save wrote the PNG.
        assertTrue(stored[0].second.toByteArray().take(4) == png.toByteArray().take(4)) // a PNG

        share(R.string.share_to_vepor_app)
        // Cleared so the earlier share-sheet intent cannot satisfy the wait for the direct-message
        // start.
        started = null
        assertTrue(waitFor { shadowOf(main).nextStartedActivity?.also { started = it } != null })
        assertEquals(ChooseDMUserActivity::class.java.name, started!!.component!!.className)
        assertEquals(2, started!!.getIntExtra("SHARE_TYPE", -1))
        // The second share saved the picture again, to the second registered uri, and that uri is
        // passed as SHARE_PIC_URI.
        assertEquals(stored[1].first, started!!.getParcelableExtra<Uri>("SHARE_PIC_URI"))
    }
}
