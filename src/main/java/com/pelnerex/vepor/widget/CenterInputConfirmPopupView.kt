/*
 * Extends the confirm popup with a text field. onCreate() runs the parent setup first, then shows
 * the field and fills in its hint and starting text. The onClick() here replaces the parent's, so
 * confirm passes the trimmed field text to inputConfirmListener and confirmListener is not called.
 */
package com.pelnerex.vepor.widget

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelnerex.vepor.R

class CenterInputConfirmPopupView(
  context: Context
) : CenterConfirmPopupView(context), View.OnClickListener {

  var inputContent: CharSequence? = null
  var inputConfirmListener: com.lxj.xpopup.interfaces.OnInputConfirmListener? = null

  /**
   * cancelCallback defaults to null, so a one-argument call clears any cancel listener set before.
   */
  fun setListener(listener: com.lxj.xpopup.interfaces.OnInputConfirmListener?, cancelCallback: com.lxj.xpopup.interfaces.OnCancelListener? = null) {
    this.cancelListener = cancelCallback
    inputConfirmListener = listener
  }

  override fun getMaxWidth(): Int {
    return super.getMaxWidth()
  }

  override fun onCreate() {
    super.onCreate()
    findCachedView<EditText>(R.id.et_input).visibility = View.VISIBLE
    if (!hint.isNullOrBlank()) {
      findCachedView<EditText>(R.id.et_input).hint = hint
    }
    if (!inputContent.isNullOrBlank()) {
      findCachedView<EditText>(R.id.et_input).setText(inputContent)
      // Puts the cursor after the prefilled text, for example at index 5 for "hello".
      findCachedView<EditText>(R.id.et_input).setSelection(inputContent!!.length)
    }
    // The input field and the library's primary colour are read, but neither is applied
    val inputEt = findCachedView<EditText>(R.id.et_input)
    val primaryColor = com.lxj.xpopup.XPopup.getPrimaryColor()
  }

  override fun onClick(v: View) {
    if (v == findCachedView<TextView>(R.id.tv_cancel)) {
      if (cancelListener != null) cancelListener!!.onCancel()
      dismiss()
    } else if (v == findCachedView<TextView>(R.id.tv_confirm)) {
      if (inputConfirmListener != null) {
        // The trim drops leading and trailing characters at or below the space code point, so "
        // ab\t" is passed as "ab".
        inputConfirmListener!!.onConfirm(
          findCachedView<EditText>(R.id.et_input).text.toString().trim { it <= ' ' } // 注意这里对咯空白处理
        )
      }
      if (popupInfo.autoDismiss) dismiss()
    }
  }

  private val viewCache = mutableMapOf<Int, View>()

  /**
   * Every lookup on this popup uses this override and its map, including the parent's onCreate(),
   * onClick() and themeObserver, because the call dispatches here.
   */
  override fun <T : View> findCachedView(value: Int): T {
    return (viewCache.getOrPut(value) { findViewById(value) }) as T
  }
}
