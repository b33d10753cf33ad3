package com.pelnerex.vepor.service

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.example.commonlibrary.widget.tablayout.CommonTabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.common.notify.NotificationAutoCloseReceiver
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.SingleOneFragmentActivity
import com.pelnerex.vepor.ui.fragment.MessageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The unread poll as the app runs it: the main screen starts UnreadService, whose counts reach the
// Message tab's badge and the unread notification; the notification's tap goes through
// ShowNotificationReceiver to the list of what is unread, and NotificationAutoCloseReceiver
// cancels it by its id.
@RunWith(RobolectricTestRunner::class)
class UnreadServiceTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** [uid]'s main screen, with the UnreadService it started run once. */
    private fun polled(uid: Long): MainActivity {
        Screens.signedIn(uid, "un$uid")
        store.users.getOrPut(uid + 1) { ApiStore.User(uid + 1, "un${uid + 1}", "x", avatar = "un${uid + 1}.jpg") }
        val main = Screens.mainScreen()
        val poll = generateSequence { shadowOf(main).nextStartedService }.last { it.component!!.className == UnreadService::class.java.name }
        Robolectric.buildService(UnreadService::class.java, poll).create().startCommand(0, 1)
        return main
    }

    /** The activity the unread notification's tap starts (through ShowNotificationReceiver). */
    private fun tapNotification(): Intent {
        assertTrue(Screens.runUntil(20_000) { notifications.getNotification(UnreadService.NOTIFY_ID) != null })
        notifications.getNotification(UnreadService.NOTIFY_ID).contentIntent.send()
        ShadowLooper.idleMainLooper()
        return shadowOf(app).nextStartedActivity
    }

    private fun tabBadge(main: Activity) = main.findViewById<CommonTabLayout>(R.id.mBottomNavTab).getMsgView(MainActivity.MESSAGE_TAB)

    @Test
    fun aCommentReceivedBadgesTheMessageTabAndTheNotificationOpensTheCommentsThenClosesByItsId() {
        store.comment(14401, store.post(14400, "Poll me", 0, listOf()).id, "A comment for the poll")
        val main = polled(14400)
        assertTrue(Screens.runUntil(20_000) { Screens.badgeShown(tabBadge(main)) && tabBadge(main).text == "1" })

        val opened = tapNotification()
        assertEquals(SingleOneFragmentActivity::class.java.name, opened.component!!.className)
        assertEquals(0, opened.getIntExtra("TYPE_SINGLE_FRAGMENT", -1))

        app.sendBroadcast(Intent(app, NotificationAutoCloseReceiver::class.java).putExtra("notify_id", UnreadService.NOTIFY_ID))
        ShadowLooper.idleMainLooper()
        assertNull(notifications.getNotification(UnreadService.NOTIFY_ID))
    }

    @Test
    fun anUnreadMessageGoesBeforeTheOtherKindsAndItsNotificationOpensTheMessageTab() {
        store.like(14411, store.post(14410, "Like for the poll", 0, listOf()).id)
        store.send(14411, 14410, "A message for the poll", "")
        polled(14410)
        val opened = tapNotification()
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        val tab = main.supportFragmentManager.fragments.first { it is MessageFragment }
        assertTrue(Screens.runUntil(20_000) { tab.isVisible && "A message for the poll" in texts(main) })
    }
}
