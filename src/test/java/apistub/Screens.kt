package apistub

import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.di.BoxStoreHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.SplashActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity

import com.pelnerex.vepor.ui.activity.SuperTopicCommunityActivity
import com.pelnerex.vepor.view.LoadingStatusView
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ActivityReflector
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Drives the app as its user does, for the tests: an account signed in, the start to the main
 * screen, the main looper run until what the stand-in answers has arrived, the texts on a screen.
 */
object Screens {
    /**
     * Signs [name] ([uid]) in as the app's own sign-in leaves it: the user in the stand-in (added if
     * missing, so a test that changes things has a user of its own), its session, and the current
     * account in the app's store with the "s" signature that the requests send.
     */
    fun signedIn(uid: Long, name: String): Account {
        StandInApi.server.store.users.getOrPut(uid) { ApiStore.User(uid, name, "$name-pass", created = System.currentTimeMillis()) }
        val account = Account(isCurrent = true, uid = "$uid", gsid = StandInApi.session(uid), screenName = name, loginId = name,
            sValue = "a1b2c3d4", user = User(id = uid, idstr = "$uid", screenName = name))
        val box = BoxStoreHolder.boxStore.boxFor(Account::class.java)
        // as the sign-in does: the account signed in before (another test's) is no longer current,
        // and the app's cached current account (kept across the tests of a sandbox) is this one
        box.put(box.all.filter { it.isCurrent }.onEach { it.isCurrent = false })
        box.put(account)
        // GlobalApp's in-memory account is set as well, since the box write alone leaves the
        // cached account the app already holds.
        GlobalApp.setCurrentAccount(account)
        return account
    }

    /** No account stored and none cached, as on a fresh install (the app's store outlives a test). */
    fun noAccounts() {
        // Removing every stored account and clearing the cached one together leaves the app
        // nothing to start a session from.
        BoxStoreHolder.boxStore.boxFor(Account::class.java).removeAll()
        GlobalApp.currentAccount = null
    }

    /**
     * A further account stored, not current, as an earlier sign-in leaves it; call it before
     * [signedIn] of the current account, which the app then holds as current.
     */
    fun storedAccount(uid: Long, name: String): Account = signedIn(uid, name).apply {
        // signedIn has just made this account current in the box and in GlobalApp. It is flipped
        // back here and stored again, while GlobalApp still holds it until the next signedIn
        // replaces it, which is why that call has to follow.
        isCurrent = false
        // user!! holds, because signedIn always builds the account with a User.
        user!!.name = name
        BoxStoreHolder.boxStore.boxFor(Account::class.java).put(this)
    }

