/*
 * Builds request parameter maps for the favorite endpoints and hands them to FavoriteApi. Each map
 * starts from the c pair, then adds account fields, fixed client values, and the call-specific id
 * or paging values.
 */
package app.favorite.repo

import app.net.api.FavoriteApi
import app.util2.CommonHelpers
import com.pelnerex.vepor.mvp.bean.ResCollectStatus
import com.pelnerex.vepor.mvp.bean.ResFavorites

class FavoriteRepositoryImpl(private val favoriteApi: FavoriteApi) : FavoriteRepository {

    /**
     * The params go to destroyFavorite, so calling this removes the favorite for statusId.
     */
    override suspend fun checkFavorited(statusId: String): ResCollectStatus {
        val params = CommonHelpers.newCheckedMap(statusId, "statusId", "c", "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "YOUR_APP_SOURCE")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            put("id", statusId)
        }
        return favoriteApi.destroyFavorite(params)
    }

    override suspend fun getFavorites(count: Int, page: Int): ResFavorites {
        val params = CommonHelpers.newPairMap("c", "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "YOUR_APP_SOURCE")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            // Count and page are sent as strings exactly as given. No range check is made here.
            put("count", count.toString())
            put("page", page.toString())
        }
        return favoriteApi.getFavorites(params)
    }

    /**
     * The params go to createFavorite only. The opposite request is made by checkFavorited.
     */
    override suspend fun toggleFavorite(statusId: String): ResCollectStatus {
        val params = CommonHelpers.newCheckedMap(statusId, "statusId", "c", "weicoabroad").apply {
            CommonHelpers.putAccountFields(this, "s", "gsid", "aid")
            put("from", "1299295010")
            put("source", "YOUR_APP_SOURCE")
            put("lang", "zh_CN")
            put("wm", "2468_1001")
            put("id", statusId)
        }
        return favoriteApi.createFavorite(params)
    }
}
