// The shield confirm callback under the package the shield browser imports it from.
package app.core.module.widget.listener

typealias OnShieldUserConfirmListener = app.core.main.widget.popup.OnShieldUserConfirmListener
