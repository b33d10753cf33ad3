// Text box helpers of the screens: the search boxes' debounced after-text-changed listener.
package com.pelnerex.vepor.common.ext

import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.ext.DebouncedTextWatcher
import kotlin.jvm.internal.Ref

/**
 * Runs [action] with this box's text once it has stayed unchanged for [delayMillis], in the
 * lifecycle scope of the screen the box is on; an edit during the wait starts the wait again.
 */
fun EditText.doAfterTextChanged(delayMillis: Long, action: suspend (String) -> Unit) {
    // The box's context must be a LifecycleOwner, such as the activity hosting it, or this cast
    // throws ClassCastException; the wait then lives in that owner's scope.
    val scope = (context as LifecycleOwner).lifecycleScope
    // Each call builds two fresh Ref.ObjectRef holders, so two watchers added to one box never
    // share state.
    addTextChangedListener(DebouncedTextWatcher(Ref.ObjectRef(), Ref.ObjectRef(), scope, delayMillis, action))
}
