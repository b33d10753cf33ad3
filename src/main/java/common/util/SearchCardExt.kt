// Page-link, theme and cleanup helpers under the names the card list search screens import.
package common.util

import android.content.Context
import android.view.View
import app.util.extractContainerId
import project.utils.common.view.ext.releaseInputMethod
import project.utils.common.view.ext.updateGlobalTheme

/** The containerid of this page link, or "" when it has none. */
fun String.parseAsContainerId(): String = extractContainerId()

/** The containerid of this page link, or "" when it has none. */
fun String.toContainerId(): String = extractContainerId()

/** Gives the screen's root container the background colour of the current theme. */
fun neitherClear(container: View) = updateGlobalTheme(container)

/** Drops what the input method still holds of this screen's views once the screen is destroyed. */
fun Context.releaseResources() = releaseInputMethod(this)
