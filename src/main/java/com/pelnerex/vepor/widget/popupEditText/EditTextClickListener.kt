/*
 * Handles the text-input popup's buttons: type 0 passes the entered text to the popup's listener
 * and closes it, type 1 only closes it, and any other type does nothing.
 */
package com.pelnerex.vepor.widget.popupEditText

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.pelnerex.vepor.R

class EditTextClickListener(private val type: Int = 0 ,private val popup: EditTextPopupView ) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                //确认，将输入框的信息传递回去
                val enterText = popup.findViewById<AppCompatEditText>(R.id.mEnterText)
                val text = enterText.text.toString()
                // With no listener set, the text is dropped but the popup still closes.
                popup.inputListener?.onInput(text)
                popup.dismiss()
            }
            1 -> popup.dismiss() //取消
        }
    }
}
