/*
 * A video player view that builds on JzvdStd and adds three things: a play-mode prompt before the
 * first start, an info panel of online users and duration, and a pop-out into a floating window
 * through FloatWindow and a FloatVideoAdapter kept by setUp. The UI-state overrides show or hide
 * the info panel, and the dialogs start playback again through prepareStartVideo. Downloads of the
 * current url go through login, then the storage permission, then a check that the system download
 * provider is enabled, before DownloadManager gets the request. The fullscreen orientation comes
 * from the data source that companion dataSource builds.
 */
package com.pelnerex.vepor.view.videoplayer

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.jzvd.FloatView
import cn.jzvd.FloatWindow
import cn.jzvd.JZDataSource
import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import app.account.data.AccountRepository
import app.user.UserRepository
import com.pelnerex.vepor.ext.ensureLoggedIn
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.view.PermissionForwardDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.permissionx.guolindev.PermissionX
import com.hjq.toast.ToastUtils
import org.koin.java.KoinJavaComponent.get

class CustomJzvd : JzvdStd {
    /**
     * Read once from the settings when the view is built; after that only setPlayType changes it,
     * as the play-mode dialog does, so it can lag behind a playMode changed elsewhere.
     */
    private var playType = GlobalApp.getAppSetting().playMode
    /**
     * The texts and visibility last accepted by setMoreInfo; they are kept so changeUiToNormal can
     * show the info panel again after the other states have hidden it.
     */
    private var mOnlineUsers : String = ""
    private var mVideoDuration : String = ""
    private var mMoreInfoVisibility = View.INVISIBLE
    /** Fills the floating window with this video when it pops out; set by setUp. */
    var floatAdapter: FloatVideoAdapter? = null
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun init(context: Context) {
        super.init(context)
        // popupVideo is looked up only after super.init has set up the views of the layout from
        // getLayoutId; layouts without the button skip the listener.
        popupVideo?.setOnClickListener { popOut() }
    }

    /** The pop-out button, present only in layouts that have one. */
    private val popupVideo: View? get() = findViewById(R.id.popup_video)

