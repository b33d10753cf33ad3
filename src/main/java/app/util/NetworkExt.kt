/*
 * Both checks read the ConnectivityManager's active network info, and no active network counts as
 * not connected. The Wi-Fi check also needs that network's type to be TYPE_WIFI.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a connected network now.
 */
fun isNetworkConnected(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = cm.activeNetworkInfo
    return info != null && info.isConnected
}

/**
 * Whether the connected network is Wi-Fi.
 */
fun Context.isWifiConnected(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = cm.activeNetworkInfo
    return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
}
