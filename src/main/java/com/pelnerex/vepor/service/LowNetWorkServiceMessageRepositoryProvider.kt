/*
 * Provides a MessageRepository for LowNetWorkService by resolving it on each invoke call from the
 * container that CoroutineUtils.getKoin returns for the ComponentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import data.message.repository.MessageRepository
import base.support.ext.util.CoroutineUtils

class LowNetWorkServiceMessageRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<MessageRepository> {
    override fun invoke(): MessageRepository = CoroutineUtils.getKoin(componentCallbacks).get(MessageRepository::class, null, null)
}
