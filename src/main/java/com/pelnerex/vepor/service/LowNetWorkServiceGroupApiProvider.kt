/*
 * Provides a GroupApi on each invoke by looking it up in the container that CoroutineUtils.getKoin
 * returns for the held ComponentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.group.GroupApi
import base.support.ext.util.CoroutineUtils

class LowNetWorkServiceGroupApiProvider(private val componentCallbacks: ComponentCallbacks) : Function0<GroupApi> {
    override fun invoke(): GroupApi = CoroutineUtils.getKoin(componentCallbacks).get(GroupApi::class, null, null)
}
