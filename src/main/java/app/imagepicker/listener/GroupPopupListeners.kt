// The profile screen's names for the add-user-to-group popup's listeners.
package app.imagepicker.listener

import app.imagepicker.addgroup.ConfirmListener

/** Receives the checked group ids as onSubmit when the popup is confirmed. */
interface OnSubmitListener : ConfirmListener {
    fun onSubmit(indexList: List<String>)

    /**
     * The popup calls onConfirm, and this default passes the ids to onSubmit, so implementers
     * write only onSubmit.
     */
    override fun onConfirm(groupIds: List<String>) = onSubmit(groupIds)
}

/**
 * An alias, not a new type: implementing ReloadDataListener is implementing ReloadListener.
 */
typealias ReloadDataListener = app.imagepicker.addgroup.ReloadListener

typealias DialogBuilderListener = app.imagepicker.addgroup.GroupListener
