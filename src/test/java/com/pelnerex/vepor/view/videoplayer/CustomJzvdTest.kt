/*
 * Tests the video player in a Home card. clipOnWifi makes Wi-Fi the active network and stores an
 * upload with a 16x9 PNG cover. ShadowMediaPlayer is given the clip's URL with a duration of
 * 10,000 ms so that Robolectric's media player accepts it. playMode is set to 0 before Home loads,
 * so the first start shows the play mode popup. One test picks a mode and follows the player
 * through its surface, its first rendered frame, full screen and back; the other closes the popup
 * with Back.
 */
package com.pelnerex.vepor.view.videoplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.KeyEvent
import android.view.ViewGroup
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.LowNetWorkService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

// A status's video in its Home card (CustomJzvd): the first start asks for the play mode, the video
// plays from the stand-in's address in the card and full screen. Users 23060-23079.
@RunWith(RobolectricTestRunner::class)
class CustomJzvdTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() {
        // Jzvd.CURRENT_JZVD is static, so every player is released before the screens end.
        Jzvd.releaseAllVideos()
        Screens.end()
    }

    private val store get() = StandInApi.server.store

    /** The device on Wi-Fi, and a clip of [uid] (its cover) in the stand-in: the clip's media id. */
    private fun clipOnWifi(uid: Long): Long {
        val app = RuntimeEnvironment.getApplication()
        // The shadowed ConnectivityManager reports a connected Wi-Fi network.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // An in-memory 16x9 PNG, matching the width and height passed to Upload.
        val cover = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // The id from nextId is both the upload's key and the return value.
        return store.nextId().also { store.uploads[it] = ApiStore.Upload(it, uid, cover, 16, 9) }
    }

    @Test
    fun aCardsVideoPlaysInTheCardAndFullScreen() {
        // the device on Wi-Fi, its media player knowing the clip (ten seconds)
        val media = clipOnWifi(23061)
        // The registered URL has to match the player's data source exactly, baseUrl followed by
        // video/<id>.mp4, as the check below confirms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${StandInApi.server.baseUrl}video/$media.mp4"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        Screens.signedIn(23061, "clip23061")
        GlobalApp.getAppSetting().playMode = 0 // no play mode chosen yet
        // video holds the media id as a string.
        store.post(23061, "My first clip", 0, listOf()).video = "$media"
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "My first clip") != null })
        val player = Screens.homeCard(main, "My first clip")!!.findViewById<CustomJzvd>(R.id.video_player)
        assertEquals("${StandInApi.server.baseUrl}video/$media.mp4", player.jzDataSource.currentUrl.toString())

        // the first start asks for the play mode, keeps the choice and starts
        player.startButton.performClick()
        // The standard choice stores playMode 1.
        Screens.tap(main, main.getString(R.string.auto_mode_standard))
        assertEquals(1, GlobalApp.getAppSetting().playMode)
        // Searches the whole queue of started services for a LowNetWorkService start.
        assertTrue(generateSequence { shadowOf(main).nextStartedService }.any { it.component!!.className == LowNetWorkService::class.java.name })
        assertSame(player, Jzvd.CURRENT_JZVD)
        // the screen's surface comes up, and the clip plays from the stand-in's address
        player.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 320, 180)
        assertTrue(Screens.runUntil { (player.mediaInterface as JZMediaSystem).mediaPlayer?.isPlaying == true })
        // its decoder draws the first frame
        shadowOf((player.mediaInterface as JZMediaSystem).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertTrue(Screens.runUntil { player.state == Jzvd.STATE_PLAYING })

        player.fullscreenButton.performClick()
        // Full screen moves the player itself into the activity's decor view, with no copy.
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen)
        assertSame(main.window.decorView, player.parent as ViewGroup)
        // backPress returns the player to the normal screen without stopping playback.
        Jzvd.backPress()
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen)
        assertEquals(Jzvd.STATE_PLAYING, player.state)
    }

    @Test
    fun thePlayModePopupClosedByBackChoosesNothing() {
        val media = clipOnWifi(23062)
        Screens.signedIn(23062, "clip23062")
        // The current playMode is kept and restored in finally, so later tests see it unchanged
        // even if an assertion fails.
        val kept = GlobalApp.getAppSetting().playMode
        try {
            GlobalApp.getAppSetting().playMode = 0 // no play mode chosen yet
            store.post(23062, "A clip to decide on later", 0, listOf()).video = "$media"
            val main = Screens.mainScreen()
            assertTrue(Screens.runUntil { Screens.homeCard(main, "A clip to decide on later") != null })
            val player = Screens.homeCard(main, "A clip to decide on later")!!.findViewById<CustomJzvd>(R.id.video_player)
            // Re-reads the screen's texts each call, so it reports whether the popup is showing
            // now.
            val asks = { Screens.texts(main).contains(main.getString(R.string.tips_auto_play_mode)) }
            player.startButton.performClick()
            assertTrue(asks())
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) // a frame lays the popup out
            // Back closes the popup, no button tapped
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) main.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            ShadowLooper.idleMainLooper()
            // The message is shown only if the assertion fails.
            assertTrue("the play mode popup shows again", !asks())
            // Closing with Back leaves playMode at 0.
            assertEquals(0, GlobalApp.getAppSetting().playMode)
        } finally {
            GlobalApp.getAppSetting().playMode = kept
        }
    }
}
