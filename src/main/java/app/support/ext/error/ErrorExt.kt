// Reports a failure a presenter has already shown to its view.
package app.support.ext.error

import base.support.ext.util.CoroutineUtils

/** Logs this failure the way the presenters log every load failure. */
fun Throwable.handleError() = CoroutineUtils.logError(this)
