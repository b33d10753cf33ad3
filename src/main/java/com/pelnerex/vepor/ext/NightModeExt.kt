// Night-mode checks in the forms the fragments and their listeners read them.
package com.pelnerex.vepor.ext

import android.content.Context
import androidx.fragment.app.Fragment
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils

/** Whether the fragment's context is in night mode, as a property. */
val Fragment.isNightMode: Boolean get() = CoroutineUtils.isFragmentNightMode(this)

/** Whether [context] is in night mode; false without a context. */
fun isNightModeOn(context: Context?): Boolean = context != null && ViewUtils.isDarkMode(context)
