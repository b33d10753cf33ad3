// Callback of the one-field text popup.
package app.imagepicker.input

/** Told the text typed when the popup is confirmed, possibly empty. */
interface InputListener {
    /**
     * Non-null by type, so implementations need no null check.
     */
    fun onInput(text: String)
}
