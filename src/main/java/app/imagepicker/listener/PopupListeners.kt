// Callbacks of the remark and shield popups, under the names the screens implement.
package app.imagepicker.listener

import app.imagepicker.input.InputListener

/** Told the remark typed into the text popup. */
interface RemarkSubmitCallback : InputListener {
    fun onRemarkSubmit(text: String)

    /**
     * The popup calls onInput, and this default forwards to onRemarkSubmit, so screens implement
     * only that.
     */
    override fun onInput(text: String) = onRemarkSubmit(text)
}

/**
 * Aliases the app.core.main popup listener, not the one in app.core.module.
 */
typealias ShieldListener = app.core.main.widget.popup.OnShieldUserConfirmListener
