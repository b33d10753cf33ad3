// Runs an action only for a logged-in user, sending a guest to the login screen instead.
package com.pelnerex.vepor.ext

import android.content.Context
import android.content.Intent
import app.account.data.AccountRepository
import app.user.UserRepository
import com.hjq.toast.ToastUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] on this scope when an account is current and still stored through
 * [accountRepository]. Otherwise tells the user to log in first and opens LoginActivity
 * (FIRST_LOGIN false, as the other login entries do). [userRepository] is the user store of the
 * same session, taken so both repositories come from one Koin lookup site.
 */
fun CoroutineScope.ensureLoggedIn(
    context: Context,
    accountRepository: AccountRepository,
    userRepository: UserRepository,
    block: suspend CoroutineScope.() -> Unit
) {
    // The check and block run in a new coroutine on this scope, so ensureLoggedIn returns before
    // either has run.
    launch {
        val account = GlobalApp.getCurrentAccount()
        val loginId = account?.loginId
        // An account without a loginId passes on being current alone; one with a loginId must also
        // still be found through accountRepository, so a current account that is no longer stored
        // is treated as a guest.
        if (account != null && (loginId == null || accountRepository.findAccount(loginId) != null)) {
            block()
        } else {
            // Both guest cases end here with a toast, then LoginActivity started from context.
            ToastUtils.show(R.string.login_first)
            context.startActivity(Intent(context, LoginActivity::class.java).putExtra("FIRST_LOGIN", false))
        }
    }
}
