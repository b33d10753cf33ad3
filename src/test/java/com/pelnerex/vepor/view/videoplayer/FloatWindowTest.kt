/*
 * Tests popping a card's video out into FloatWindow. @Before sets Wi-Fi, playMode 1 and
 * fixedWindowMode 2 and keeps the earlier values, which @After restores. videoStatus registers a
 * 10-second clip with ShadowMediaPlayer and posts it, and player finds the card's CustomJzvd.
 * windowPlayer waits until FloatWindow's view is attached and returns its mPopupJzvd. One test
 * follows a clip from pop-out to close; the other pops a second card into the open window and
 * checks that the window and its player are reused.
 */
package com.pelnerex.vepor.view.videoplayer

import android.app.Activity
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.WindowManager
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import cn.jzvd.FloatWindow
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

// A card's video in the floating window (the player's pop-out button, FloatWindow/FloatView) when the
// browse settings' window mode is the floating window, and its close. Users 25000-25019.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp") // tall enough for two video cards
class FloatWindowTest {
    init {
        StandInApi.server
    }

    private val store get() = StandInApi.server.store
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds playMode and fixedWindowMode, in that order, as they were before device ran.
     */
    private var kept = listOf<Int>()

    /** The device on Wi-Fi, the play mode chosen and the window mode set to the floating window (悬浮窗口) as the browse settings store it. */
    @Before
    fun device() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        kept = GlobalApp.getAppSetting().run { listOf(playMode, fixedWindowMode) }
        // playMode 1 is what the play mode popup's standard choice stores, so starts here show no
        // popup.
        GlobalApp.getAppSetting().playMode = 1
        GlobalApp.getAppSetting().fixedWindowMode = 2
    }

    @After
    fun stop() {
        // Removes the floating view first, so a window a failed test left open goes away before
        // players are released and the settings restored.
        FloatWindow.getInstance(app).removeView()
        Jzvd.releaseAllVideos()
        GlobalApp.getAppSetting().playMode = kept[0]
        GlobalApp.getAppSetting().fixedWindowMode = kept[1]
        Screens.end()
    }

    /** A status of [uid] with a ten-second video: the address it plays from. */
    private fun videoStatus(uid: Long, text: String): String {
        val cover = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // The upload id doubles as the media id in the URL and in the status's video field.
        val media = store.nextId().also { store.uploads[it] = ApiStore.Upload(it, uid, cover, 16, 9) }
        val url = "${StandInApi.server.baseUrl}video/$media.mp4"
        // Registering the URL lets Robolectric's media player open it with a duration of 10,000
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(10_000, 0))
        store.post(uid, text, 0, listOf()).video = "$media"
        return url
    }

    private fun player(main: Activity, text: String): CustomJzvd {
        // Waits up to 20 seconds for the card, then returns its player.
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, text) != null })
        return Screens.homeCard(main, text)!!.findViewById(R.id.video_player)
    }

    /** The player of the floating window, once its view is in the window. */
    private fun windowPlayer(): Jzvd {
        // The !! fails the test if the pop-out made no view.
        val window = FloatWindow.getInstance(app).floatView!!
        // The view is attached only once the window has taken it, so the test polls for it.
        assertTrue(Screens.runUntil { window.isAttachedToWindow })
        return window.findViewById(R.id.mPopupJzvd)
    }

    @Test
    fun aCardsVideoPopsOutIntoTheFloatingWindowAndPlaysThereUntilItsCloseTakesTheWindowAway() {
        Screens.signedIn(25001, "float25001")
        val url = videoStatus(25001, "Harbour at dawn")
        val main = Screens.mainScreen()
        val card = player(main, "Harbour at dawn")
        val popOut = card.findViewById<View>(R.id.popup_video)
        // In this window mode the pop-out button is shown on the card.
        assertTrue(popOut.isShown)

        popOut.performClick()
        val popup = windowPlayer()
        // a small window over the app, not the whole screen
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, (FloatWindow.getInstance(app).floatView!!.layoutParams as WindowManager.LayoutParams).height)
        // The window's player becomes the current Jzvd with screen 3, while the card's player goes
        // back to its normal state.
        assertSame(popup, Jzvd.CURRENT_JZVD)
        assertEquals(3, popup.screen)
        assertEquals(Jzvd.STATE_NORMAL, card.state)
        assertEquals(url, popup.jzDataSource.currentUrl.toString())
        // As in the card, the test supplies the surface that lets the window's player open the
        // media.
        popup.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 320, 180)
        assertTrue(Screens.runUntil { (popup.mediaInterface as JZMediaSystem).mediaPlayer?.isPlaying == true })

        // the window player's small-screen close stops the video and takes the window away
        val player = (popup.mediaInterface as JZMediaSystem).mediaPlayer!!
        val window = FloatWindow.getInstance(app).floatView!!
        popup.findViewById<View>(R.id.back_tiny).apply { assertTrue(isShown) }.performClick()
        // END is the state a MediaPlayer reaches once released.
        assertTrue(Screens.runUntil { shadowOf(player).state == ShadowMediaPlayer.State.END })
        // After the close the view is detached, FloatWindow holds no view and no Jzvd is current.
        assertTrue(!window.isAttachedToWindow && FloatWindow.getInstance(app).floatView == null && Jzvd.CURRENT_JZVD == null)
    }

    @Test
    fun anotherCardsVideoPlaysInTheWindowAlreadyOpen() {
        Screens.signedIn(25002, "float25002")
        videoStatus(25002, "Morning ferry")
        // Only the second clip's address is kept, to compare against what the window plays.
        val second = videoStatus(25002, "Evening ferry")
        val main = Screens.mainScreen()
        player(main, "Morning ferry").findViewById<View>(R.id.popup_video).performClick()
        val popup = windowPlayer()
        // The window view is kept so the second pop-out can be checked against the same object.
        val window = FloatWindow.getInstance(app).floatView

        player(main, "Evening ferry").findViewById<View>(R.id.popup_video).performClick()
        // The second pop-out reuses the same window view and the same player object, which is
        // current again and now holds the second clip's URL.
        assertSame(window, FloatWindow.getInstance(app).floatView)
        assertSame(popup, windowPlayer())
        assertSame(popup, Jzvd.CURRENT_JZVD)
        assertEquals(second, popup.jzDataSource.currentUrl.toString())
    }
}
