// The pro-feature gate (the account follows the developer) in the form the account screen calls.
package com.pelnerex.vepor.ext

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.account.data.AccountRepository
import app.user.UserRepository
import app.util.ViewUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] (adding another account) when the current account follows the developer;
 * otherwise asks under [title] to follow first and runs [block] once that went through.
 * [context] must be a FragmentActivity.
 */
fun CoroutineScope.handleAddAccount(
    context: Context, userRepository: UserRepository, accountRepository: AccountRepository,
    title: String?, block: () -> Unit
) = ViewUtils.runAsProUser(this, context as FragmentActivity, userRepository, accountRepository, title, block)
