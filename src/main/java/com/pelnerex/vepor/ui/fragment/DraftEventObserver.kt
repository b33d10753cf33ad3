/*
 * Handles draft event payloads as Long ids for CommentDraftFragment: kind 0 removes the matching
 * row, kind 1 drops its saved position, and any other kind throws.
 */
package com.pelnerex.vepor.ui.fragment

import androidx.lifecycle.Observer

class DraftEventObserver<T>(
    private val kind: Int,
    private val fragment: CommentDraftFragment
) : Observer<T> {
    override fun onChanged(t: T) {
        when (kind) {
            0 -> {
                fragment.removeItemById(id = (t as Long))
            }
            1 -> {
                fragment.mIdPositionMap.remove(t as Long)
            }
            else -> error("unreachable")
        }
    }
}
