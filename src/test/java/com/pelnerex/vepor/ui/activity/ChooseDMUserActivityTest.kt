package com.pelnerex.vepor.ui.activity

import android.app.Activity
import apistub.ApiStore
import apistub.Screens
import apistub.Screens.texts
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.LowNetWorkService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// Sharing into a direct message: the share popup's in-app item, a user chosen in ChooseDMUserActivity.
@RunWith(RobolectricTestRunner::class)
class ChooseDMUserActivityTest {
    init {
        StandInApi.server
    }

    private val services = mutableListOf<ServiceController<*>>()

    @After
    fun stop() {
        services.forEach { it.destroy() }
        stopKoin()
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
}
