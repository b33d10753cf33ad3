/*
 * Serves search data from two places. Suggestion cards are cached in an ObjectBox box, filtered by
 * pageCategory and matched on their description without regard to case. Card lists, hot topics,
 * search pages and interest suggestions are fetched through SearchApi. Most remote methods build a
 * fresh string map from the current account's credentials and fixed client fields, add their own
 * paging or container keys and send it. The two container methods leave map building to
 * RequestParamsBuilder instead. No state is kept between calls beyond the box and the global
 * current account, which the map-building methods require.
 */
package app.search

import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.SearchSuggestCard
import com.pelnerex.vepor.mvp.bean.SearchSuggestCard_
import com.pelnerex.vepor.net.response.ResSearchSuggestionInterest
import com.pelnerex.vepor.net.response.ResponseHotTopic
import com.pelnerex.vepor.net.response.cardlist.ResCardList

import okhttp3.ResponseBody
import io.objectbox.query.QueryBuilder

class SearchRepositoryImpl(
    private val remoteSource: SearchRemoteSource,
    mLocalSource: SearchCardStore
) : SearchRepository {
    /**
     * A private copy of the constructor's store, so the suggestion box is reached only through
     * this class.
     */
    private val localSource = mLocalSource
    override fun getCachedSuggestions(
        pageCategory: Long, keyword: String
    ): MutableList<SearchSuggestCard> {
        // Newest first; a non-empty keyword filters by description
        return with(localSource.searchCardBox) {
            // An empty keyword skips the contains filter and returns every cached card of the
            // category. Otherwise a card matches when its desc holds the keyword in any case, so
            // keyword "cat" matches "Catalog".
            if (keyword.isEmpty()) {
                query().run {
                    equal(SearchSuggestCard_.pageCategory, pageCategory)
                    order(SearchSuggestCard_.createdAt, 1)
                }
            } else {
                query().run {
                    equal(SearchSuggestCard_.pageCategory, pageCategory)
                    contains(SearchSuggestCard_.desc, keyword, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    order(SearchSuggestCard_.createdAt, 1)
                }
            }.build().find()
        }
    }

    /**
     * Requests one page of a container's cards with a fixed count of 20 and no since_id.
     */
    override suspend fun fetchCardsByPage(page: Int, containerId: String): ResCardList {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        // Each !! throws NullPointerException before any request if no account is set or its s,
        // gsid or aid is null. The same holds in every method below that reads the account.
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        map.put("page", page.toString())
        map.put("count", 20.toString())
        map.put("containerid", containerId)
        map.put("v_f", "2")
        map.put("v_p", "72")

        return remoteSource.searchAPI.getCardList(map)
    }

    override suspend fun fetchCardsSince(
        page: Int, sinceId: String, containerId: String
    ): ResCardList {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        map.put("page", page.toString())
        // The since_id key is added only when sinceId is non-empty, so an empty sinceId builds the
        // same map as fetchCardsByPage for that page and container.
        if (sinceId.isNotEmpty()) {
            map.put("since_id", sinceId)
        }
        map.put("count", 20.toString())
        map.put("containerid", containerId)
        map.put("v_f", "2")
        map.put("v_p", "72")
        return remoteSource.searchAPI.getCardList(map)
    }

    /**
     * Unlike fetchCardsSince, this sends no page key and always puts since_id, even when it is
     * empty.
     */
    override suspend fun fetchCardsAfter(sinceId: String, containerId: String): ResCardList {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        map.put("since_id", sinceId)
        map.put("count", 20.toString())
        map.put("containerid", containerId)
        map.put("v_f", "2")
        map.put("v_p", "72")
        return remoteSource.searchAPI.getCardList(map)
    }

    /**
     * Sends no count, v_f or v_p, and derives the container from the status id rather than taking
     * it as an argument.
     */
    override suspend fun fetchUserStatuses(
        page: Int, userIdStr: String, statusIdStr: String
    ): ResCardList {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        map.put("page", page.toString())
        // The fid and containerid keys get the same value, so statusIdStr "42" gives "231440_-_42"
        // for both.
        map["fid"] = "231440_-_${statusIdStr}"
        map["containerid"] = "231440_-_${statusIdStr}"
        map["uid"] = userIdStr
        // The lfid value places userIdStr between a fixed prefix and a fixed suffix.
        map["lfid"] = "230413${userIdStr}_-_WEIBO_SECOND_PROFILE_WEIBO"
        return remoteSource.searchAPI.getCardList(map)
    }

    /**
     * Builds the map with RequestParamsBuilder.buildContainerParams and sends it through getPage,
     * not getCardList. It passes a fixed 1 as the second argument and page as the fourth.
     */
    override suspend fun fetchCardsByContainer(
        containerId: String, extParams: String, page: Int
    ): ResCardList {
        return remoteSource.searchAPI.getPage(
            RequestParamsBuilder.buildContainerParams(containerId, 1, extParams, page)
        )
    }

    /**
     * Uses the same builder and endpoint as fetchCardsByContainer, but puts page second, an empty
     * extParams third and count fourth.
     */
    override suspend fun fetchContainerCards(
        containerId: String, page: Int, count: Int
    ): ResCardList {
        return remoteSource.searchAPI.getPage(
            RequestParamsBuilder.buildContainerParams(containerId, page, "", count),
        )
    }

    /**
     * Asks searchAll for a photo-tab page, with extparam fixed to the photo-tab style and a count
     * of 10.
     */
    override suspend fun fetchPhotoTabCards(containerId: String, page: Int): ResCardList {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        map.put("extparam", "phototab_style=true")
        val count = 10
        map.put("count", count.toString())
        map.put("page", page.toString())
        map.put("containerid", containerId)
        return remoteSource.searchAPI.searchAll(map)
    }

    /**
     * Sends through the same searchAll endpoint as fetchPhotoTabCards, but with the caller's
     * extparam and count. An empty extParams is still put into the map under extparam.
     */
    override suspend fun fetchContainerCardsExt(
        containerId: String,
        extParams: String,
        page: Int,
        count: Int
    ): ResCardList {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        map["containerid"] = containerId
        map["extparam"] = extParams
        map["page"] = page.toString()
        map["count"] = count.toString()
        return remoteSource.searchAPI.searchAll(map)
    }

    /**
     * Builds its own parameter set: uid, gsid and s go under their own key names and no aid is
     * added. The time key holds the current epoch milliseconds, so the map changes with the clock
     * on each call.
     */
    override suspend fun fetchHotTopics(page: Int): ResponseHotTopic {
        val map = mutableMapOf<String, String>()
        map["version"] = "3150"
        map["user_id"] = GlobalApp.currentAccount!!.uid!!
        map["udid"] = ""
        map["extra_uuid"] = ""
        map["lang"] = "zh_CN"
        map["time"] = System.currentTimeMillis().toString()
        map["a"] = "get_topic_weibo"
        map["ct"] = "feed"
        map["weibo_gsid"] = GlobalApp.currentAccount!!.gsid!!
        map["weibo_s"] = GlobalApp.currentAccount!!.sValue!!
        map["weibo_c"] = "weicoabroad"
        map["page"] = page.toString()

        return remoteSource.searchAPI.getHotTopics(map)
    }

    /**
     * Returns the raw OkHttp ResponseBody. Under OkHttp's rules the caller that reads it must also
     * close it.
     */
    override suspend fun fetchSearchPage(keyword: String): ResponseBody {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        val count = 20
        // The keyword is spliced into page_id as given, so "abc" gives "100303type=1&q=abc&t=3".
        map.put("page_id", "100303type=1&q=$keyword" + "&t=3")
        map.put("count", count.toString())
        return remoteSource.searchAPI.getSearchSuggest(map)
    }

    /**
     * Both paths return the value of put, so the caller gets a Long either way.
     */
    override fun saveSuggestion(pageCategory: Long, keyword: String): Long {
        // Refreshes the timestamp of an existing suggestion, otherwise stores a new one
        with(localSource.searchCardBox) {
            // findUnique throws if more than one card of the category matches case-insensitively.
            // It yields null when none matches, which leads to the new-card put. A match keeps its
            // stored desc, so saving "Cat" over a stored "cat" only refreshes createdAt.
            return query().run {
                equal(SearchSuggestCard_.desc, keyword, QueryBuilder.StringOrder.CASE_INSENSITIVE)
                equal(SearchSuggestCard_.pageCategory, pageCategory)
            }.build().findUnique()?.apply {
                this.createdAt = System.currentTimeMillis()
            }?.let {
                put(it)
            } ?: put(
                SearchSuggestCard(
                    desc = keyword,
                    createdAt = System.currentTimeMillis(),
                    pageCategory = pageCategory
                )
            )
        }
    }

    /**
     * Returns remove's result for the found entry; when the lookup yields null, falls through to false.
     */
    override fun removeSuggestion(pageCategory: Long, keyword: String): Boolean {
        // Matches the same way saveSuggestion does, so "CAT" removes a stored "cat", and
        // findUnique throws when several cards match.
        with(localSource.searchCardBox) {
            query().run {
                equal(SearchSuggestCard_.pageCategory, pageCategory)
                equal(SearchSuggestCard_.desc, keyword, QueryBuilder.StringOrder.CASE_INSENSITIVE)
            }.build().findUnique()?.apply {
                return remove(this)
            }
        }
        return false
    }

    override fun clearCachedSuggestions(pageCategory: Long) {
        with(localSource) {
            // Gathers this pageCategory's rows first, then passes the whole list to remove in one call.
            val l = searchCardBox.query().run {
                equal(SearchSuggestCard_.pageCategory, pageCategory)
            }.build().find()
            // A category with no cards gives an empty list, and removing that list deletes
            // nothing.
            searchCardBox.remove(l)
        }
    }

    override suspend fun fetchSearchInterest(keyword: String): ResSearchSuggestionInterest {
        val map = HashMap<String, String>()
        map["c"] = "weicoabroad"
        val account = GlobalApp.currentAccount!!
        map["s"] = account.sValue!!
        map["gsid"] = account.gsid!!
        map["aid"] = account.aid!!
        map.put("from", "1299295010")
        map.put("source", "4215535043")
        map.put("lang", "zh_CN")
        map.put("wm", "2468_1001")
        map.put("type", "all")
        // Always asks for type all. A blank keyword, empty or spaces only such as "  ", sends
        // sort_id 999 with no keyword key. Any other keyword is sent with sort_id 0.
        if (keyword.isBlank()) {
            map.put("sort_id", "999")
        } else {
            map.put("keyword", keyword)
            map["sort_id"] = "0"
        }
        return remoteSource.searchAPI.getInterestSuggestions(map)
    }
}
