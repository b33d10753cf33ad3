/*
 * Provides an AccountRepository by resolving it from the container that CoroutineUtils.getKoin
 * returns for the given ComponentCallbacks, with a new lookup on each invoke call.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.account.data.AccountRepository
import base.support.ext.util.CoroutineUtils

class LowNetWorkServiceAccountRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<AccountRepository> {
    override fun invoke(): AccountRepository = CoroutineUtils.getKoin(componentCallbacks).get(AccountRepository::class, null, null)
}
