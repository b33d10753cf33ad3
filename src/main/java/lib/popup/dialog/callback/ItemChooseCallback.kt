// The choice popups' callback under the name the super topic tabs import.
package lib.popup.dialog.callback

/**
 * Interchangeable with app.popup.ItemChooseCallback: same type, new name only.
 */
typealias ItemChooseCallback = app.popup.ItemChooseCallback
