/*
 * Exercises the settings screens from the Mine tab onward. settings() signs a user in, optionally
 * posts a status, and builds SingleFragmentActivity from the intent started by the settings row;
 * open() then clicks one row and waits for its screen on the back stack. Choices are made with
 * pick, which taps a row and then an option by their texts. They are checked in the BoxStore copy
 * of AppSetting and again after newStart reloads GlobalApp.appSetting from that copy. Choices that
 * need the network are sent by running LowNetWorkService on the task that runTask finds.
 */
package com.pelnerex.vepor.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Parcel
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import apistub.Screens
import apistub.Screens.reads
import apistub.Screens.runUntil
import apistub.Screens.tap
import apistub.Screens.texts
import apistub.StandInApi
import app.di.BoxStoreHolder
import com.lxj.xpopup.core.BasePopupView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.UserAgreementActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowEnvironment
import java.nio.file.Paths

// The settings as the user reaches them: the Mine tab's settings row, then each row's screen.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp") // tall enough that every row of the settings lists is laid out
class SettingFragmentTest {
    init {
        StandInApi.server
    }

    /**
     * Set by settings() and read later by runTask and by the checks on Home, so it is only valid
     * once settings() has run.
     */
    private lateinit var main: Activity
    private lateinit var kept: AppSetting

    /**
     * The app keeps its settings in memory across the tests of a sandbox: each test starts from a
     * first start's settings (as the default the app makes, following the system) and puts the kept
     * ones back.
     */
    @Before
    fun keep() {
        // A parcel round trip builds a separate AppSetting, so changes a test makes to the live
        // setting do not reach the snapshot.
        kept = copyOf(GlobalApp.appSetting)
        // Only the id is carried over; every other field takes AppSetting's constructor default.
        GlobalApp.appSetting = AppSetting(id = kept.id, nightThemeList = mutableListOf(2))
    }

    @After
    fun stop() {
        // Restored before Screens.end, so later tests in the same sandbox start from the setting
        // as it was.
        GlobalApp.appSetting = kept
        Screens.end()
    }

    private fun copyOf(setting: AppSetting): AppSetting {
        val parcel = Parcel.obtain()
        setting.writeToParcel(parcel, 0)
        // Rewinds to the start after writing; without it createFromParcel would begin reading at
        // the end of the data.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the copy has been read out of it.
        return AppSetting.createFromParcel(parcel).also { parcel.recycle() }
    }

