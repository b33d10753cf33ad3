// Helpers that read the parameters of the app's page links (schemes and web URLs).
package app.util

import android.net.Uri

/**
 * The query parameters of [url], in their decoded form; an unparsable or parameterless URL gives
 * an empty map.
 */
fun parseUrlParams(url: String): Map<String, String> {
    // Everything after the first '?' is the query; no '?' gives "" and so an empty map.
    val query = url.substringAfter('?', "")
    if (query.isEmpty()) return emptyMap()
    val params = LinkedHashMap<String, String>()
    query.split('&').forEach { pair ->
        if (pair.isEmpty()) return@forEach
        val key = Uri.decode(pair.substringBefore('='))
        val value = Uri.decode(pair.substringAfter('=', ""))
        // A repeated key keeps its last value. "a=1&b=x%20y" maps a to "1" and b to "x y".
        params[key] = value
    }
    return params
}

/**
 * The containerid a page link points at (`...?containerid=100808...&...`), or "" when the link has
 * none.
 */
fun String.extractContainerId(): String =
    Regex("containerid=([^&#]+)").find(this)?.groupValues?.get(1) ?: ""
