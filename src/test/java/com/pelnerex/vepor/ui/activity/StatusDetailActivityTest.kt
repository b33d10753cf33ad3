package com.pelnerex.vepor.ui.activity

import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import android.view.View
import android.view.ViewGroup
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.LoadingStatusView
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

// The status detail as the user reaches it: a status card tapped on the Home tab.
@RunWith(RobolectricTestRunner::class)
class StatusDetailActivityTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun aHomeCardOpensTheStatusWithItsComments() {
        val store = StandInApi.server.store
        Screens.signedIn(9902, "det9902")
        store.users.getOrPut(9903) { ApiStore.User(9903, "det9903", "det9903-pass") }
        store.comment(9903, store.post(9902, "Detail of my day", 0, listOf()).id, "Nice day indeed")
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { "Detail of my day" in texts(main) })
        Screens.homeCard(main, "Detail of my day")!!.performClick()
        val detail = Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(Screens.runUntil(20_000) { texts(detail).containsAll(listOf("Detail of my day", "Nice day indeed")) })
        // the status shows once, and once its three tabs have loaded nothing is still loading:
        // no loading popup over the screen, no loading page over a tab
        Screens.runUntil(3_000) { false }
        assertEquals(1, texts(detail).count { it == "Detail of my day" })
        assertFalse(detail.getString(R.string.loading) in texts(detail))
        assertFalse(loadingShown(detail.window.decorView))
    }

    /** Whether a page-state loading (LoadingStatusView's progress) shows under [root]. */
    private fun loadingShown(root: View): Boolean = root is LoadingStatusView && root.isShown &&
        root.findViewById<View>(R.id.mLoadingView).isShown || root is ViewGroup && (0 until root.childCount).any { loadingShown(root.getChildAt(it)) }
}
