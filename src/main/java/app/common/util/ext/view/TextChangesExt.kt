// The search boxes' debounced text listener under the name the topic search screen uses.
package app.common.util.ext.view

import android.widget.EditText
import com.pelnerex.vepor.common.ext.doAfterTextChanged

/** Runs [action] with this box's text once it has stayed unchanged for [delayMillis]. */
fun EditText.textChanges(delayMillis: Long, action: suspend (String) -> Unit) = doAfterTextChanged(delayMillis, action)
