// Debug-log shorthand: a string written to XLog at debug level.
package app.log.print

import com.elvishew.xlog.XLog

/** Writes this text to the debug log. */
fun String.logD() {
    // The text is the whole message, passed without format arguments.
    XLog.d(this)
}
