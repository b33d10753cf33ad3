// Whether a screen may load data that needs a signed-in account.
package com.pelnerex.vepor.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.pelnerex.vepor.GlobalApp

/**
 * True when an account is signed in, i.e. there is a current account holding a login token
 * (gsid), so requests can be made on its behalf. The context only names the asking screen.
 */
fun hasAccountPermission(context: Context?): Boolean = !GlobalApp.getCurrentAccount()?.gsid.isNullOrEmpty()

/** [hasAccountPermission] for a fragment's screen. */
fun hasAccountPermission(fragment: Fragment): Boolean = hasAccountPermission(fragment.context)
