/*
 * Implements Function0<Unit> so it can stand wherever a () -> Unit retry hook is expected; each
 * invoke launches one reload on the activity's lifecycleScope.
 */
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Retry of a failed super topic page: reloads it with the loading page shown.
 */
class SuperTopicRetryListener(private val activity: SuperTopicActivity) : Function0<Unit> {
    override fun invoke() {
        activity.lifecycleScope.launch {
            activity.presenterLazy.refreshSuperTopic(true, activity.containerId)
        }
    }
}
