/*
 * Provides a FavoriteRepository for NetWorkService by resolving it on each invoke call from the
 * container that CoroutineUtils.getKoin returns for componentCallbacks.
 */
package com.pelnerex.vepor.service

import android.content.ComponentCallbacks
import app.favorite.repo.FavoriteRepository
import base.support.ext.util.CoroutineUtils

class NetWorkServiceFavoriteRepositoryProvider(private val componentCallbacks: ComponentCallbacks) : Function0<FavoriteRepository> {
    override fun invoke(): FavoriteRepository = CoroutineUtils.getKoin(componentCallbacks).get(FavoriteRepository::class, null, null)
}
