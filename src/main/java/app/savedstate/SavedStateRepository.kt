/*
 * Declares reading a SavedState by type and storing one back.
 */
package app.savedstate

import com.pelnerex.vepor.mvp.bean.SavedState

interface SavedStateRepository {
    fun getSavedState(type: Long): SavedState
    fun saveState(savedState: SavedState)
}
