/*
 * Logs every uncaught error, then passes it down the handler chain.
 */
package app.sdk.crash.report

import android.content.Context
import com.elvishew.xlog.XLog

/**
 * No crash service exists: an uncaught error is logged, then handed on to the handler that was
 * installed before.
 */
object CrashReporter {
    fun init(context: Context, appId: String, debug: Boolean) {
        // Read before replacing, so the new handler calls the old one, not itself.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            XLog.e("Uncaught error in ${thread.name}", error)
            previous?.uncaughtException(thread, error)
        }
    }
}
