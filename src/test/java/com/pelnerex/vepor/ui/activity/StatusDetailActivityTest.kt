package com.pelnerex.vepor.ui.activity

import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import org.junit.After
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
    }
}
