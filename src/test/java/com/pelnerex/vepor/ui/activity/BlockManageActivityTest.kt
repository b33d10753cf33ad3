package com.pelnerex.vepor.ui.activity

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.pelnerex.vepor.R
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.fragment.ShieldKeywordFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The server's block list (BlockManageActivity) from the privacy settings and from a card's menu.
@RunWith(RobolectricTestRunner::class)
class BlockManageActivityTest {
    init { StandInApi.server }

    @After
    fun stop() = Screens.end()

    private val store = StandInApi.server.store

    private fun user(uid: Long, bio: String = "") = store.users.getOrPut(uid) { ApiStore.User(uid, "sh$uid", "x", description = bio) }

    /** Runs the block the app queued with LowNetWorkService, as the host would. */
    private fun runBlock() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = generateSequence { app.nextStartedService }.last { it.component!!.className == LowNetWorkService::class.java.name }
        Robolectric.buildService(LowNetWorkService::class.java, started).create().startCommand(0, 1)
    }

    private fun open(from: Activity): BlockManageActivity =
        Robolectric.buildActivity(BlockManageActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()

    @Test
    fun thePrivacySettingsBlockListShowsUnblocksAndBlocksAPickedUser() {
        user(21102, "bio of 21102")
        user(21103)
        user(21104)
        store.blocks.add(21101L to 21102L)
        store.blocks.add(21101L to 21104L)
        store.follow(21101, 21103)
        Screens.signedIn(21101, "sh21101")
        val main = Screens.mainScreen()
        Screens.tap(main, "我")
        main.findViewById<View>(R.id.mSettingItem).performClick()
        val settings = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.mPrivacySetting).performClick()
        ShadowLooper.idleMainLooper()
        Screens.tap(settings, "黑名单")
        val blocks = open(settings)
        assertTrue(Screens.runUntil { Screens.texts(blocks).containsAll(listOf("sh21102", "bio of 21102", "sh21104")) })
        // the keyword tab, as the code has it, shows its page without a list
        val keywords = (blocks as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ShieldKeywordFragment>().single()
        assertTrue("该用户已被禁止访问" in Screens.texts(keywords.requireView()))

        Screens.tap(blocks, "sh21102")
        Screens.tap(blocks, "取消屏蔽")
        assertTrue(Screens.runUntil { (21101L to 21102L) !in store.blocks && "sh21102" !in Screens.texts(blocks) })

        // the header, with sh21104 still listed, adds a user picked among those one follows
        Screens.tap(blocks, "添加屏蔽用户")
        val pick = shadowOf(blocks).nextStartedActivityForResult
        assertEquals(ContactUserChooseActivity::class.java.name, pick.intent.component!!.className)
        val chooser = Robolectric.buildActivity(ContactUserChooseActivity::class.java, pick.intent).setup().get()
        assertTrue(Screens.runUntil { "sh21103" in Screens.texts(chooser) })
        Screens.tap(chooser, "sh21103")
        shadowOf(blocks).receiveResult(pick.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        Screens.tap(blocks, "确定")
        runBlock()
        assertTrue(Screens.runUntil { (21101L to 21103L) in store.blocks && "sh21103" in Screens.texts(blocks) })
    }

    @Test
    fun aCardMenusBlockOpensTheListAskingToBlockItsAuthor() {
        user(21112)
        user(21113)
        store.blocks.add(21111L to 21113L)
        store.follow(21111, 21112)
        store.post(21112, "sh21112 posts something", 0, listOf())
        Screens.signedIn(21111, "sh21111")
        val main = Screens.mainScreen()
        assertTrue(Screens.runUntil(20_000) { Screens.homeCard(main, "sh21112 posts something") != null })
        Screens.tap(Screens.homeCard(main, "sh21112 posts something")!!, "⋯")
        Screens.tap(main, "屏蔽用户")
        val next = shadowOf(main).peekNextStartedActivity()
        assertTrue(next.hasExtra("BLOCK_USER"))
        val blocks = open(main)
        // once the list (already holding sh21113) has loaded, the block popup of the card's author
        assertTrue(Screens.runUntil { Screens.texts(blocks).containsAll(listOf("暂不", "sh21113")) })
        assertTrue("sh21112" in Screens.texts(blocks))
        Screens.tap(blocks, "确定")
        runBlock()
        assertTrue(Screens.runUntil { (21111L to 21112L) in store.blocks && "sh21112" in Screens.texts(blocks) })
    }
}
