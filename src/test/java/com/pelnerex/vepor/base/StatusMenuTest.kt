package com.pelnerex.vepor.base

import android.app.Activity
import android.app.Service
import android.content.ClipboardManager
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import app.user.repository.AppRepository
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The status menu of a Home timeline card (more button), against the API stand-in.
@RunWith(RobolectricTestRunner::class)
class StatusMenuTest {
    init { StandInApi.server }

    @After
    fun stop() = Screens.end()

    private val store = StandInApi.server.store

    /** Taps the more button of the card showing [text]. */
    private fun tapMore(main: Activity, text: String) {
        Screens.tap(Screens.homeCard(main, text)!!, "⋯")
    }

    /** Opens the Home tab signed in as [uid] and taps the more button of the card showing [text]. */
    private fun openMenu(uid: Long, text: String): Activity {
        Screens.signedIn(uid, "sm$uid")
        val main = Screens.mainScreen()
        Screens.runUntil(20_000) { Screens.texts(main).any { text in it } }
        tapMore(main, text)
        return main
    }

    /** Runs the latest start of [service] as the host would. */
    private fun runService(service: Class<out Service>) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedService }.last { it.component!!.className == service.name }
        Robolectric.buildService(service, started).create().startCommand(0, 1)
    }

    @Test
    fun deletingOwnStatusRemovesItThroughTheService() {
        val s = store.post(6001, "sm6001 will delete this", 0, listOf())
        val main = openMenu(6001, "sm6001 will delete this")
        Screens.tap(main, "删除")
        Screens.tap(main, "确定")
        assertTrue(Screens.texts(main).none { "sm6001 will delete this" in it })
        runService(NetWorkService::class.java)
        assertTrue(Screens.runUntil { s.deleted })
    }

    @Test
    fun aRefusedDeleteBringsBackOnlyThatStatusNotOneDeletedBefore() {
        val refused = store.post(6003, "sm6003 delete refused", 0, listOf())
        val deleted = store.post(6003, "sm6003 deleted first", 0, listOf())
        val main = openMenu(6003, "sm6003 deleted first")
        Screens.tap(main, "删除")
        Screens.tap(main, "确定")
        runService(NetWorkService::class.java)
        assertTrue(Screens.runUntil { deleted.deleted })
        Screens.runUntil { Screens.texts(main).any { "sm6003 delete refused" in it } }
        tapMore(main, "sm6003 delete refused")
        Screens.tap(main, "删除")
        Screens.tap(main, "确定")
        // meanwhile gone from the server (deleted elsewhere): the stand-in refuses this delete
        refused.deleted = true
        runService(NetWorkService::class.java)
        assertTrue(Screens.runUntil { Screens.texts(main).any { "sm6003 delete refused" in it } })
        assertEquals(1, Screens.texts(main).count { "sm6003 delete refused" in it })
        assertTrue(Screens.texts(main).none { "sm6003 deleted first" in it })
    }

    @Test
    fun changingOwnStatusVisibilityReachesTheStandIn() {
        val s = store.post(6002, "sm6002 friends only soon", 0, listOf())
        val main = openMenu(6002, "sm6002 friends only soon")
        Screens.tap(main, "可见范围")
        Screens.tap(main, "好友圈可见")
        runService(NetWorkService::class.java)
        assertTrue(Screens.runUntil { s.visible == 2 })
    }

    @Test
    fun anotherUsersStatusIsCopiedFreeCopiedAndItsAuthorUnfollowed() {
        store.users.getOrPut(6011) { ApiStore.User(6011, "sm6011", "x") }
        store.follow(6010, 6011)
        val text = "sm6011 says hello"
        store.post(6011, text, 0, listOf())
        val main = openMenu(6010, text)
        Screens.tap(main, "复制")
        Screens.tap(main, "复制全文")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())
        tapMore(main, text)
        Screens.tap(main, "复制")
        Screens.tap(main, "自由复制")
        val free = Robolectric.buildActivity(FreedomCopyStatusActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(text in Screens.texts(free))
        tapMore(main, text)
        Screens.tap(main, "取消关注")
        runService(NetWorkService::class.java)
        assertTrue(Screens.runUntil { (6010L to 6011L) !in store.follows })
    }

    @Test
    fun shieldingAnotherUsersAuthorStoresTheShield() {
        store.users.getOrPut(6021) { ApiStore.User(6021, "sm6021", "x") }
        store.follow(6020, 6021)
        store.post(6021, "sm6021 is noisy", 0, listOf())
        val main = openMenu(6020, "sm6021 is noisy")
        Screens.tap(main, "不感兴趣")
        runService(LowNetWorkService::class.java)
        assertTrue(Screens.runUntil { GlobalContext.get().get<AppRepository>().findShieldByUid("6021") != null })
    }
}
