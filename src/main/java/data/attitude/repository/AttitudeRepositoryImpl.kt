/*
 * Builds a fresh query map per request from the current account's credentials and fixed client
 * parameters, then hands it to the remote source's LikeApi and returns its answer unchanged.
 */
package data.attitude.repository

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.LikedResult
import com.pelnerex.vepor.net.response.ResStatusLikes

class AttitudeRepositoryImpl(
    val remoteSource: AttitudeRemoteSource,
    mLocalSource: AttitudeLocalSource,
) : AttitudeRepository {
    override suspend fun fetchStatusLikers(statusId: Long, page: Int): ResStatusLikes {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        // A null currentAccount, sValue, gsid or aid throws NullPointerException before the
        // request is built.
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid
        map["from"] = "1299295010"
        map["source"] = "4215535043"
        map["lang"] = "zh_CN"
        map["wm"] = "2468_1001"
        // Ids, pages and cursors go as decimal strings because the map holds only text.
        map["id"] = statusId.toString()
        map["page"] = page.toString()
        // The page size is fixed at 20; callers cannot ask for another.
        map["count"] = "20"
        return remoteSource.api.showLikes(map)
    }

    /**
     * Same parameters as fetchStatusLikers, except that cursor replaces id and page.
     */
    override suspend fun fetchLikesToMe(cursor: Long): LikedResult {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid
        map["from"] = "1299295010"
        map["source"] = "4215535043"
        map["lang"] = "zh_CN"
        map["wm"] = "2468_1001"
        map["cursor"] = cursor.toString()
        map["count"] = "20"
        return remoteSource.api.getLikedToMe(map)
    }
}
