/*
 * Provides a UserRepository on each invoke call by resolving it from the container that
 * CoroutineUtils.getKoin returns for componentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.user.UserRepository
import base.support.ext.util.CoroutineUtils

class LowNetWorkServiceUserRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<UserRepository> {
    override fun invoke(): UserRepository = CoroutineUtils.getKoin(componentCallbacks).get(UserRepository::class, null, null)
}
