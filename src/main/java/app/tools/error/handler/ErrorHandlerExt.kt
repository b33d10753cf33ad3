// Reports a failure a presenter has already shown to its view.
package app.tools.error.handler

import base.support.ext.util.CoroutineUtils

/** Logs [e] the way the presenters log every load failure. */
fun handleError(e: Throwable) = CoroutineUtils.logError(e)
