/*
 * Fragment form of isNetworkConnected, using the fragment's context, which must be attached.
 */
package app.util

import androidx.fragment.app.Fragment

/**
 * Network state as the screens read it: whether a connected network is active.
 */
object NetWorkUtil {

    fun isNetworkAvailable(fragment: Fragment): Boolean = isNetworkConnected(fragment.requireContext())
}
