// Callback of the choice popups: which item the user picked.
package app.popup

import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * Told the [position] and the text of the item chosen in a list popup. It is the popup's own
 * select listener, so it can be handed to the popup builders as it is.
 */
interface ItemChooseCallback : OnSelectListener {
    /**
     * Receives the picked item's index and the popup's text for it, unchanged.
     */
    fun onItemChosen(position: Int, token: String)

    /**
     * Bridges the library callback, so implementers only write onItemChosen.
     */
    override fun onSelect(position: Int, text: String) = onItemChosen(position, text)
}
