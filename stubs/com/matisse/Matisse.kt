// Stand-in for the Matisse image picker (com.matisse, not served): Matisse.from(activity)
// .choose(types) gives the SelectionCreator that configures and opens the picker.
package com.matisse

import android.app.Activity

class Matisse private constructor(internal val activity: Activity) {
    fun choose(mimeTypes: Set<MimeType>, mediaTypeExclusive: Boolean = true): SelectionCreator =
        SelectionCreator(this, mimeTypes, mediaTypeExclusive)

    companion object {
        fun from(activity: Activity): Matisse = Matisse(activity)
    }
}
