// The checked-options confirm callback under the name the multi-choose popup uses.
package app.core.ui.popup.listener

typealias OnConfirmListener = app.core.main.widget.popup.OnShieldUserConfirmListener
