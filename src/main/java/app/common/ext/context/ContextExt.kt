// Context extensions of the screens: the night-mode state of the configuration a context shows.
package app.common.ext.context

import android.content.Context
import android.content.res.Configuration

/** Whether this context shows in night mode (its configuration's UI mode is night). */
fun Context.isNightMode(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
