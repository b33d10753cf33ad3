// Stand-in for VerifyCodeEditText of the verifycodeedittext library (not served): a one-line
// number field for a verification code of a fixed length; the complete listener hears true once
// the code is full and false when it is edited back below that.
package com.jalderia.verifycodeedittext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class VerifyCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private val codeLength = 6
    private var completeListener: ((Boolean) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(codeLength))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                completeListener?.invoke((s?.length ?: 0) == codeLength)
            }
        })
    }

    fun setCompleteListener(listener: (Boolean) -> Unit) {
        completeListener = listener
    }
}
