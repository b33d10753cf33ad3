// The notice shown before one more login is added while several accounts are stored.
package com.pelnerex.vepor.widget

import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.util.ViewUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asCenterConfirm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists the stored accounts' names (read off the main thread) under [title] and runs [onConfirm]
 * when the user goes on; cancelling does nothing.
 */
fun showAccountSwitchDialog(
    scope: CoroutineScope,
    activity: FragmentActivity,
    accountRepository: AccountRepository,
    title: String,
    onConfirm: () -> Unit
) {
    // The dialog appears only if scope is still active after the read; the popup is built on
    // scope's own dispatcher, which must therefore allow UI work.
    scope.launch {
        val names = withContext(Dispatchers.IO) {
            // Accounts without a user or a screen name are left out, so the list can be shorter
            // than the stored accounts, or empty.
            accountRepository.allAccounts.mapNotNull { it.user?.screenName }
        }
        // The names go one per line as the message; the cancel and confirm labels come from string
        // resources.
        XPopup.Builder(activity).asCenterConfirm(
            title, names.joinToString("\n"),
            ViewUtils.getString(R.string.cancel), ViewUtils.getString(R.string.confirm),
            OnConfirmListener { onConfirm() },
            OnCancelListener { }
        ).show()
    }
}
