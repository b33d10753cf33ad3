package base.support.ext.util

import android.app.Activity
import android.content.ComponentCallbacks
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.util.Log
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.getKoin
import org.koin.core.Koin

/**
 * Koin, coroutine, theme and error helpers shared by presenters, fragments and services.
 */
object CoroutineUtils {
    /** The Koin that [callbacks] (an Activity, Fragment or Service) resolves its definitions in. */
    fun getKoin(callbacks: ComponentCallbacks): Koin = callbacks.getKoin()

    /** A failure is only logged; no crash service exists. */
    fun logError(e: Throwable?) {
        Log.e("CoroutineUtils", e?.message, e)
    }

    fun layoutInflater(context: Context): LayoutInflater = LayoutInflater.from(context)

    suspend fun <T> runInContext(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> T): T =
        withContext(dispatcher, block)

    suspend fun delay(timeMillis: Long) = kotlinx.coroutines.delay(timeMillis)

    fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int = kotlin.comparisons.compareValues(a, b)

    /** A scope on the main thread for work that no lifecycle owns. */
    fun getScope(): CoroutineScope = MainScope()

    fun isDebug(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    /** Whether the fragment shows in night mode (the app follows the system's setting). */
    fun isFragmentNightMode(fragment: Fragment): Boolean = isNightMode(fragment.requireContext())

    fun isActivityNightMode(activity: Activity?): Boolean = activity != null && isNightMode(activity)

    private fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
