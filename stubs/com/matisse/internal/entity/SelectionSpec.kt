// Stand-in for Matisse's SelectionSpec (com.matisse, not served): what the picker lists and how
// many images it lets choose. There is no camera in this picker: capture and captureStrategy are
// kept for callers.
package com.matisse.internal.entity

import android.content.Context
import android.view.View
import com.matisse.MimeType
import com.matisse.engine.ImageEngine
import com.matisse.entity.CaptureStrategy
import com.matisse.ui.activity.BaseActivity

class SelectionSpec {
    var mimeTypeSet: Set<MimeType> = emptySet()
    var mediaTypeExclusive = true
    /** Chosen images show their order number instead of a check mark. */
    var countable = false
    var maxSelectable = 1
    var maxImageSelectable = 0
    var maxVideoSelectable = 0
    var capture = false
    var captureStrategy: CaptureStrategy? = null
    var spanCount = 3
    var thumbnailScale = 0.5f
    var imageEngine: ImageEngine? = null
    /** Called by the picker with itself and its top bar, to set up the status bar. */
    var statusBarFuture: ((BaseActivity, View?) -> Unit)? = null
    /** The uris (as text) that start chosen. */
    var lastChoosePicturesIdOrUri: ArrayList<String>? = null
    /** Told (context, notice type, title, message) what the picker would show as a notice; kept for callers. */
    var noticeConsumer: ((Context, Int, String, String) -> Unit)? = null
    /** The chosen image goes to the cropper (s), and is cut to a circle there (t). */
    var isCrop = false
    var isCircleCrop = false
    var s: Boolean get() = isCrop; set(value) { isCrop = value }
    var t: Boolean get() = isCircleCrop; set(value) { isCircleCrop = value }
    /** Expected grid cell size in px, 0 to use spanCount (i); requested screen orientation (n). */
    var gridExpectedSize = 0
    var orientation = 1
    var i: Int get() = gridExpectedSize; set(value) { gridExpectedSize = value }
    var n: Int get() = orientation; set(value) { orientation = value }
    /** Called by the preview screen with itself and its top bar, to set up its status bar (x). */
    var previewStatusBarFuture: ((BaseActivity, View?) -> Unit)? = null
    var x: ((BaseActivity, View?) -> Unit)? get() = previewStatusBarFuture; set(value) { previewStatusBarFuture = value }

    companion object {
        internal var instance = SelectionSpec()
            private set

        internal fun reset(): SelectionSpec = SelectionSpec().also { instance = it }
    }
}
