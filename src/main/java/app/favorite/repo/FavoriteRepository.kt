/*
 * Declares suspending favorite calls keyed by status id, plus a paged listing of favorites.
 */
package app.favorite.repo

import com.pelnerex.vepor.mvp.bean.ResCollectStatus
import com.pelnerex.vepor.mvp.bean.ResFavorites

interface FavoriteRepository {
    suspend fun checkFavorited(statusId: String): ResCollectStatus
    suspend fun getFavorites(count: Int, page: Int): ResFavorites
    suspend fun toggleFavorite(statusId: String): ResCollectStatus
}
