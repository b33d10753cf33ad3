// Search box helpers of the screens: a debounced text listener and the share popups' bar style.
package app.common.ext.view.util

import android.content.Context
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.common.ext.context.isNightMode
import com.pelnerex.vepor.ext.DebouncedTextWatcher
import kotlin.jvm.internal.Ref

/**
 * Runs [action] with [editText]'s text once it has stayed unchanged for [delayMillis], in this
 * owner's lifecycle scope; an edit during the wait starts the wait again.
 */
fun LifecycleOwner.debounce(editText: EditText, delayMillis: Long, action: suspend (String) -> Unit) {
    // Each call adds another watcher, which starts with two fresh empty Ref.ObjectRef holders.
    // lifecycleScope is cancelled when the owner is destroyed, so a wait still running at that
    // point never calls action.
    editText.addTextChangedListener(
        DebouncedTextWatcher(Ref.ObjectRef(), Ref.ObjectRef(), lifecycleScope, delayMillis, action)
    )
}

/** Whether a popup over this context gets a light status bar: in the day theme. */
val Context.popupBackgroundColor: Boolean get() = !isNightMode()
