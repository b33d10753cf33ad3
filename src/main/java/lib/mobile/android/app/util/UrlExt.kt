// Page-link helpers under the name the super topic screens import.
package lib.mobile.android.app.util

import app.util.extractContainerId as containerIdOf

/** The query parameters of [url], decoded. */
fun parseUrlParams(url: String): Map<String, String> = app.util.parseUrlParams(url)

/** The containerid this page link points at, or "". */
fun String.extractContainerId(): String = containerIdOf()
