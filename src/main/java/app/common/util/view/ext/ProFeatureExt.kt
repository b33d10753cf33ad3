// The check the composer's pro-only buttons (account switch, watermark) run before acting.
package app.common.util.view.ext

import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import app.util.ViewUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] when the current account is a pro user (it follows the developer); otherwise asks
 * the user to follow first and runs [block] once that went through, as [ViewUtils.runAsProUser].
 */
fun CoroutineScope.checkCurrentStatus(
    activity: FragmentActivity,
    userRepository: UserRepository,
    accountRepository: AccountRepository,
    block: () -> Unit
) = ViewUtils.runAsProUser(this, activity, userRepository, accountRepository, block)
