// Stand-in for Matisse's SelectionCreator (com.matisse, not served): sets up the picker's
// SelectionSpec and starts the picker for a result.
package com.matisse

import android.content.Intent
import com.matisse.engine.ImageEngine
import com.matisse.entity.CaptureStrategy
import com.matisse.internal.entity.SelectionSpec
import com.matisse.ui.activity.matisse.MatisseActivity

class SelectionCreator internal constructor(private val matisse: Matisse, mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean) {
    val selectionSpec = SelectionSpec.reset().also {
        it.mimeTypeSet = mimeTypes
        it.mediaTypeExclusive = mediaTypeExclusive
    }

    fun maxSelectable(maxSelectable: Int) = apply { selectionSpec.maxSelectable = maxSelectable }

    fun maxSelectablePerMediaType(maxImageSelectable: Int, maxVideoSelectable: Int) = apply {
        selectionSpec.maxImageSelectable = maxImageSelectable
        selectionSpec.maxVideoSelectable = maxVideoSelectable
    }

    fun captureStrategy(captureStrategy: CaptureStrategy) = apply { selectionSpec.captureStrategy = captureStrategy }

    fun thumbnailScale(scale: Float) = apply { selectionSpec.thumbnailScale = scale }

    fun spanCount(spanCount: Int) = apply { selectionSpec.spanCount = spanCount }

    fun imageEngine(imageEngine: ImageEngine) = apply { selectionSpec.imageEngine = imageEngine }

    /** The picker answers with the chosen images' uris ("extra_result_selection") and paths ("extra_result_selection_path"). */
    fun forResult(requestCode: Int) {
        matisse.activity.startActivityForResult(Intent(matisse.activity, MatisseActivity::class.java), requestCode)
    }
}
