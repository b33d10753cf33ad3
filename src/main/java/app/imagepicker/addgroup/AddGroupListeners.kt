// The add-to-group popup's callbacks under the names the popup declares them by.
package app.imagepicker.addgroup

typealias ConfirmListener = app.imagepicker.listener.OnSubmitListener
typealias ReloadListener = app.imagepicker.listener.ReloadDataListener
typealias GroupListener = app.imagepicker.listener.DialogBuilderListener
