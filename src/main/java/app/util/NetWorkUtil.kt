package app.util

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment

/**
 * Network state as the screens read it: whether a connected network is active.
 */
object NetWorkUtil {

    fun isNetworkAvailable(fragment: Fragment): Boolean {
        val cm = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }
}
