/*
 * Runnable that puts the new-status input's cursor after inserted text and then focuses the input.
 */
package app.ui.callback

import android.text.SpannableStringBuilder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.view.rickedittext.RichEditText
import kotlin.jvm.internal.Ref

class StatusInputFocusRunnable(
    val activity : NewStatusActivity,
    val ref: Ref.IntRef,
    val builder: SpannableStringBuilder
) : Runnable {
    /**
     * The cursor goes to ref.element plus builder.length, so 4 and 6 give 10. That sum must not
     * exceed the text length, or setSelection throws.
     */
    override fun run() {
        // 设置光标位置
        (activity.findCachedViewById(R.id.mInputEt) as RichEditText).setSelection(ref.element + builder.length)

        // 请求焦点
        (activity.findCachedViewById(R.id.mInputEt) as RichEditText).requestFocus()
    }
}
