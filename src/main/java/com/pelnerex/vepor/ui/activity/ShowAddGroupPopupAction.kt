// Confirming the profile screen's "create group" input: the group is made and the group popup opens again.
package com.pelnerex.vepor.ui.activity

import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.interfaces.OnInputConfirmListener
import kotlinx.coroutines.launch

class ShowAddGroupPopupAction(private val activity: ProfileActivity) : OnInputConfirmListener {

    /**
     * A blank name creates nothing. Otherwise the presenter creates the group [text] and, once it
     * exists, reopens the add-to-group popup through showEmpty2.
     */
    override fun onConfirm(text: String?) {
        // Null, empty and whitespace-only input returns here, before any coroutine is started.
        if (text.isNullOrBlank()) return
        // The call runs on the profile activity's lifecycleScope, so it is cancelled if that
        // activity is destroyed first.
        activity.lifecycleScope.launch {
            activity.presenter.fetchUserInfo(text)
        }
    }
}
