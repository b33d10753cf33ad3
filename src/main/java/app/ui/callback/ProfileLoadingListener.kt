/*
 * One-shot layout listener that sets up the profile screen's loading state. It binds a
 * PageStateController to mLoadingScope with a ProfileLoadRetryAction retry callback, stores it as
 * activity.stateView and only then shows loading.
 */
package app.ui.callback

import android.view.View
import app.ui.base.PageStateController
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.ProfileLoadRetryAction as ProfileRetryListener

class ProfileLoadingListener(
    val activity : ProfileActivity
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first stops later layout passes from binding a new controller and
        // showing loading again.
        view.removeOnLayoutChangeListener(this)
        this.activity.stateView = PageStateController.getInstance()
            .bindView(activity.findCachedViewById(R.id.mLoadingScope))
            .apply { callback = ProfileRetryListener(activity) }

        ViewUtils.showLoading(activity)
    }
}
