/*
 * Provides an AppRepository for NetWorkService; each invoke resolves it from the container that
 * CoroutineUtils.getKoin returns for the held ComponentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.user.repository.AppRepository
import base.support.ext.util.CoroutineUtils

class NetWorkServiceAppRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<AppRepository> {
    override fun invoke(): AppRepository = CoroutineUtils.getKoin(componentCallbacks).get(AppRepository::class, null, null)
}
