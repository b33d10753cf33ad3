/*
 * Provides a StatusRepository for NetWorkService by resolving it on each invoke call from the
 * container that CoroutineUtils.getKoin returns for componentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.status.repository.StatusRepository
import base.support.ext.util.CoroutineUtils

class NetWorkServiceStatusRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<StatusRepository> {
    override fun invoke(): StatusRepository = CoroutineUtils.getKoin(componentCallbacks).get(StatusRepository::class, null, null)
}
