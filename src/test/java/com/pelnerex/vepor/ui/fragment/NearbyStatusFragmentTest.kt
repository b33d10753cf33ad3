/*
 * Opens the nearby list from the Mine tab with location allowed and GPS on, and feeds
 * Robolectric's LocationManager a fix so the fragment searches StandInApi's places around it.
 * openNearby returns the screen with a function that reports the fix and then advances the main
 * looper 200 ms. Tests call that function inside runUntil, so fixes keep arriving while they wait.
 * Places are added to store.places and statuses are tied to them through their place field, so
 * only the places near the fix decide what lists.
 */
package com.pelnerex.vepor.ui.fragment

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apistub.ApiStore
import apistub.Screens
import apistub.StandInApi
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.view.LoadingStatusView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// The nearby statuses (NearbyStatusFragment) from the Mine tab, around the device's location.
// Users 23080-23099 (the pull after the last page, 23090-23091); the page after later fixes,
// users 25040-25059.
@RunWith(RobolectricTestRunner::class)
class NearbyStatusFragmentTest {
    init {
        StandInApi.server
    }

    @After
    fun stop() = Screens.end()

    private val store get() = StandInApi.server.store

    @Test
    fun theMineTabsNearbyEntryListsTheStatusesPostedNearTheDevice() {
        // two places a kilometre apart and one 50 km away, each with a status of 23082
        val places = listOf(ApiStore.Place("P23081", "Lake Pier", lat = 30.5000, lon = 114.3000),
            ApiStore.Place("P23082", "Old Bridge", lat = 30.5090, lon = 114.3000),
            ApiStore.Place("P23083", "Far Hill", lat = 30.9500, lon = 114.3000))
        store.places += places
        store.users.getOrPut(23082) { ApiStore.User(23082, "near23082", "pass", created = 1) }
        // Status i gets the place of the same index: the pier, the bridge and the far hill.
        listOf("Sunset at the pier", "Crossing the bridge", "View from the far hill").forEachIndexed { i, text ->
            store.post(23082, text, 0, listOf()).place = places[i].id
        }
        // the device stands at the pier: its GPS reports the spot every moment
        val (nearby, fix) = openNearby(23081, 30.5001, 114.3001)
        // Keeps only these three texts, in screen order, so other texts on the page don't disturb
        // the compare.
        val shown = { Screens.texts(nearby).filter { it in listOf("Sunset at the pier", "Crossing the bridge", "View from the far hill") } }
        // The wait ends once two of them show; 30 000 ms leaves time for the fix and the search.
        assertTrue(Screens.runUntil(30_000) { fix(); shown().size >= 2 })
        // Only the pier and the bridge, in that order: 0.009° of latitude, about 1 km, counts as
        // near, while 0.45°, about 50 km, does not.
        assertEquals(listOf("Sunset at the pier", "Crossing the bridge"), shown())
        assertTrue(nearby.getString(R.string.nearby_title) in Screens.texts(nearby)) // the page's title
    }

