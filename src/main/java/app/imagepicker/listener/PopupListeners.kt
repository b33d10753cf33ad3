// Callbacks of the group, remark and shield popups, under the names the screens implement.
package app.imagepicker.listener

import app.imagepicker.input.InputListener

/** Told the ids of the groups checked when the add-to-group popup is confirmed. */
interface OnSubmitListener {
    fun onSubmit(indexList: List<String>)
}

/** Asked to load the group list again after it failed. */
interface ReloadDataListener {
    fun onReload()
}

/** Asked to start creating a new group. */
interface DialogBuilderListener {
    fun onCreateGroup()
}

/** Told the remark typed into the text popup. */
interface RemarkSubmitCallback : InputListener {
    fun onRemarkSubmit(text: String)

    override fun onInput(text: String) = onRemarkSubmit(text)
}

typealias ShieldListener = app.core.main.widget.popup.OnShieldUserConfirmListener
