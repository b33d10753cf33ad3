/*
 * Uploads pictures to StandInApi's store, posts them and opens the image viewer dialog from a Home
 * card or from a profile's album grid. Each test then long-presses the shown picture and picks a
 * menu entry. Saving is checked through the requests Robolectric's ShadowDownloadManager records,
 * read by reflection from its static requestMap. Each request's address is compared with the
 * server's pic/large URL, and its destination with the save folder. The @Before step installs the
 * downloads provider package and grants storage permission before every test.
 */
package com.pelnerex.vepor.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.ui.activity.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

// The pictures of a status: the image viewer from a Home card (one picture, several pictures) and
// from a profile's album grid, and its long-press menu saving one or all pictures to the save
// folder through DownloadManager. Users 23020-23039.
@RunWith(RobolectricTestRunner::class)
class PictureViewerTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store
    /**
     * A getter, so each read gives Robolectric's current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The device as the downloads need it: its downloads provider (a system app) and the storage permission granted. */
    @Before
    fun device() {
        // Installed on the shadow package manager before each test, so the package is present when
        // the viewer's save goes through DownloadManager.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.android.providers.downloads"
            applicationInfo = ApplicationInfo().apply { packageName = "com.android.providers.downloads" }
        })
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** A picture [owner] uploaded: its fid. */
    private fun picture(owner: Long): String {
        // A 30×20 ARGB bitmap compressed to PNG at quality 100 supplies the bytes of the upload,
        // with that width and height stored beside them.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // nextId gives the fid; also stores the upload under that id before the id is returned as
        // a string.
        return "${store.nextId().also { store.uploads[it] = ApiStore.Upload(it, owner, png.toByteArray(), 30, 20) }}"
    }

    /** [uid] signed in, having posted [text] with [pictures]: the main screen once the card shows. */
    private fun home(uid: Long, text: String, pictures: List<String>): Activity {
        // signedIn returns the account, whose followDeveloper is set here; the post goes into the
        // store before the main screen opens.
        Screens.signedIn(uid, "pic$uid").followDeveloper = true // saving all pictures is for the developer's followers
        store.post(uid, text, 0, pictures)
        val main = Screens.mainScreen()
        assertTrue(waitFor(20_000) { Screens.homeCard(main, text) != null })
        return main
    }

    /** Runs the main looper, its clock too (the pages post their work), until [done] holds. */
    private fun waitFor(millis: Long = 10_000, done: () -> Boolean) =
        Screens.runUntil(millis) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); done() }

    /**
     * Collects every ImageView in the tree depth-first, including v itself when it is one.
     */
    private fun images(v: View): List<ImageView> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { images(v.getChildAt(it)) } else listOfNotNull(v as? ImageView)

    /** The shown picture of the viewer that [open] brings up, once loaded from the stand-in. */
    private fun viewerPicture(open: () -> Unit): ImageView {
        open()
        // The viewer is the latest dialog Robolectric saw, so open must be what shows it.
        val viewer: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        // A picture counts as loaded once a shown ImageView has a drawable; the first such view is
        // returned.
        assertTrue(waitFor { images(viewer.window!!.decorView).any { it.isShown && it.drawable != null } })
        return images(viewer.window!!.decorView).first { it.isShown && it.drawable != null }
    }

    /** The downloads DownloadManager was asked for: each one's address and the file it goes to. */
    private fun downloads(): List<Pair<String, String>> =
        ReflectionHelpers.getStaticField<Map<Long, DownloadManager.Request>>(ShadowDownloadManager::class.java, "requestMap").values
            .map { shadowOf(it).let { r -> r.uri.toString() to File(r.destination.path!!).path } }

    @Test
    fun aSinglePictureOpensTheViewerWhoseLongPressSavesItToTheSaveFolder() {
        val fid = picture(23021)
        val main = home(23021, "My one picture", listOf(fid))
        GlobalApp.getAppSetting().pictureSavePath = AppSetting().pictureSavePath // the save folder of a fresh install
        // Opens the viewer from the card's msgPic view and long-presses the loaded picture, which
        // brings up its menu.
        viewerPicture { Screens.homeCard(main, "My one picture")!!.findViewById<View>(R.id.msgPic).performClick() }.performLongClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(main, main.getString(R.string.pic_menu_save))
        assertTrue(waitFor { downloads().size == 1 })
        // single() fails if more than one download was requested.
        val (url, file) = downloads().single()
        assertEquals("${StandInApi.server.baseUrl}pic/large/$fid.jpg", url)
        assertTrue(file, file.endsWith("/DCIM/VEPor_pic/$fid.jpg"))
    }

    @Test
    fun theViewerOfSeveralPicturesSavesThemAll() {
        // Two uploads by the same owner, so the status has two pictures and the card shows its
        // multiImages grid.
        val fids = listOf(picture(23022), picture(23022))
        val main = home(23022, "Two of my pictures", fids)
        // the save folder as the settings screen stores a picked folder
        GlobalApp.getAppSetting().pictureSavePath = "/storage/emulated/0/Pictures/Trips"
        // The first cell of the card's multiImages grid opens the viewer.
        viewerPicture { Screens.homeCard(main, "Two of my pictures")!!.findViewById<RecyclerView>(R.id.multiImages).getChildAt(0).performClick() }
            .performLongClick()
        // Idled twice, so work posted during the first pass also runs before the menu entry is
        // tapped.
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper()
        Screens.tap(main, main.getString(R.string.pic_menu_save_all))
        assertTrue(waitFor { downloads().size == 2 })
        // Compared as sets, so the order of the map's values doesn't matter.
        assertEquals(fids.map { "${StandInApi.server.baseUrl}pic/large/$it.jpg" }.toSet(), downloads().map { it.first }.toSet())
        // Each file's parent folder must end with /Pictures/Trips, the path set above.
        assertTrue(downloads().all { (_, file) -> file.substringBeforeLast('/').endsWith("/Pictures/Trips") })
    }

    @Test
    fun anAlbumPictureOfAProfileOpensTheViewer() {
        store.users.getOrPut(23024) { ApiStore.User(23024, "pic23024", "pass", created = 1) }
        // 23024 uploads and posts both pictures, and 23023 then follows 23024, so the status
        // reaches 23023's Home.
        store.post(23024, "Album of 23024", 0, listOf(picture(23024), picture(23024)))
        Screens.signedIn(23023, "pic23023")
        store.follow(23023, 23024)
        val main = Screens.mainScreen()
        assertTrue(waitFor(20_000) { Screens.homeCard(main, "Album of 23024") != null })
        // The card's avatar opens the poster's ProfileActivity, which is built from the started
        // intent.
        Screens.homeCard(main, "Album of 23024")!!.findViewById<View>(R.id.iv_avatar).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // the album tab (titled by the profile menu's setting label)
        val pager = profile.findViewById<ViewPager>(R.id.mContentViewPager)
        // Waits for more than two tabs before picking the album tab by its title; first throws if
        // no tab has that title.
        assertTrue(waitFor { (pager.adapter?.count ?: 0) > 2 })
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == profile.getString(R.string.setting) }
        val grid = { profile.supportFragmentManager.fragments.filterIsInstance<ProfileAlbumFragment>().first().requireView().findViewById<RecyclerView>(R.id.mCommonItemRv) }
        // A cell counts once one of its images has a drawable, that is, once its picture has
        // loaded.
        val cell = { (0 until grid().childCount).map { grid().getChildAt(it) }.firstOrNull { images(it).any { i -> i.drawable != null } } }
        assertTrue(waitFor { cell() != null })
        viewerPicture { cell()!!.performClick() }.performLongClick()
        ShadowLooper.idleMainLooper()
        // its long press offers the picture's menu
        assertTrue(Screens.texts(profile).contains(profile.getString(R.string.pic_menu_save)))
    }
}
