/*
 * Provides an AttitudeRepository for NetWorkService by resolving it on each invoke call from the
 * container that CoroutineUtils.getKoin returns for componentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import data.attitude.repository.AttitudeRepository
import base.support.ext.util.CoroutineUtils

class NetWorkServiceAttitudeRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<AttitudeRepository> {
    override fun invoke(): AttitudeRepository = CoroutineUtils.getKoin(componentCallbacks).get(AttitudeRepository::class, null, null)
}
