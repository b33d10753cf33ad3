/*
 * Sets up the process at start-up and keeps app-wide state in a companion object. onCreate stores
 * the application context, opens the local database, starts dependency injection and then
 * configures the engine, page states, toasts, night mode, logging, crash reporting, notifications
 * and the video player. The companion caches one AppSetting and the current Account, loading each
 * from its database box on first read. The boxes are created lazily, so they may only be used
 * after BoxStoreHolder.init has run in onCreate. Several getters and properties are aliases of the
 * same cached values.
 */
package com.pelnerex.vepor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Gravity
import androidx.appcompat.app.AppCompatDelegate
import app.util.ViewUtils
import app.lib.engine.core.api.config.EngineHolder
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.XLog
import app.di.AppModules
import app.di.BoxStoreHolder
import app.main.core.engine.DefaultEngine
import app.ui.base.PageStateController
import app.notify.NotificationHelper
import app.adapter.helper.LoadingStatusViewFactory
import app.sdk.crash.report.CrashReporter
import app.theme.config.FeatureFlag
import com.hjq.toast.ToastUtils
import cn.jzvd.AppManager
import com.bennyhuo.kotlin.coroutines.android.mainscope.MainScope
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.Account_
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.StatusSource
import com.jeremyliao.liveeventbus.LiveEventBus
import com.just.agentweb.AgentWebConfig
import io.objectbox.kotlin.query
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import app.util2.CommonHelpers

class GlobalApp : Application() {

    companion object {
        /**
         * Application Context
         */
        @get:JvmName("appContext") lateinit var appContext: Context private set

        /** The application itself: appContext is its applicationContext. */
        val instance: GlobalApp get() = appContext as GlobalApp

        /** 当前账户缓存 */
        private var mCurrentAccount: Account? = null

        /** 应用设置缓存 */
        private var mAppSetting: AppSetting? = null

        /** Property form of getAppSetting(); assigning replaces the cached setting. */
        var appSetting: AppSetting
            /**
             * Assigning only replaces the in-memory cache; nothing is written to the box.
             */
            @JvmName("appSetting") get() = getAppSetting()
            set(value) { mAppSetting = value }

        /** Property form of getCurrentAccount() and setCurrentAccount(). */
        var currentAccount: Account?
            @JvmName("currentAccount") get() = getCurrentAccount()
            /**
             * Unlike setCurrentAccount this accepts null, which clears the cache so the next read
             * queries the box again.
             */
            @JvmName("currentAccount") set(value) { mCurrentAccount = value }

        var counter: Int = 0

        /** The status list header's measured height, stored once the header is laid out. */
        var headerHeight: Int = 0

        val initialized = AtomicBoolean(false)

        /**
         * Lazy, so the box is first requested on the first account lookup, which needs
         * BoxStoreHolder already initialised.
         */
        private val mAccountBox by lazy { BoxStoreHolder.boxStore.boxFor(Account::class.java) }

        private val mAppSettingBox by lazy { BoxStoreHolder.boxStore.boxFor(AppSetting::class.java) }

        /**
         * 获取Application Context
         */
        @JvmStatic
        fun getAppContext(): Context = appContext

        /** getAppSetting() under the name the popup builders use. */
        @JvmStatic
        fun getSettings(): AppSetting = getAppSetting()

        /**
         * 获取应用设置，数据库中没有时创建默认设置
         */
        @JvmStatic
        fun getAppSetting(): AppSetting {
            // Once cached, later calls return the same object without reading the box again.
            if (mAppSetting == null) {
                // With an empty box a default is built and cached here but not put into the box.
                mAppSetting = if (mAppSettingBox.all.isEmpty()) {
                    // 创建默认设置
                    AppSetting(
                        nightThemeList = mutableListOf(2),
                        statusTextSize = 15.5f,
                        statusSource = StatusSource(ViewUtils.getString(2131755226))
                    )
                } else {
                    // When the box holds several settings only the first one returned is used.
                    mAppSettingBox.all[0]
                }
            }
            return mAppSetting!!
        }

        /** getAppSetting() under the name the profile tabs read it by. */
        val appSettings: AppSetting
            @JvmName("appSettings") get() = getAppSetting()

        /**
         * 获取当前账户，未缓存时从数据库查询
         */
        @JvmStatic
        fun getCurrentAccount(): Account? {
            var account = mCurrentAccount
            if (account == null) {
                // If several accounts are flagged current, findFirst returns just one of them.
                account = mAccountBox.query {
                    equal(Account_.isCurrent, true)
                }.findFirst()
                // A missing account is not cached, so every call queries again while no account is
                // current.
                if (account != null) {
                    //将这个赋值给currentAccount来缓存
                    mCurrentAccount = account
                }
            }
            return account
        }

        @JvmStatic
        fun setCurrentAccount(account: Account) {
            // Changes only the cache; the isCurrent flag stored in the box is left as it was.
            mCurrentAccount = account
        }

        @JvmStatic
        fun getAccountUserId(): Long = CommonHelpers.getAccountUserId()

        /** The app settings, under the short name the menus use. */
        @JvmStatic
        fun config(): AppSetting = getAppSetting()
    }

    override fun onCreate() {
        super.onCreate()

        // Set before anything else, because the companion's accessors and the later set-up steps
        // read it.
        appContext = applicationContext

        // 本地数据库
        BoxStoreHolder.init(this)
        initKoin()

        EngineHolder.engine = DefaultEngine()
        PageStateController.DEFAULT_ON_RETRY_CLICK_TO_LOGIN = false
        PageStateController.setLoadingStatusViewFactory(LoadingStatusViewFactory())

        ToastUtils.init(this)
        ToastUtils.setView(2131427674)
        // Toasts sit at the bottom, raised by 124 dp converted to pixels.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, ViewUtils.dp2px(124))

        LiveEventBus.config()
        // 暗黑模式配置：跟随系统
        if (getAppSetting().nightThemeList[0] == 2) {
            // Only the first entry of nightThemeList is checked; the default list [2] follows the
            // system, and any other value leaves the night mode unchanged here. This is also the
            // first settings read, so the database must already be open.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        // 日志输出全部级别
        XLog.init(Int.MIN_VALUE, LogConfiguration.Builder().enableThreadInfo().build())

        FeatureFlag.enabled = ViewUtils.getBoolean(appContext, 2131034179)

        CrashReporter.init(applicationContext, "YOUR_APP_ID", true)

        // 通知渠道初始化
        NotificationHelper.initialize(applicationContext)

        AgentWebConfig.debug()

        MainScope.setUp(this).enableDebug()
        AppManager.instance.init(this) //初始化视频播放器
    }

    private fun initKoin() {
        // Koin allows only one global start per process; onCreate runs once per process.
        startKoin {
            androidLogger(Level.ERROR) // INFO times the module load with kotlin.time, whose TimeMark Koin 3.1 reads as a class
            androidContext(this@GlobalApp)
            // Loads Koin properties from the app's assets, by default koin.properties.
            androidFileProperties()
            modules(AppModules.modules)
        }
    }

    /**
     * A plain, unsynchronised list held by the application instance, reachable through the
     * companion's instance.
     */
    var activityStack: MutableList<Activity> = ArrayList()
}
