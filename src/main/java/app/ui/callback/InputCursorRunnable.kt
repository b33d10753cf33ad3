/*
 * Moves the caret in the new status input field and gives that field focus.
 */
package app.ui.callback

import android.text.SpannableStringBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText
import kotlin.jvm.internal.Ref.IntRef

class InputCursorRunnable(
    private val activity: NewStatusActivity,
    private val offsetRef: IntRef,
    private val builder: SpannableStringBuilder
) : Runnable {
    override fun run() {
        // The offset is read from the shared IntRef when this runs, not when it is built. A
        // builder length of 12 and an offset of 3 put the caret at 15, which must lie within the
        // field's text.
        activity.findViewById<RichEditText>(R.id.mInputEt)
            .setSelection(builder.length + offsetRef.element)
        activity.findViewById<RichEditText>(R.id.mInputEt).requestFocus()
    }
}
