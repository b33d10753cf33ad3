/*
 * Holds the fragment that opened the viewer as a Host, which must be both a LifecycleOwner and a
 * ComponentCallbacks and adds onSheetDismiss as its one hook.
 */
package com.pelnerex.vepor.base

import android.content.ComponentCallbacks
import androidx.lifecycle.LifecycleOwner

/**
 * Ties the status image viewer's callbacks (the dismiss listeners and ImageDownloadCallback) to
 * the fragment that opened the viewer: they run its work in its scope and tell it of dismissal.
 */
internal class StatusActionSheet(val fragment: Host) {

    interface Host : LifecycleOwner, ComponentCallbacks {
        fun onSheetDismiss()
    }
}
