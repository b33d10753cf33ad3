/*
 * Provides a DraftRepository for NetWorkService; each invoke resolves it from the container that
 * CoroutineUtils.getKoin returns for the held ComponentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.draft.repo.DraftRepository
import base.support.ext.util.CoroutineUtils

class NetWorkServiceDraftRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<DraftRepository> {
    override fun invoke(): DraftRepository = CoroutineUtils.getKoin(componentCallbacks).get(DraftRepository::class, null, null)
}
