/*
 * One-shot layout listener for the super topic screen. It binds a PageStateController to
 * mLoadingScope with a SuperTopicRetryListener retry callback, saves it as activity.stateView and
 * then shows loading.
 */
package app.ui.callback

import android.view.View
import app.ui.base.PageStateController
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.pelnerex.vepor.ui.activity.SuperTopicRetryListener

class SuperTopicLoadingListener(
    val activity: SuperTopicActivity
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
        // Removing itself first means later layout passes do not rebind the controller or show
        // loading again.
        view.removeOnLayoutChangeListener(this)
        this.activity.stateView = PageStateController.getInstance()
            .bindView(activity.findCachedViewById(R.id.mLoadingScope))
            .apply { callback = SuperTopicRetryListener(activity) }

        ViewUtils.showLoading(activity)
    }
}
