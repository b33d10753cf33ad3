/*
 * The contract that PageStateController calls for every state view it shows or repaints.
 */
package app.ui.base

import android.view.View

/**
 * Makes the view that PageStateController shows for a page state. [view] is the state view shown
 * so far (null before the first state); the factory may reuse it.
 */
interface ViewFactory {
    /**
     * The last three arguments receive the state's message and the two colours, whatever their
     * names say.
     */
    fun createView(
        holder: PageStateController.ResultCallback,
        view: View?,
        status: Int,
        buttonText: String?,
        icon: Int?,
        hint: Int?
    ): View
}