    /** [uid] signed in (with a status of its own on Home when [post] is given): the settings screen opened from the Mine tab. */
    private fun settings(uid: Long, post: String? = null): SingleFragmentActivity {
        Screens.signedIn(uid, "set$uid")
        // The status is posted before the main screen is built, so the Home list loads it on its
        // first request.
        post?.let { StandInApi.server.store.post(uid, it, 0, listOf()) }
        main = Screens.mainScreen()
        // Waiting for the card means later checks on Home cards start from a loaded list.
        post?.let { text -> assertTrue(runUntil { Screens.homeCard(main, text) != null }) }
        tap(main, "我")
        main.findViewById<View>(R.id.mSettingItem).performClick()
        // The settings row's click only records the intent; SingleFragmentActivity is built and
        // set up from it.
        return Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The screen that the settings row [row] opens. */
    private fun open(uid: Long, row: Int, post: String? = null) = settings(uid, post).also {
        it.findViewById<View>(row).performClick()
        assertTrue(runUntil { it.supportFragmentManager.backStackEntryCount == 1 }) // its screen is over the settings
    }

    /** Taps [texts] one after the other, as a finger picks a row and then an option of its popup. */
    private fun Activity.pick(vararg texts: String) = texts.forEach { tap(this, it) }

    /** The settings as stored: what a new start reads. */
    private fun stored() = BoxStoreHolder.boxStore.boxFor(AppSetting::class.java).all[0]

    /** A new start: the app reads its settings from the store again. */
    private fun newStart() {
        // The live setting is replaced by the stored record, so later screens see only what was
        // saved.
        GlobalApp.appSetting = stored()
    }

    /** Runs LowNetWorkService on the latest task of [category] that the app queued. */
    private fun runTask(category: NetWorkCategory) {
        // Drains every service the main screen started and keeps the last LowNetWorkService intent
        // whose NetWorkTask, under "ON_ADD_NETWORK_TASK", has the wanted category; last throws if
        // none matches.
        val task = generateSequence { shadowOf(main).nextStartedService }.last {
            it.component!!.className == LowNetWorkService::class.java.name &&
                it.getParcelableExtra<NetWorkTask<*>>("ON_ADD_NETWORK_TASK")!!.category == category
        }
        // Start id 1 runs that one task.
        Robolectric.buildService(LowNetWorkService::class.java, task).create().startCommand(0, 1)
    }

    /** The folder the document tree picker returns for the save folder row [row]. */
    private fun Activity.pickFolder(row: String, documentId: String) {
        // Opens the row's popup and taps the option that launches the folder picker.
        pick(row, "去选择")
        // first skips other activities started for a result and takes the document tree request;
        // it throws if none was started.
        val picker = generateSequence { shadowOf(this).nextStartedActivityForResult }
            .first { it.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE }
        // The tree URI has the external storage provider's form, with the whole document id, such
        // as "primary:Movies/Clips", encoded as one path segment.
        val tree = "content://com.android.externalstorage.documents/tree/" + Uri.encode(documentId)
        // Returning RESULT_OK with that URI is what the screen receives when a folder is chosen.
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse(tree)))
        // The row then shows a path ending in the part after the colon; for "primary:DCIM/Shots"
        // that is "/DCIM/Shots".
        assertTrue(runUntil { texts(this).any { it.endsWith("/" + documentId.substringAfter(':')) } })
    }

    /** The text view under [root] that shows [text]. */
    private fun textView(root: View, text: String): TextView =
        if (root is TextView && text in root.text.toString()) root
        else (0 until ((root as? ViewGroup)?.childCount ?: 0)).firstNotNullOf { i ->
            (root as ViewGroup).getChildAt(i).let { child -> runCatching { textView(child, text) }.getOrNull() }
        }

    /**
     * Whether the screen a row opened over the settings (in mRouterView) paints over their view [id]:
     * one of its views with an opaque background holds it.
     */
    private fun hidden(screen: Activity, id: Int): Boolean {
        // under is the on-screen rect of view id, looked up inside the settings container
        // mSingleFragmentContainer.
        val under = Rect().also { screen.findViewById<View>(R.id.mSingleFragmentContainer).findViewById<View>(id).getGlobalVisibleRect(it) }
        // Since && binds tighter than ||, a view paints over when it is shown, has an opaque
        // ColorDrawable and its visible rect contains under; otherwise any of its children may,
        // searched depth first.
        fun paints(v: View): Boolean = v.isShown && (v.background as? ColorDrawable)?.alpha == 255 &&
            Rect().also { v.getGlobalVisibleRect(it) }.contains(under) ||
            v is ViewGroup && (0 until v.childCount).any { paints(v.getChildAt(it)) }
        // The search starts at mRouterView, where the row's screen is placed.
        return paints(screen.findViewById(R.id.mRouterView))
    }

    @Test
    fun eachRowOpensItsScreen() {
        // One settings screen serves every row in the map below; each row's text appears only on
        // its own screen.
        val screen = settings(22001)
        mapOf(
            R.id.mAccountManage to "添加账号", R.id.mBrowseSetting to "导航栏模式", R.id.mDisplaySetting to "字体大小",
            R.id.mNotificationSetting to "通知栏提醒", R.id.mPrivacySetting to "黑名单", R.id.mNightModeSetting to "夜间主题",
            R.id.mAboutSetting to "用户协议"
        ).forEach { (row, shown) ->
            screen.findViewById<View>(row).performClick()
            // The expected text doubles as the failure message, naming the row that failed.
            assertTrue(shown, runUntil { texts(screen).contains(shown) })
            // its bar and rows hide the settings' title and first row, so its own title shows once
            assertTrue(shown, runUntil { hidden(screen, R.id.mCommonToolbarTitle) && hidden(screen, R.id.mAccountManage) })
            // its back control shows a word, and closes it
            tap(screen.findViewById<View>(R.id.mRouterView), "←")
            // An empty back stack means the row's screen was closed and the settings are on top
            // again for the next row.
            assertTrue(runUntil { screen.supportFragmentManager.backStackEntryCount == 0 })
        }
        // The account security row leaves the settings: it starts WebViewActivity with a URL
        // carrying the session, here gsid=g22001.
        screen.findViewById<View>(R.id.mAccountSecurity).performClick()
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("LOGIN_VERIFY_URL")!!.contains("gsid=g22001"))
    }

    @Test
    fun browseChoicesAreStoredAndHoldAfterANewStart() {
        val screen = open(22002, R.id.mBrowseSetting)
        screen.pick("主题", "深色")
        screen.pick("列表密度", "紧凑")
        screen.pick("卡片样式", "列表")
        screen.pick("窗口模式", "悬浮窗口")
        screen.pick("表情显示", "表情较大")
        // a device with a navigation bar: the screen is shorter than the display
        ShadowDisplay.getDefaultDisplay().let { shadowOf(it).setRealHeight(it.height + 144) }
        screen.pick("导航栏模式", "显示导航栏")
        screen.pick("启动后打开", "打开消息")
        // A fixed storage root and granted storage permissions let the picked trees become paths
        // under /storage/emulated/0.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"))
        shadowOf(screen.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.pickFolder("视频保存位置", "primary:Movies/Clips")
        screen.pickFolder("图片保存位置", "primary:DCIM/Shots")

        with(stored()) {
            // The seven numbers follow the seven picks above in order, each the value stored for
            // the option chosen.
            assertEquals(listOf(1, 1, 1, 2, 2, 1, 1), listOf(browseMode, timelineStatusCount, videoLoadMode, fixedWindowMode,
                picPrimaryResolution, navBarState, startupAction))
            assertEquals("/storage/emulated/0/Movies/Clips", videoSavePath)
            assertEquals("/storage/emulated/0/DCIM/Shots", pictureSavePath)
        }
        // After newStart the screen is built from the stored record alone, so every label found
        // proves its choice was kept.
        newStart()
        val again = open(22002, R.id.mBrowseSetting)
        assertTrue(texts(again).containsAll(listOf("深色", "紧凑", "列表", "悬浮窗口", "表情较大", "显示导航栏", "打开消息",
            "/storage/emulated/0/Movies/Clips", "/storage/emulated/0/DCIM/Shots")))
    }

    @Test
    fun browseResetsStoredChoicesOutsideTheirListsAndKeepsTheBarWithoutANavigationBar() {
        // a first start's video load mode is -1 (no play mode chosen yet); a density past its list
        GlobalApp.appSetting.timelineStatusCount = 3
        val screen = open(22003, R.id.mBrowseSetting)
        // Opening the screen writes 0 back for both values that were outside their lists, and the
        // rows show the matching "卡片" and "默认".
        assertEquals(listOf(0, 0), stored().let { listOf(it.videoLoadMode, it.timelineStatusCount) })
        assertTrue(texts(screen).containsAll(listOf("卡片", "默认")))
        // Without a raised display height there is no navigation bar, so this row answers with a
        // toast and offers no options.
        screen.pick("导航栏模式")
        assertEquals("当前设备不支持隐藏导航栏", Screens.latestToastText())
        assertTrue(!texts(screen).contains("显示导航栏"))
    }

    @Test
    fun theStartupActionIsPickedOnADeviceWithoutANavigationBar() {
        val screen = open(22010, R.id.mBrowseSetting)
        screen.pick("启动后打开", "打开消息")
        assertEquals(1, stored().startupAction)
        // The list is looked up inside mRouterView, so the row found belongs to the browse screen
        // and not to the settings underneath.
        val list = screen.findViewById<View>(R.id.mRouterView).findViewById<RecyclerView>(R.id.mCommonList)
        // The row's summary changes only once the row is bound again, hence the wait.
        assertTrue(runUntil { Screens.listRow(list, "启动后打开")?.let { texts(it).contains("打开消息") } == true })
    }

    @Test
    fun displayChoicesAreStoredAndTheHomeCardsShowThem() {
        // The posted status gives a Home card on which the chosen text size can be measured.
        val screen = open(22004, R.id.mDisplaySetting, post = "Display sample of 22004")
        screen.pick("普通", "较大")
        screen.pick("0", "2")
        screen.pick("卡片", "通栏")
        screen.pick("圆形", "圆角方形")
        screen.pick("九宫格", "单张大图")
        with(stored()) {
            // 16f is the size stored for "较大", the size picked first above.
            assertEquals(16f, statusTextSize)
            assertEquals(listOf(2, 1, 1, 1), listOf(statusLineSpacingExtra, statusBackgroundLayout, statusAvatarStyle, statusPicPreview))
        }
        tap(main, "首页")
        assertTrue(runUntil { Screens.homeCard(main, "Display sample of 22004") != null })
        val text = textView(Screens.homeCard(main, "Display sample of 22004")!!, "Display sample of 22004")
        // textSize is in pixels, so the stored 16 sp is converted with the display metrics before
        // comparing.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, main.resources.displayMetrics), text.textSize)
    }

    @Test
    fun theStatusSourceIsPickedFromTheAccountsDevices() {
        val screen = open(22005, R.id.mDisplaySetting)
        screen.pick("微博来源")
        // The options are loaded from the account's sessions asynchronously, so the entry for
        // g22005 is awaited before it is tapped.
        assertTrue(runUntil { texts(screen).contains("session g22005") })
        screen.pick("session g22005")
        assertEquals("session g22005", stored().statusSource.sourceName)
        // Back on the display screen, the sample shows the chosen source after "来自".
        screen.onBackPressed()
        assertTrue(runUntil { texts(screen).contains("来自 session g22005") })
    }

    @Test
    fun notificationChoicesGoThroughLowNetWorkService() {
        val screen = open(22006, R.id.mNotificationSetting)
        screen.pick("接收推送", "不接收推送")
        // The push choice is sent as a SET_PUSH_SETTING task, which reaches the server when the
        // test runs it.
        runTask(NetWorkCategory.SET_PUSH_SETTING)
        assertTrue(runUntil { StandInApi.server.store.pushSettings[22006L] != null })
        // The "不接收推送" choice sends "2" for o_flow_message.
        assertEquals("2", StandInApi.server.store.pushSettings[22006L]!!["o_flow_message"])
        // the choice is stored once the stand-in's answer is back on the main thread
        assertTrue(runUntil { BoxStoreHolder.boxStore.boxFor(AppSetting::class.java).all.firstOrNull()?.notificationMode == 1 })

        // The alert options are picked in turn and then confirmed; the confirmed list is saved
        // through an UPDATE_APP_SETTING task.
        screen.pick("提醒方式", "声音", "确定")
        runTask(NetWorkCategory.UPDATE_APP_SETTING)
        assertTrue(runUntil { stored().allowAlarmCategoryList == listOf(1, 2, 3, 4, 5) })
        // The rows show the push choice and the confirmed alert kinds, joined by ", ".
        assertTrue(texts(screen).containsAll(listOf("不接收推送", "振动, 呼吸灯, 横幅, 锁屏显示, 角标")))
    }

    @Test
    fun aRefusedPushChoiceLeavesTheStoredOne() {
        val screen = open(22007, R.id.mNotificationSetting)
        // Without its session the server refuses the push change, so the row must fall back to its
        // earlier option.
        StandInApi.server.store.sessions.remove("g22007")
        screen.pick("接收推送", "不接收推送")
        runTask(NetWorkCategory.SET_PUSH_SETTING)
        assertTrue(runUntil { texts(screen).contains("接收推送") })
        assertEquals(null, StandInApi.server.store.pushSettings[22007L])
        // notificationMode stays 0, the first start's value, since nothing is saved when the
        // change is refused.
        assertEquals(0, GlobalApp.appSetting.notificationMode)
    }

    @Test
    fun nightModeIsStoredAndANewStartIsDark() {
        val screen = open(22008, R.id.mNightModeSetting, post = "Read at night")
        screen.pick("深色模式")
        // The stored list holds only 1 once dark mode is picked, replacing the first start's 2.
        assertEquals(listOf(1), stored().nightThemeList)
        // A new settings screen reads the stored choice and names it in its row.
        assertTrue(texts(settings(22008)).contains("深色模式"))

        newStart()
        val dark = Screens.mainScreen()
        val toolbar = TypedValue().also { dark.theme.resolveAttribute(R.attr.toolbarBaseColor, it, true) }
        // The resolved toolbar color shows the new start took the night theme: it must equal
        // night_surface.
        assertEquals(ContextCompat.getColor(dark, R.color.night_surface), toolbar.data)
        // the Home card, the write button and the list footer read on the dark page
        assertTrue(runUntil { Screens.homeCard(dark, "Read at night") != null })
        val card = Screens.homeCard(dark, "Read at night")!!
        // The card body is a GradientDrawable, and its solid color is what the status text is read
        // against.
        val cardColor = (card.findViewById<View>(R.id.content_container).background as GradientDrawable).color!!.defaultColor
        assertTrue(reads(textView(card, "Read at night").currentTextColor, cardColor))
        val page = ContextCompat.getColor(dark, R.color.night_background)
        // The write button and the list footer are each checked against night_background, the page
        // behind them.
        assertTrue(reads(dark.findViewById<TextView>(R.id.mNewStatusBtn).currentTextColor, page))
        assertTrue(reads(dark.findViewById<TextView>(R.id.loading_text).currentTextColor, page))
        // the card's menu and its share popup, each on a background of its own
        tap(card, "⋯")
        assertTrue(readsOnItsBackground(dark, dark.getString(R.string.status_menu_share)))
        tap(dark, dark.getString(R.string.status_menu_share))
        assertTrue(readsOnItsBackground(dark, dark.getString(R.string.share_to_wechat)))
        // the display settings' sample card
        val sample = open(22008, R.id.mDisplaySetting).findViewById<View>(R.id.sample_card)
        assertTrue(reads(textView(sample, "示例用户").currentTextColor, (sample.background as GradientDrawable).color!!.defaultColor))
    }

    /** Whether the popup over [screen] has an opaque background of its own, on which its [text] reads. */
    private fun readsOnItsBackground(screen: Activity, text: String): Boolean {
        // Finds the first BasePopupView under v, searched depth first, or null when there is none.
        fun popup(v: View): BasePopupView? = v as? BasePopupView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { popup(g.getChildAt(it)) } }
        // The content checked is the first child of the popup's first child.
        val content = (popup(screen.window.decorView)!!.getChildAt(0) as ViewGroup).getChildAt(0)
        // A background that is not a ColorDrawable counts as not having one of its own.
        val background = (content.background as? ColorDrawable)?.color ?: return false
        return Color.alpha(background) == 255 && reads(textView(content, text).currentTextColor, background)
    }

    @Test
    fun aboutShowsTheVersionAndTheUserAgreement() {
        val screen = open(22009, R.id.mAboutSetting)
        assertTrue(texts(screen).contains("Vepor 1.0"))
        screen.pick("用户协议")
        // The agreement screen is built from the intent the row started.
        val agreement = Robolectric.buildActivity(UserAgreementActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        assertTrue(runUntil { texts(agreement).contains(agreement.getString(R.string.user_agreement_content)) })
    }
}
