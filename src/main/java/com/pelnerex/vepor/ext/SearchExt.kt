// Theme and page-link helpers of the search result screens.
package com.pelnerex.vepor.ext

import android.app.Activity
import android.content.Context
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils
import app.util.extractContainerId as containerIdOf
import project.utils.common.view.ext.releaseInputMethod

/** Whether [activity] shows the night theme; false once the screen is gone. */
fun isNightModeOn(activity: Activity?): Boolean = CoroutineUtils.isActivityNightMode(activity)

/** Whether this context shows the night theme. */
fun Context.isNightMode(): Boolean = ViewUtils.isDarkMode(this)

/** The containerid this page link points at, or "". */
fun String.extractContainerId(): String = containerIdOf()

/** Drops what the input method still holds of this screen's views once the screen is destroyed. */
fun Context.releaseContext() = releaseInputMethod(this)

/** The same release, called with the destroyed screen's application. */
fun releaseAppResources(context: Context) = releaseInputMethod(context)
