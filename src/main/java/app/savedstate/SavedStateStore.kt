/*
 * Reads and writes per-account SavedState rows in an ObjectBox box, finding rows by the current
 * account's uid and a type.
 */
package app.savedstate

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.SavedState
import com.pelnerex.vepor.mvp.bean.SavedState_

import io.objectbox.Box

class SavedStateStore(
    val savedStateBox: Box<SavedState>
) : SavedStateRepository {
    override fun getSavedState(type: Long): SavedState {
        savedStateBox.query().run {
            // The uid is parsed with toLong, so a non-numeric uid throws NumberFormatException,
            // and a null account or uid throws NullPointerException.
            equal(SavedState_.belongUid, GlobalApp.currentAccount!!.uid!!.toLong())
            equal(SavedState_.type, type)
            // No stored state for the current account yet: create and store a default one
            return build().find().firstOrNull()
                ?: SavedState(type = type, belongUid = GlobalApp.currentAccount!!.uid!!.toLong()).also {
                    savedStateBox.put(it)
                }
        }
    }

    override fun saveState(savedState: SavedState) {
        // Stores the entity in the box, whether it was loaded or built here.
        savedStateBox.put(savedState)
    }


}
