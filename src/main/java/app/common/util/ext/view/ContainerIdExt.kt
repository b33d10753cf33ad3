// Page-link helper under the name the related super topics screen imports.
package app.common.util.ext.view

import app.util.extractContainerId

/** The containerid that [scheme] points at, or "" when it has none. */
fun parseContainerId(scheme: String): String = scheme.extractContainerId()