    /**
     * The nearby list opened from [uid]'s Mine tab, location allowed and the GPS on, and the fix
     * that reports the device at [lat], [lon] (the looper run a moment after it).
     */
    private fun openNearby(uid: Long, lat: Double, lon: Double): Pair<SingleFragmentActivity, () -> Unit> {
        val app = RuntimeEnvironment.getApplication()
        // Permissions and the enabled GPS provider are set before the main screen exists, so the
        // fragment sees them from its first check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        Screens.signedIn(uid, "near$uid")
        val main = Screens.mainScreen()
        Screens.tap(main, "我")
        main.findViewById<View>(R.id.mNearbyStatus).performClick()
        val nearby = Robolectric.buildActivity(SingleFragmentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The returned lambda builds a new Location on every call, stamped with the current wall
        // and elapsed times, so each report carries a fresh time.
        return nearby to {
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = lon
                // Location.accuracy is in metres, here 5.
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // Advancing the main looper 200 ms after each fix lets the location callback and any
            // work it posts run.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        }
    }

    /** Whether a page-state loading (LoadingStatusView's progress) shows under [root]. */
    private fun loadingShown(root: View): Boolean = root is LoadingStatusView && root.isShown &&
        root.findViewById<View>(R.id.mLoadingView).isShown || root is ViewGroup && (0 until root.childCount).any { loadingShown(root.getChildAt(it)) }

    @Test
    fun theListStaysUncoveredAsTheDeviceKeepsReportingItsPlace() {
        val place = ApiStore.Place("P25041", "Quiet Cove", lat = -41.2000, lon = 174.8000)
        store.places += place
        store.users.getOrPut(25042) { ApiStore.User(25042, "near25042", "pass", created = 1) }
        store.post(25042, "Waves in the quiet cove", 0, listOf()).place = place.id
        val (nearby, fix) = openNearby(25041, -41.2001, 174.8001)
        assertTrue(Screens.runUntil(30_000) { fix(); "Waves in the quiet cove" in Screens.texts(nearby) })
        // the device goes on reporting the same spot: only the first fix searches, and once it is
        // answered the list shows with nothing loading over it
        Screens.runUntil(3_000) { fix(); false }
        // Also unasserted: it only waits up to 5 000 ms for the loading to clear, and the asserts
        // after it decide the result.
        Screens.runUntil(5_000) { !loadingShown(nearby.window.decorView) }
        assertTrue("Waves in the quiet cove" in Screens.texts(nearby))
        assertFalse(loadingShown(nearby.window.decorView))
    }

    @Test
    fun aPullAfterTheLastPageListsTheNearestStatusesAgain() {
        // twelve statuses of 23091, each about 100 m further from the quay: a page of ten and one of two
        val spot = ApiStore.Place("P23090", "Quay", lat = 60.1700, lon = 24.9400)
        store.places += spot
        store.users.getOrPut(23091) { ApiStore.User(23091, "near23091", "pass", created = 1) }
        (1..12).forEach { i ->
            val place = ApiStore.Place("P23090-$i", "Harbour $i", lat = 60.1700 + i * 0.001, lon = 24.9400)
            store.places += place
            store.post(23091, "Harbour note $i", 0, listOf()).place = place.id
        }
        val (nearby, fix) = openNearby(23090, 60.1700, 24.9400)
        val list = nearby.findViewById<RecyclerView>(R.id.mCommonList)
        val adapter = { list.adapter as TimeLineAdapter }
        // A lambda, so each call reads the list's current adapter and data.
        val listed = { adapter().data.map { it.text } }
        assertTrue(Screens.runUntil(30_000) { fix(); listed().size >= 10 })
        // scrolled to the end, the list loads more until all twelve are in and it has no more
        assertTrue(Screens.runUntil {
            // Each round scrolls to the last item so that load-more runs; the loop ends at twelve
            // items with the load-more status End.
            list.scrollToPosition(adapter().itemCount - 1)
            listed().size == 12 && adapter().loadMoreModule.loadMoreStatus == LoadMoreStatus.End
        })

        // someone posts right at the quay; a pull lists it on top, with the nearest page
        store.post(23091, "Fresh from the quay", 0, listOf()).place = spot.id
        val pull = nearby.findViewById<SwipeRefreshLayout>(R.id.mCommonRefresh)
        // The pull is reproduced by setting isRefreshing and calling the layout's private
        // mListener through reflection, which SwipeRefreshLayout calls itself when a swipe ends.
        pull.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Waits for either outcome, the fresh status on top or the toast text, so the asserts
        // below tell which one came.
        Screens.runUntil { listed().firstOrNull() == "Fresh from the quay" || "请求的资源为空" in Screens.toastTexts() }
        assertFalse("请求的资源为空" in Screens.toastTexts())
        // The refresh lists the nearest page again: the fresh status at the quay and Harbour notes
        // 1 to 9, ten in all, without notes 10 to 12 that load-more had brought.
        assertEquals(listOf("Fresh from the quay") + (1..9).map { "Harbour note $it" }, listed())
        assertNotNull(Screens.listRow(list, "Fresh from the quay"))
    }
}
