// Reads the container id out of a card's scheme link.
package app.ext.android.view.util

import android.net.Uri

/**
 * The "containerid" query parameter of this scheme (for example
 * "sinaweibo://cardlist?containerid=100808abc&extparam=x" gives "100808abc"), or "" when the
 * link has none.
 */
fun String.containerId(): String = Uri.parse(this).getQueryParameter("containerid") ?: ""
