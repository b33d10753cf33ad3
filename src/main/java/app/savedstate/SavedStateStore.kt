package app.savedstate

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.SavedState
import com.pelnerex.vepor.mvp.bean.SavedState_

import r0.a.c

class SavedStateStore(
    val savedStateBox: c<SavedState>
) : SavedStateRepository {
    override fun getSavedState(type: Long): SavedState {
        savedStateBox.j().run {
            // uid is read via !! and toLong, so a null account or uid throws NullPointerException
            // and a non-numeric uid throws NumberFormatException.
            m(SavedState_.belongUid, GlobalApp.currentAccount!!.uid!!.toLong())
            m(SavedState_.type, type)
            // No stored state for the current account yet: create and store a default one
            return d().l().firstOrNull()
                ?: SavedState(type = type, belongUid = GlobalApp.currentAccount!!.uid!!.toLong()).also {
                    savedStateBox.h(it)
                }
        }
    }

    override fun saveState(savedState: SavedState) {
        savedStateBox.h(savedState)
    }


}
