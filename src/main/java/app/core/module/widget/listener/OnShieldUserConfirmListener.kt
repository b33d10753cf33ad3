// The shield screens' name for the multi-choice popup's confirm listener.
package app.core.module.widget.listener

/** Called with the shield kinds the user checked in the multi-choice popup. */
typealias OnShieldUserConfirmListener = app.core.ui.popup.listener.OnConfirmListener
