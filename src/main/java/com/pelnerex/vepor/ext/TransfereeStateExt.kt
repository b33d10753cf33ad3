// The image viewer's callbacks in the form the status record list writes them: a long press on a
// picture, and a state listener built from onShow/onHide blocks.
package com.pelnerex.vepor.ext

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.FragmentActivity
import app.util.ViewUtils
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee

/** A long press on picture [data] at [progress] in the viewer: the picture menu. */
fun loadBitmap(activity: FragmentActivity, data: String, progress: Int, activeResource: TransferConfig?) =
    ViewUtils.showImageMenu(activity, data)

/** Where the viewer was opened from: the picture's position in [images], and the picture shown. */
class PreviewOrigin(val images: List<String>, val position: Int, val bitmap: Bitmap?)

/** This view's picture as the viewer's origin at [initPosition]. */
fun View.getOriginImagePositionAndPreviewingBitmap(images: List<String>, initPosition: Int) =
    PreviewOrigin(images, initPosition, (this as? ImageView)?.drawable?.let { runCatching { it.toBitmap() }.getOrNull() })

/** A state listener whose onShow/onHide blocks run when the viewer opens and closes. */
class TransfereeStateListener : Transferee.OnTransfereeStateChangeListener {
    // Both blocks start as no-ops, so a listener built without onShow or onHide still answers the
    // viewer's callbacks.
    private var show: () -> Unit = {}
    private var hide: () -> Unit = {}

    /** The origin handed back when the viewer last closed. */
    var lastOrigin: PreviewOrigin? = null
        // Only updateExistTransfer writes this; it stays null until then.
        private set

    // Each call replaces the block before it rather than adding to it, so the last onShow or
    // onHide in the builder wins.
    fun onShow(block: () -> Unit) { show = block }
    fun onHide(block: () -> Unit) { hide = block }

    /** Keeps [origin] as the place the closed viewer returns to. */
    fun updateExistTransfer(origin: PreviewOrigin) { lastOrigin = origin }

    // The viewer's onDismiss runs the block registered with onHide.
    override fun onShow() = show()
    override fun onDismiss() = hide()
}

/**
 * Builds the listener and runs build on it before it is handed to the viewer, e.g.
 * simpleOnTransfereeStateChangeListener { onShow { ... }; onHide { ... } }.
 */
fun simpleOnTransfereeStateChangeListener(build: TransfereeStateListener.() -> Unit) =
    TransfereeStateListener().apply(build)
