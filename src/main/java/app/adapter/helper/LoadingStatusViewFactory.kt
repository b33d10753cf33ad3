/*
 * Builds or reuses a LoadingStatusView for a page state, then pushes the status, button text, icon
 * and hint into it.
 */
package app.adapter.helper

import android.view.View
import app.ui.base.PageStateController.ResultCallback
import app.ui.base.ViewFactory
import com.pelnerex.vepor.view.LoadingStatusView

class LoadingStatusViewFactory : ViewFactory {
    override fun createView(
        holder: ResultCallback,
        view: View?,
        status: Int,
        buttonText: String?,
        icon: Int?,
        hint: Int?
    ): View {
        var statusView = view as? LoadingStatusView
        // A new view is only created when none was passed in
        if (view == null) {
            statusView = LoadingStatusView(
                holder.context,
                holder.callback
            )
        }
        statusView?.setStatus(status, buttonText, icon, hint)
        // A non-null view that is not a LoadingStatusView leaves statusView null, so this !!
        // throws.
        return statusView!!
    }
}
