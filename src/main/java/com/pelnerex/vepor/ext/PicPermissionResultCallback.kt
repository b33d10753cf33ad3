/*
 * Dispatches on kind: 0 shares the listener's image and 1 downloads it, each only when all
 * requested permissions were granted, otherwise showing a toast; any other kind does nothing.
 */
package com.pelnerex.vepor.ext

import app.download.downloadImage
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.permissionx.guolindev.callback.RequestCallback

/**
 * Handles the storage permission result of the picture popup.
 */
class PicPermissionResultCallback(private val kind: Int, private val outer: Any) :
    RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String>,
        deniedList: List<String>
    ) {
        when (kind) {
            0 -> {
                if (allGranted) {
                    // outer is typed Any, so this cast is what lets the following lines read
                    // activity and url; it throws ClassCastException if outer is not a
                    // PicLongClickPopupListener, and it runs only in the granted branches.
                    outer as PicLongClickPopupListener
                    ViewUtils.shareImage(
                        outer.activity,
                        outer.url
                    )
                } else {
                    ToastUtils.show(2131755147)
                }
            }
            1 -> {
                if (allGranted) {
                    outer as PicLongClickPopupListener
                    downloadImage(
                        outer.activity,
                        outer.url,
                        outer.url.substringAfterLast("/")
                            .substringBefore("?"),
                        ""
                    )
                } else {
                    ToastUtils.show(2131755146)
                }
            }
        }
    }
}
