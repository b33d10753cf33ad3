/*
 * Task that moves the repost editor's selection to the shared cursor value plus the builder's
 * length, both read at run time, then requests focus. For example, 2 plus 4 selects offset 6.
 */
package app.ui.callback

import android.text.SpannableStringBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText
import kotlin.jvm.internal.Ref

class RepostFocusDelayTask(private val activity:RepostStatusActivity, private val cursorRef:Ref.IntRef, private val builder: SpannableStringBuilder):Runnable {
    override fun run() {
        activity.findViewById<RichEditText>(R.id.mInputEt).apply {
            setSelection(cursorRef.element+ builder.length)
            requestFocus()
        }
    }
}
