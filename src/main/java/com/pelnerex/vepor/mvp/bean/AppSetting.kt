package com.pelnerex.vepor.mvp.bean

import com.pelnerex.vepor.GlobalApp
import android.os.Parcel
import android.os.Parcelable
import com.pelnerex.vepor.R
import app.util.ViewUtils
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * With ObjectBox, an id of 0 marks the object as new, so it gets an id when first put.
 */
@Entity
data class AppSetting (
    @Id var id: Long = 0L,

    var nightThemeList: MutableList<Int> = mutableListOf(0),

    var navBarState: Int = 0,

    var swipeBackState: Int = 2,

    var browseMode: Int = 0,
    val browseOrder: Int = 0,

    var timelineStatusCount: Int = 0,

    var videoPrimaryResolution: Int = 0,
    var videoLoadMode: Int = -1,

    var picPrimaryResolution: Int = 0,

    var statusTextSize: Float = 15.5f,
    var statusLineSpacingExtra: Int = 0,

    var statusBackgroundLayout: Int = 0,
    var statusAvatarStyle: Int = 0,
    var statusPicPreview: Int = 0,
    var imageWatermark: Int = 0,

    var pic_save_path: String = ViewUtils.getString(R.string.default_image_save_path),
    var video_save_path: String = ViewUtils.getString(R.string.default_video_save_path),

    var loginLastRefreshCookies: Long = 0,

    var statusSource: StatusSource = StatusSource(),

    var notificationMode: Int = 0,
    var notificationStyle: Int = 0,
    var allowAlarmCategoryList: MutableList<Int> = mutableListOf(0,1,2,3,4,5),
    var allowAlarmCategoryBarList: MutableList<Int> = mutableListOf(0,1,2,3),
    val likeStatusVisibility: Int = 0,

    var filter_collapse_list: MutableList<Int> = mutableListOf(1,1,1),

    var confirm_shield_notice: Boolean = false,

    /** The startup action and the window mode rows of the browse settings screen. */
    var startupAction: Int = 0,
    var fixedWindowMode: Int = 0
) : Parcelable {

    /** The shield notice flag under the name the shield screen's presenter sets. */
    var shieldCleared: Boolean
        get() = confirm_shield_notice
        set(value) { confirm_shield_notice = value }

    /** The saved theme mode, the first entry of nightThemeList: 0 day, 1 night, 2 as the system. */
    val nightMode: Int get() = nightThemeList[0]
    /** The save folders under the names the settings screen and the downloads use. */
    var pictureSavePath: String
        get() = pic_save_path
        set(value) { pic_save_path = value }
    var videoSavePath: String
        get() = video_save_path
        set(value) { video_save_path = value }
    val downloadPath: String get() = pic_save_path
    /**
     * The theme: 0 light, 1 dark, 2 following the system. It is kept as the first entry of
     * [nightThemeList].
     */
    var themeMode: Int
        get() = nightThemeList[0]
        set(value) { nightThemeList[0] = value }
    fun themeMode(): Int = themeMode
    /** The source (tail) that new statuses and reposts are posted with. */
    val statusTrace: StatusSource get() = statusSource
    val downloadDir: String get() = video_save_path
    /** The settings screens' names of the navigation bar mode, watermark, push mode and alarm lists. */
    var navigationBarMode: Int
        @JvmName("navigationBarModeValue") get() = navBarState
        set(value) { navBarState = value }
    val navBarStyle: Int get() = navBarState
    /** Whether lists get their zero-height top header (0) follows the status background layout. */
    val timelineHeaderMode: Int get() = statusBackgroundLayout
    /** The screens' other names of the navigation bar mode: 0 hides the navigation bar. */
    fun navigationBarMode(): Int = navBarState
    fun getNavigationBarMode(): Int = navBarState
    val showNavBar: Int get() = navBarState
    val navBarMode: Int get() = navBarState
    fun navBarMode(): Int = navBarState
    val navigationMode: Int get() = navBarState
    fun navigationMode(): Int = navBarState
    val immersionMode: Int get() = navBarState
    var watermarkType: Int
        get() = imageWatermark
        set(value) { imageWatermark = value }
    /** The same navigation bar mode under the names the screens read it by: 0 hides the bar. */
    val hideNavMode: Int get() = navBarState
    val currentTheme: Int get() = navBarState
    fun displayMode(): Int = navBarState
    fun navigationBarStyle(): Int = navBarState
    /** The night theme list under the names the settings and mine screens read; index 0 is the chosen theme. */
    val themeConfig: MutableList<Int> get() = nightThemeList
    val nightModeValues: MutableList<Int> get() = nightThemeList
    /** The browse settings screen's rows, under the names that screen reads and its pickers write. */
    var displayLayer: Int
        get() = timelineStatusCount
        set(value) { timelineStatusCount = value }
    var displayLayerStyle: Int
        get() = videoLoadMode
        set(value) { videoLoadMode = value }
    var emotionMode: Int
        get() = picPrimaryResolution
        set(value) { picPrimaryResolution = value }
    fun setBrowseOption(index: Int) { fixedWindowMode = index }
    /** The display settings' sample card reads the status look under these names. */
    fun displayImageRow(): Int = statusPicPreview
    fun getlistStyle(): Int = statusBackgroundLayout
    fun fontSize(): Float = statusTextSize
    fun lineHeightAlias(): Int = statusLineSpacingExtra
    val pushIndex: Int get() = notificationMode
    val modeIndex: Int get() = notificationStyle
    /** Which shield kinds collapse their statuses (users, keywords, comments), 1 for on. */
    fun getShieldTypeConfig(): MutableList<Int> = filter_collapse_list
    fun setShieldTypeConfig(config: MutableList<Int>) { filter_collapse_list = config }
    /**
     * Whether the signed-in account is a pro user: one that follows the developer, the same test
     * ViewUtils.runAsProUser and the shield limits use. False with no account signed in.
     */
    fun isProUser(): Boolean = GlobalApp.currentAccount?.followDeveloper == true
    /** The collapse list under the name the comment list reads; index 2 is for comments. */
    val filterOptions: MutableList<Int> get() = filter_collapse_list
    fun allowAlarmIndices(): MutableList<Int> = allowAlarmCategoryList
    /** The message categories that show an unread badge, and the badge style (0 a plain dot). */
    val enabledBadgeTypes: MutableList<Int> get() = allowAlarmCategoryList
    val badgeNumberMode: Int get() = notificationStyle
    fun allowAlarmBarIndices(): MutableList<Int> = allowAlarmCategoryBarList
    /** The chosen night-theme row (first of nightThemeList); the menus treat any value but 0 as dark. */
    fun nightMode(): Int = nightThemeList[0]
    /** The uid of the current account, which the settings are read alongside. */
    fun accountUserId(): Long = GlobalApp.getAccountUserId()
    /** The video auto-play mode the player asks for on its first start, stored as videoLoadMode. */
    var playMode: Int
        get() = videoLoadMode
        set(value) { videoLoadMode = value }
    /** The status avatar style and background layout under the names the display settings use. */
    var reversalAvatarStyle: Int
        get() = statusAvatarStyle
        set(value) { statusAvatarStyle = value }
    var backgroundLayout: Int
        get() = statusBackgroundLayout
        set(value) { statusBackgroundLayout = value }
    /** The list dividers follow the background layout: 0 thin lines, otherwise wider gaps. */
    val dividerStyle: Int get() = statusBackgroundLayout

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a reorder, addition or
     * removal must be made in both places or every later value shifts.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.run {
            val size = readInt()
            val ints = ArrayList<Int>(size)
            // Each list is stored as its size followed by that many ints, so this loop runs size
            // times; a size of 0 yields an empty list.
            for (i in size downTo 1) {
                ints.add(readInt())
            }
            ints
        },
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readParcelable<StatusSource>(AppSetting::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.run {
            val size = readInt()
            val ints = ArrayList<Int>(size)
            for (i in size downTo 1) {
                ints.add(readInt())
            }
            ints},
        parcel.run {
            val size = readInt()
            val ints = ArrayList<Int>(size)
            for (i in size downTo 1) {
                ints.add(readInt())
            }
            ints},
        parcel.readInt(),
        parcel.run {
            val size = readInt()
            val ints = ArrayList<Int>(size)
            for (i in size downTo 1) {
                ints.add(readInt())
            }
            ints},
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt())

    /**
     * Each list is written as its size and then its elements, in the slot where the constructor
     * reads it back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(nightThemeList.size)
        nightThemeList.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(navBarState)
        parcel.writeInt(swipeBackState)
        parcel.writeInt(browseMode)
        parcel.writeInt(browseOrder)
        parcel.writeInt(timelineStatusCount)
        parcel.writeInt(videoPrimaryResolution)
        parcel.writeInt(videoLoadMode)
        parcel.writeInt(picPrimaryResolution)
        parcel.writeFloat(statusTextSize)
        parcel.writeInt(statusLineSpacingExtra)
        parcel.writeInt(statusBackgroundLayout)
        parcel.writeInt(statusAvatarStyle)
        parcel.writeInt(statusPicPreview)
        parcel.writeInt(imageWatermark)
        parcel.writeString(pic_save_path)
        parcel.writeString(video_save_path)
        parcel.writeLong(loginLastRefreshCookies)
        // The same flags are passed on, and the reader takes statusSource back with this class's
        // class loader.
        parcel.writeParcelable(statusSource, flags)
        parcel.writeInt(notificationMode)
        parcel.writeInt(notificationStyle)
        parcel.writeInt(allowAlarmCategoryList.size)
        allowAlarmCategoryList.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(allowAlarmCategoryBarList.size)
        allowAlarmCategoryBarList.forEach {
            parcel.writeInt(it)
        }
        parcel.writeInt(likeStatusVisibility)
        parcel.writeInt(filter_collapse_list.size)
        filter_collapse_list.forEach {
            parcel.writeInt(it)
        }
        // The Boolean travels as an int, and the reader takes any nonzero value as true.
        parcel.writeInt(if (confirm_shield_notice) 1 else 0)
        parcel.writeInt(startupAction)
        parcel.writeInt(fixedWindowMode)
    }

    /** The navigation bar mode under the other names the list screens read: 0 hides the bar. */
    fun navBar(): Int = navBarState
    fun getBarMode(): Int = navBarState
    /**
     * The status lists' header mode is the background layout: 0 (rounded cards) puts a
     * zero-height spacer above the first status, 1 (flat) has none.
     */
    val headerMode: Int get() = statusBackgroundLayout
    fun headerSpacerMode(): Int = statusBackgroundLayout
    fun getListHeaderMode(): Int = statusBackgroundLayout
    fun layoutMode(): Int = statusBackgroundLayout
    /** Makes the given source the one new posts are made with. */
    fun updateSource(source: StatusSource) { statusSource = source }
    /** The home toolbar scrolls away with the list in browse mode 0 and stays pinned otherwise. */
    val toolbarScrollMode: Int get() = browseMode

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which this
     * companion's name supplies.
     */
    companion object CREATOR : Parcelable.Creator<AppSetting> {
        override fun createFromParcel(parcel: Parcel): AppSetting {
            return AppSetting(parcel)
        }

        override fun newArray(size: Int): Array<AppSetting?> {
            return arrayOfNulls(size)
        }
    }
}
