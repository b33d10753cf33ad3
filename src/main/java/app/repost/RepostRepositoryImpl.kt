/*
 * Fetches one status's repost timeline. It fills a fresh string map with the current account's s,
 * gsid and aid, fixed client fields and the caller's id and paging values, then passes the map to
 * the remote source's API.
 */
package app.repost

import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.ResStatusReposts

class RepostRepositoryImpl(
    val remoteSource: RepostRemoteSource,
    mLocalSource: RepostCache,
) : RepostRepository {
    override suspend fun fetchReposts(
        id: Long,
        sinceId: Long,
        maxId: String,
        count: Int,
        page: Int
    ): ResStatusReposts {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        // Each !! throws NullPointerException before any request if no account is set or its s,
        // gsid or aid is null.
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map["from"] = "1299295010"
        map["source"] = "4215535043"
        map["lang"] = "zh_CN"
        map.put("wm", "2468_1001")
        map["id"] = id.toString()
        map["since_id"] = sinceId.toString()
        map["max_id"] = maxId
        map["count"] = count.toString()
        map["page"] = page.toString()
        map["v_f"] = "2"
        map["v_p"] = "72"


        return remoteSource.api.getRepostTimeline(map)
    }
}