    /** The start with an account stored: SplashActivity opens MainActivity, which is set up and shown. */
    fun mainScreen(): MainActivity {
        // the task loops that runService left running before this start end, to leave the processor
        // to it (those of earlier tests ended with them, Screens.end)
        ranServices.forEach { endTaskLoop(it) }
        ranServices.clear()
        // setup takes SplashActivity through create, start and resume. The intent it starts next
        // is taken from its shadow, and the check fails with the component it named unless that
        // component is MainActivity.
        val next = shadowOf(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).nextStartedActivity
        check(next.component!!.className == MainActivity::class.java.name) { "the start opened ${next.component}" }
        // MainActivity is built from that same intent, so it receives whatever extras the splash
        // passed.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also {
            // Idling first runs what setup posted to the main looper, before the wait for the
            // service start.
            ShadowLooper.idleMainLooper()
            // the Home tab starts LowNetWorkService's follow check once its first load is in; waited
            // for, so that a test taking the latest start of that service later gets its own task
            runUntil { shadowOf(it).allStartedServices.any { s -> s.getParcelableExtra<NetWorkTask<*>>("ON_ADD_NETWORK_TASK")?.category == NetWorkCategory.CHECK_FOLLOW_STATE } }
        }
    }

    /**
     * Runs the main looper until [done] holds or [millis] have passed (the HTTP calls run off the main
     * thread); the time is a busy machine's, as a wait that is met returns at once. [done] reads the
     * stand-in's store as its requests leave it (each runs under the store's lock), not half-way
     * through one: a status sent was in the store before its source was set.
     */
    fun runUntil(millis: Long = 20_000, done: () -> Boolean): Boolean {
        // Example: with the default 20 000 ms the loop makes at most about 400 passes with a 50 ms
        // sleep each, fewer when looper work takes time.
        val end = System.currentTimeMillis() + millis
        do {
            // Each pass first runs the due main-looper tasks, so results the HTTP threads posted
            // are handled before done is checked.
            ShadowLooper.idleMainLooper()
            // done always runs at least once, even with millis 0, since the check comes before the
            // time test.
            if (synchronized(StandInApi.server.store) { done() }) return true
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        // false means time ran out without done ever holding.
        return false
    }

    /** The laid-out card of [main]'s Home list that shows [text], or null while none does. */
    fun homeCard(main: Activity, text: String): View? {
        // Only the children currently laid out are searched, so a card scrolled off-screen gives
        // null. The match is a substring of any shown text.
        val list = main.findViewById<RecyclerView>(R.id.mWeiboItemRv)
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { v -> texts(v).any { text in it } }
    }

    /** The texts shown under [root]. */
    fun texts(root: View): List<String> {
        val found = mutableListOf<String>()
        fun collect(v: View) {
            // Hidden views count as not shown, and so do views inside hidden parents. Blank texts
            // are skipped, and the walk is depth-first in child order.
            if (v is TextView && v.isShown && v.text.isNotBlank()) found += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        return found
    }

    /**
     * Searches the activity's window from its decor view down.
     */
    fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Taps the shown view whose text is [text] (a popup's item, a button), or its nearest clickable
     * parent as a finger would; fails when nothing shows the text.
     */
    fun tap(root: View, text: String) {
        var found: View? = null
        fun find(v: View) {
            // The search stops at the first match and does not enter hidden subtrees. The text
            // must match exactly, unlike the substring match of homeCard and listRow.
            if (found != null || !v.isShown) return
            if (v is TextView && v.text.toString() == text) found = v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(root)
        // The failure lists the texts that are shown, so the message tells what the screen held.
        var v: View? = found ?: throw AssertionError("nothing shows \"$text\" among ${texts(root)}")
        // Walks up through the parents until one is clickable, as a touch on a label reaches its
        // clickable container. If none is clickable, the text view itself gets the click.
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: found)!!.performClick()
        // Running the looper after the click lets the handlers' posted work happen before the test
        // reads the screen.
        ShadowLooper.idleMainLooper()
    }

    fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    /** The text of [toast]'s layout (ToastUtils.setView): the layout itself or its message. */
    private fun layoutText(toast: Toast): String? =
        toast.view?.let { (it as? TextView ?: it.findViewById<TextView>(android.R.id.message))?.text?.toString() }

    /** The texts of the toasts shown since the test began (or ShadowToast.reset()), oldest first. */
    fun toastTexts(): List<String?> = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { layoutText(it) }

    /** The text of the latest toast, from its layout (ToastUtils.setView) or as Toast.makeText set it. */
    fun latestToastText(): String? = ShadowToast.getLatestToast()?.let { layoutText(it) } ?: ShadowToast.getTextOfLatestToast()

    /** The screen as drawn (with the test's native graphics), saved as target/<name>.png. */
    fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Sizes are raised to at least 1, because Bitmap.createBitmap rejects a zero width or
        // height, as a window not yet laid out has.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // draw renders the view tree as it stands, without a new layout pass.
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must exist for
        // the file to open. PNG is lossless, so the quality value 100 has no effect.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Whether the unread badge [badge] (a MsgView) shows whole, in its colour (the shape each layout pass builds). */
    fun badgeShown(badge: View): Boolean {
        val seen = Rect()
        // A background that is not a GradientDrawable, or that has no colour list, counts as
        // colour 0, which fails the alpha test below.
        val colour = (badge.background?.current as? GradientDrawable)?.color?.defaultColor ?: 0
        // Whole means the visible rectangle is as large as the view. A badge clipped by a parent
        // or by the window edge gives a smaller rect, and so false.
        return badge.isShown && badge.getGlobalVisibleRect(seen) && seen.width() == badge.width && seen.height() == badge.height &&
            Color.alpha(colour) > 0
    }

    /** The status detail of the Home card of [main] that shows [text], opened by a tap on the card. */
    fun statusDetail(main: Activity, text: String): StatusDetailActivity {
        // !! fails the test with a NullPointerException when no laid-out Home card shows the text.
        homeCard(main, text)!!.performClick()
        // The tap only records the start on main's shadow; the detail screen is built here from
        // that intent.
        return Robolectric.buildActivity(StatusDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The row of [list] that shows [text], scrolled into view; null when no row shows it. */
    fun listRow(list: RecyclerView, text: String): View? {
        // A list with no adapter has zero rows, and so gives null.
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            // Each position is scrolled to and the looper idled so its holder gets laid out;
            // findViewHolderForAdapterPosition gives null for positions that are not laid out.
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView
            // The list is left scrolled to the matching row, or to the last position when no row
            // matches.
            if (row != null && texts(row).any { text in it }) return row
        }
        return null
    }

    /** The services runService ran, whose task loops the next main screen ends. */
    private val ranServices = mutableListOf<Service>()

    /**
     * Runs the latest start of [service] (by any activity of the app) as the host would. The tasks of
     * the [service]s run before are done: their loops end, to leave the processor to this one.
     */
    fun runService(service: Class<out Service>) {
        // Only the loops of services of this exact class end here; those of other classes keep
        // running until mainScreen or end.
        ranServices.filter { it.javaClass == service }.forEach { endTaskLoop(it) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // generateSequence drains the application's queue of started services until it is empty,
        // so a later call sees only starts made after this one. last throws NoSuchElementException
        // when no start of this class is found.
        val started = generateSequence { app.nextStartedService }.last { it.component!!.className == service.name }
        // onCreate and onStartCommand run with that intent, with flags 0 and start id 1. The
        // instance is kept so that its loop can be ended later.
        ranServices += Robolectric.buildService(service, started).create().startCommand(0, 1).get()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Ends the task loop of [service] (PostStatusService, PostCommentService) as its idle timeout
     * does 50 s after the last task: the loop polls its channel without pause until then, and the
     * loops left running by earlier tests take the processor from later ones.
     */
    fun endTaskLoop(service: Service) = service.javaClass.declaredFields.filter { it.type == AtomicBoolean::class.java }
        .forEach { it.isAccessible = true; (it.get(service) as AtomicBoolean).set(false) }

    /**
     * The end of a test (each test class's @After): what it started ends with it, not in a later test
     * of the sandbox. The task loops of the services runService ran end, and the screens still open
     * are left as the user leaves them (paused, stopped, destroyed), which cancels their coroutines
     * and removes their observers of the app's event bus, a static that outlives the test (each screen
     * left open took a later test's day/night switch). The stand-in's answers that the app still
     * awaits (those of its services) arrive and the main looper runs what they and the screens' ends
     * posted, here, not from another thread into a later test. Then Koin stops, as the next test's app
     * starts its own.
     */
    fun end() {
        try {
            // Loops end before the screens do, so no service is still polling while their ends
            // run.
            ranServices.forEach { endTaskLoop(it) }
            ranServices.clear()
            // the host's ActivityThread records each activity from its creation to its destruction
            val records = ReflectionHelpers.getField<Map<*, *>>(RuntimeEnvironment.getActivityThread(), "mActivities").values.toList()
            // Activities already destroyed stay in the map and are skipped, so end also works
            // after a test has closed its own screens.
            records.map { ReflectionHelpers.getField<Activity>(it, "activity") }.filter { !it.isDestroyed }.forEach {
                // The reflector calls the activity's own lifecycle steps directly, as the host
                // would.
                val activity = reflector(ActivityReflector::class.java, it)
                val state = (it as LifecycleOwner).lifecycle.currentState
                // Each step runs only from a state that needs it, in lifecycle order: an activity
                // that was created but never started goes straight to destroy.
                if (state.isAtLeast(Lifecycle.State.RESUMED)) activity.performPause()
                if (state.isAtLeast(Lifecycle.State.STARTED)) activity.performStop(true, "end of test")
                activity.performDestroy()
                // and its windows (its own, its dialogs') go, as the host removes a destroyed
                // activity's: no later frame lays them out (they bound rows for a destroyed screen)
                if (it.window.decorView.isAttachedToWindow) it.windowManager.removeViewImmediate(it.window.decorView)
                WindowManagerGlobal.getInstance().closeAll(activity.token, null, null)
            }
            // settled runs while Koin is still up, since it takes the OkHttp client from Koin to
            // see what the ended screens and services still await.
            settled()
        } finally {
            // the next test's app starts its own Koin, even when this end failed
            stopKoin()
        }
    }

    /** Runs the main looper until the app awaits no answer of the stand-in (what its screens load is in). */
    fun settled(): Boolean {
        // With Koin not started, calls is null and the wait ends at the first check.
        val calls = GlobalContext.getOrNull()?.get<OkHttpClient>()?.dispatcher
        // runningCallsCount counts the calls the dispatcher is executing; calls still queued are
        // not counted.
        return runUntil { calls == null || calls.runningCallsCount() == 0 }
    }

    /** The super topic community of [name] ([uid], signed in), opened from the Mine tab's entry as the app opens it. */
    fun superTopicCommunity(uid: Long, name: String): SuperTopicCommunityActivity {
        // Signing in comes first, because mainScreen fails unless the splash finds an account and
        // opens MainActivity.
        signedIn(uid, name)
        val main = mainScreen()
        tap(main, "我")
        // The entry is clicked by id, and the start it records on main's shadow is the intent the
        // community screen is built from.
        main.findViewById<View>(R.id.mFocusedTopic).performClick()
        return Robolectric.buildActivity(SuperTopicCommunityActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** Whether a page-state loading (LoadingStatusView's progress) shows under [root]. */
    fun pageLoading(root: View): Boolean = root is LoadingStatusView && root.isShown &&
        root.findViewById<View>(R.id.mLoadingView).isShown || root is ViewGroup && (0 until root.childCount).any { pageLoading(root.getChildAt(it)) }

    /** Runs [check] in the day theme (mode 0), then at night (1): the app's setting, put back after. */
    fun byDayAndNight(check: (mode: Int) -> Unit) {
        // The list is kept so that the finally block can put it back even when a check throws.
        val kept = GlobalApp.appSetting.nightThemeList
        try {
            for (mode in listOf(0, 1)) {
                // The setting becomes a one-element list, holding 0 on the first pass and 1 on the
                // second.
                GlobalApp.appSetting.nightThemeList = mutableListOf(mode)
                check(mode)
            }
        } finally {
            GlobalApp.appSetting.nightThemeList = kept
        }
    }

    /** Whether [text] reads on [background]: a contrast ratio of 3 or more (WCAG's least, for large text). */
    fun reads(text: Int, background: Int): Boolean {
        // sortedDescending puts the lighter luminance first, whatever order the colours come in.
        // Example: luminances 0.5 and 0.2 give 0.55 / 0.25 = 2.2, which fails, while white on
        // black gives 1.05 / 0.05 = 21.
        val (light, dark) = listOf(Color.luminance(text), Color.luminance(background)).sortedDescending()
        return (light + 0.05f) / (dark + 0.05f) >= 3
    }

    /** The colour [view] is drawn on: its own opaque background or its nearest parent's, else the window's. */
    fun backgroundOf(view: View): Int {
        var v: View? = view
        while (v != null) {
            // current picks the drawable a state list shows now. Other drawable kinds, such as
            // images, count as colour 0 and are looked through.
            val colour = when (val b = v.background?.current) {
                is ColorDrawable -> b.color
                is GradientDrawable -> b.color?.defaultColor ?: 0
                else -> 0
            }
            // Only a fully opaque colour ends the search. A half-transparent background lets the
            // parent's colour through, and its own tint is ignored.
            if (Color.alpha(colour) == 255) return colour
            v = v.parent as? View
        }
        // When no view up the chain is opaque, the answer is the decor view's ColorDrawable colour
        // if the view's context is an Activity; otherwise it is white.
        return ((view.context as? Activity)?.window?.decorView?.background as? ColorDrawable)?.color ?: Color.WHITE
    }

    /** Whether the text of [view] reads on what it is drawn on. */
    fun readsOnScreen(view: TextView): Boolean = reads(view.currentTextColor, backgroundOf(view))

    /** Whether [view] shows with a size, wholly inside its window, and overlaps none of [neighbours]. */
    fun placedApart(view: View, vararg neighbours: View): Boolean {
        // Bounds are in window coordinates, so views in different parents compare on the same
        // axes.
        fun bounds(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val root = view.rootView
        val own = bounds(view)
        // An empty rect fails, and so does one reaching outside the root view's area. Neighbours
        // that are not shown are ignored, and touching edges are no overlap, since Rect.intersects
        // needs a shared area.
        return view.isShown && !own.isEmpty && Rect(0, 0, root.width, root.height).contains(own) &&
            neighbours.none { it.isShown && Rect.intersects(own, bounds(it)) }
    }
}