    /**
     * The pop-out button shows with the top controls when the browse settings' window mode
     * (fixedWindowMode) is not the default and this video has a [floatAdapter].
     */
    override fun setAllControlsVisiblity(topCon: Int, bottomCon: Int, startBtn: Int, loadingPro: Int, posterImg: Int, bottomPro: Int, retryLayout: Int) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout)
        popupVideo?.visibility = if (floatAdapter != null && GlobalApp.getAppSetting().fixedWindowMode != 0) topCon else View.GONE
    }

    /**
     * Moves this video out of its card into the floating window, which plays it on as screen 3
     * (kept when its page goes): the window fills the screen in window mode 1 and floats in mode 2.
     * A window already open switches to this video.
     */
    fun popOut() {
        val adapter = floatAdapter ?: return
        val window = FloatWindow.getInstance(context)
        // Every player, this card's included, is released before the window plays, so only the
        // floating copy keeps running.
        releaseAllVideos()
        if (window.floatView != null) {
            // An open window keeps its view and swaps its source for this adapter's source.
            window.switchSource(adapter.source)
        } else {
            // The Boolean is true only in window mode 1, the one that fills the screen.
            window.bindView(FloatView(context).apply { setAdapter(adapter) }, GlobalApp.getAppSetting().fixedWindowMode == 1)
        }
    }

    /** Starts playing, first asking for a play mode when none is chosen yet. */
    fun prepareStartVideo() = startVideo()

    /**
     * The base class inflates this layout, so it must hold online_users, video_duration and
     * more_info, which initMoreInfo looks up by id.
     */
    override fun getLayoutId(): Int {
        return R.layout.custom_jzvd
    }

    override fun startVideo() {
        // playMode 0 means no mode is chosen yet, so the dialog shows instead; once a mode is
        // picked it calls prepareStartVideo again, and that call reaches super.startVideo.
        if (GlobalApp.getAppSetting().playMode == 0){
            showPlayModeDialog()
        } else {
            super.startVideo()
        }
    }

    override fun dissmissControlView() {
        // The controls are hidden only in the other states, such as preparing, playing or paused;
        // in the normal, error and complete states they stay as they are.
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            // post queues the hiding on the view's UI thread instead of changing the views at
            // once.
            post {
                bottomContainer.visibility = View.INVISIBLE
                topContainer.visibility = View.INVISIBLE
                startButton.visibility = View.INVISIBLE
                // The thin bottom progress bar stands in for the hidden controls, except on the
                // tiny screen.
                if (screen != SCREEN_TINY) {
                    bottomProgressBar.visibility = View.VISIBLE
                }
                popupVideo?.visibility = View.INVISIBLE
            }
        }
    }

    fun setMoreInfo(onlineUsers: String, videoDuration:String) {
        // Both values must be non-empty: setMoreInfo("12", "03:20") stores them and shows the
        // panel, while setMoreInfo("", "03:20") hides it and keeps the old texts.
        if (onlineUsers != "" && videoDuration != "") {
            mOnlineUsers = onlineUsers
            mVideoDuration = videoDuration
            mMoreInfoVisibility = View.VISIBLE
        } else {
            mMoreInfoVisibility = View.INVISIBLE
        }
        initMoreInfo(mMoreInfoVisibility)
    }

    private fun initMoreInfo(visibility: Int) {
        // Only the normal screen shows the panel; on any other screen nothing is touched, so the
        // stored visibility waits until changeUiToNormal.
        if (screen == SCREEN_NORMAL) {
            findViewById<TextView>(R.id.online_users).text = mOnlineUsers
            findViewById<TextView>(R.id.video_duration).text = mVideoDuration
            findViewById<RelativeLayout>(R.id.more_info).visibility = visibility
        }
    }

    /**
     * Each state change below hides the info panel before the base class redraws its controls;
     * only changeUiToNormal restores the stored visibility, so the panel shows only in the normal
     * state.
     */
    override fun changeUIToPreparingChangeUrl() {
        initMoreInfo(View.INVISIBLE)
        super.changeUIToPreparingChangeUrl()
    }

    override fun changeUIToPreparingPlaying() {
        initMoreInfo(View.INVISIBLE)
        super.changeUIToPreparingPlaying()
    }

    override fun changeUiToComplete() {
        initMoreInfo(View.INVISIBLE)
        super.changeUiToComplete()
    }

    override fun changeUiToError() {
        initMoreInfo(View.INVISIBLE)
        super.changeUiToError()
    }

    override fun changeUiToNormal() {
        initMoreInfo(mMoreInfoVisibility)
        super.changeUiToNormal()
    }

    override fun changeUiToPlayingClear() {
        initMoreInfo(View.INVISIBLE)
        super.changeUiToPlayingClear()
    }

    override fun changeUiToPlayingShow() {
        initMoreInfo(View.INVISIBLE)
        super.changeUiToPlayingShow()
    }

    override fun changeUiToPreparing() {
        initMoreInfo(View.INVISIBLE)
        super.changeUiToPreparing()
    }

    /**
     * Undoes what playback left behind: the orientation goes back to NORMAL_ORIENTATION, the media
     * engine is released and the shared CURRENT_JZVD is cleared, so no player counts as current.
     */
    fun clearTinyScreen() {
        JZUtils.setRequestedOrientation(context, NORMAL_ORIENTATION)
        mediaInterface?.release()
        CURRENT_JZVD = null
    }

    fun clickDownloadVideo() {
        // A url with a query keeps its last path segment, so one ending in /a/b.mp4?x=1 gives
        // b.mp4; a url without "?" is named after the current time in milliseconds plus .mp4.
        val filename = if (jzDataSource.currentUrl.toString().contains("?")) {
            jzDataSource.currentUrl.toString().substringBefore("?").substringAfterLast("/")
        } else {
            "${System.currentTimeMillis()}.mp4"
        }
        // PermissionX.init below takes a FragmentActivity, so any other context only gets the
        // unknown-error toast.
        if (context is FragmentActivity) {

            // The download runs only inside the block that ensureLoggedIn runs, and then only
            // after the storage permission is granted.
            CoroutineUtils.getScope().ensureLoggedIn(
                context,
                accountRepository = get(AccountRepository::class.java),
                userRepository = get(UserRepository::class.java),
                block = {
                    val activity = context as FragmentActivity
                    PermissionX.init(activity)
                        .permissions("android.permission.WRITE_EXTERNAL_STORAGE")
                        .onForwardToSettings { scope, deniedList ->
                            scope.showForwardToSettingsDialog(
                                PermissionForwardDialog(context.getString(R.string.permission_info), deniedList)
                            )
                        }
                        .request { allGranted, _, _ ->
                            if (allGranted) {
                                // The url is read again once permission arrives, so it is the
                                // quality current at that moment, while filename was taken at the
                                // click.
                                val url = jzDataSource.currentUrl.toString()
                                val packageName = "com.android.providers.downloads"
                                val appStatus = context.getApplicationContext().packageManager.getApplicationEnabledSetting(packageName)
                                // In any disabled state of the system download provider the
                                // request is not queued; the user is sent to that package's
                                // settings page, or to the app list if no activity handles the
                                // details page.
                                if (appStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                                    || appStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                                    || appStatus == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                                    ToastUtils.show(context.getString(R.string.download_service_disabled))
                                    try {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        intent.data = Uri.parse("package:$packageName")
                                        context.startActivity(intent)
                                    } catch (e: ActivityNotFoundException) {
                                        e.printStackTrace()
                                        val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                                        context.startActivity(intent)
                                    }
                                } else {
                                    ToastUtils.show(context.getString(R.string.start_download))
                                    val req = DownloadManager.Request(Uri.parse(url))
                                    // The custom download setting is expected to be an absolute
                                    // path under this base; the prefix is cut off to find the
                                    // public folder it belongs to.
                                    val storageBase = "/storage/emulated/0/"
                                    // With the default setting the file goes to
                                    // Movies/VEPor_video/<filename>, over mobile or Wi-Fi but not
                                    // while roaming, with the notification kept after it
                                    // completes.
                                    if (GlobalApp.getAppSetting().downloadDir == context.getString(R.string.settings_download_default)) {
                                        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                                            .setAllowedOverRoaming(false)
                                            .setTitle(filename) // 通知栏标题
                                            .setDescription("") // 通知栏内容
                                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) // 设置通知栏是否显示下载通知（下载进度）
                                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES, "VEPor_video/"+filename) // 也可以自己制定下载路径
                                    } else {
                                        // a custom directory is mapped onto a subfolder of the public Movies or Download folder
                                        var customType: String
                                        var downloadDir: String
                                        // For a setting of /storage/emulated/0/Movies/Clips,
                                        // cutting the base leaves Movies/Clips, so downloadDir
                                        // becomes /Clips and the type is Movies;
                                        // /storage/emulated/0/Download/X gives /X under Downloads.
                                        if ((GlobalApp.getAppSetting().downloadDir.replace(storageBase, "")
                                                .startsWith("Movies"))){
                                            downloadDir = GlobalApp.getAppSetting().downloadDir.replace(storageBase + Environment.DIRECTORY_MOVIES, "")
                                            customType = Environment.DIRECTORY_MOVIES
                                        } else {
                                            downloadDir = GlobalApp.getAppSetting().downloadDir.replace(storageBase + Environment.DIRECTORY_DOWNLOADS, "")
                                            customType = Environment.DIRECTORY_DOWNLOADS
                                        }
                                        // A setting that is just the Movies or Download folder
                                        // leaves an empty remainder, so the file goes straight
                                        // into it, as /b.mp4.
                                        if (downloadDir.isBlank()) {
                                            downloadDir = "/$filename"
                                        } else {
                                            downloadDir += "/$filename"

                                        }
                                        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                                            .setAllowedOverRoaming(false)
                                            .setTitle(filename) // 通知栏标题
                                            .setDescription("") // 通知栏内容
                                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) // 设置通知栏是否显示下载通知（下载进度）
                                            .setDestinationInExternalPublicDir(customType, downloadDir) // 也可以自己制定下载路径
                                    }


                                    // enqueue hands the request to the system service; the id it
                                    // returns is not kept, so progress and completion show only in
                                    // the notification.
                                    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                                    downloadManager.enqueue(req)
                                }
                            } else {
                                ToastUtils.show(R.string.permission_denied)
                            }
                        }
                }
            )
        } else {
            ToastUtils.show(R.string.unknown_error)
        }
    }

    override fun showWifiDialog() {
        // Set only by the confirm button; the dismiss listener, which runs however the dialog
        // closes, reads it.
        var isPositionClick = false
        val build = XPopup.Builder(context)
        val dialog = build.asCenterConfirm(
            title = "",
            content = context.getString(R.string.tips_not_wifi),
            cancelBtnText = context.getString(R.string.continue_play),
            confirmBtnText = context.getString(R.string.has_wifi),
            confirmListener = {
                isPositionClick = true
                WIFI_TIP_DIALOG_SHOWED = true
                if (state == STATE_PAUSE) {
                    // A paused video resumes through the start button's own click handling;
                    // otherwise startVideo runs again, and that can still stop at the play-mode
                    // dialog.
                    startButton.performClick()
                } else {
                    prepareStartVideo()
                }
            },
            cancelListener = {
            },
        )
        // Closing in any other way, by the cancel button or from outside the dialog, stops every
        // video and clears the tiny-screen state.
        dialog.dismissListener = Runnable {
            if (!isPositionClick) {
                releaseAllVideos()
                clearTinyScreen()
            }
        }
        dialog.prepare()
        dialog.show()
    }

    fun showPlayModeDialog() {
        // Set to 1 by the confirm button and 2 by the cancel button, and read when the dialog is
        // dismissed; closed otherwise, it stays -1, which stores and starts nothing.
        var positionClick = -1
        val build = XPopup.Builder(context)
        val dialog = build.asCenterConfirm(
            title = "",
            content = context.getString(R.string.tips_auto_play_mode),
            cancelBtnText = context.getString(R.string.auto_mode_strong),
            confirmBtnText = context.getString(R.string.auto_mode_standard),
            confirmListener = {
                positionClick = 1
            },
            cancelListener = {
                positionClick = 2
            },
        )
        // Picking the standard mode, for example, gives positionClick 1: playType and the stored
        // playMode become 1, and prepareStartVideo then finds playMode non-zero and plays.
        dialog.dismissListener = Runnable {
            if (positionClick != -1) {
                setPlayType(positionClick)
                GlobalApp.getAppSetting().playMode = positionClick
                // save the chosen mode and queue it for syncing through the network service
                val intent = Intent(context, LowNetWorkService::class.java)
                intent.putExtra(
                    "ON_ADD_NETWORK_TASK",
                    NetWorkTask(positionClick.toString(), NetWorkCategory.UPDATE_APP_SETTING, GlobalApp.getAppSetting())
                )
                context.startService(intent)
                // Posted after the new playMode is stored, so listeners on onSettingChange read
                // the updated setting.
                LiveEventBus.get<Int>("onSettingChange").post(20)
                prepareStartVideo()
            }
        }
        dialog.prepare()
        dialog.show()
    }

    /**
     * Sets up a single url, keeping [floatAdapter] for when this video pops out into the floating
     * window.
     */
    fun setUp(url: String, title: String, screen: Int, mediaInterfaceClass: Class<*>, floatAdapter: FloatVideoAdapter?) {
        // The adapter is stored before the base setUp so that the redraw setUp triggers already
        // sees it; passing null hides the pop-out button and makes popOut do nothing.
        this.floatAdapter = floatAdapter
        setUp(url, title, screen, mediaInterfaceClass)
    }

    /**
     * Sets up a source of several qualities. [looping] replays the video at its end; [floatAdapter]
     * is kept for the floating window.
     */
    fun setUp(source: JZDataSource, screen: Int, mediaInterfaceClass: Class<*>, looping: Boolean, floatAdapter: FloatVideoAdapter?) {
        // looping is set on the source before the player takes it over.
        source.looping = looping
        this.floatAdapter = floatAdapter
        setUp(source, screen, mediaInterfaceClass)
    }

    /** The fullscreen orientation a source made by [dataSource] carries replaces the default one; other sources use the default. */
    override fun gotoFullscreen() {
        // FULLSCREEN_ORIENTATION is a shared static, so it is written every time fullscreen opens;
        // a source whose first object is not an Int resets it and does not keep the previous
        // video's orientation.
        FULLSCREEN_ORIENTATION = (jzDataSource?.objects?.firstOrNull() as? Int) ?: DEFAULT_FULLSCREEN_ORIENTATION
        super.gotoFullscreen()
    }

    /**
     * Returns the cached mode, which can differ from the playMode now in the settings.
     */
    fun getPlayType(): Int {
        return playType
    }

    fun setPlayType(playType: Int) {
        this.playType = playType
    }

    companion object {
        /**
         * Captured when the companion is first loaded, before any gotoFullscreen has run, so it
         * keeps the value Jzvd.FULLSCREEN_ORIENTATION had at that point.
         */
        private val DEFAULT_FULLSCREEN_ORIENTATION = Jzvd.FULLSCREEN_ORIENTATION

        /**
         * A source of several qualities keyed by their label, starting at [index]. [orientation]
         * is the screen orientation its fullscreen uses (1 portrait for vertical videos, 6 sensor
         * landscape otherwise), read back by gotoFullscreen.
         */
        @JvmStatic
        fun dataSource(urls: LinkedHashMap<String?, Any?>, index: Int, orientation: Int): JZDataSource =
            JZDataSource(urls, "").apply {
                currentUrlIndex = index
                objects = arrayOf(orientation)
            }
    }
}
