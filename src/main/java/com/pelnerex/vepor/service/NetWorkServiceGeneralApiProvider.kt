/*
 * Provides a GeneralApi for NetWorkService by looking it up on each invoke in the container that
 * CoroutineUtils.getKoin returns for componentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.net.api.GeneralApi
import base.support.ext.util.CoroutineUtils

class NetWorkServiceGeneralApiProvider(private val componentCallbacks: ComponentCallbacks) : Function0<GeneralApi> {
    override fun invoke(): GeneralApi = CoroutineUtils.getKoin(componentCallbacks).get(GeneralApi::class, null, null)
}
