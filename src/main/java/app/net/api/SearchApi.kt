/*
 * Retrofit suspend GETs for search and discovery: interest suggestions, card-list pages, global
 * search, hot topics, raw search suggestions and user search. The page, card-list and search-all
 * calls all decode to ResCardList.
 */
package app.net.api

import com.pelnerex.vepor.net.response.ResSearchSuggestionInterest
import com.pelnerex.vepor.net.response.ResSearchUserList
import com.pelnerex.vepor.net.response.ResponseHotTopic
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.QueryMap

/**
 * getSearchSuggest's ResponseBody is unparsed and can be read once; callers must read and close
 * it, or the connection is not released.
 */
interface SearchApi {
    @GET("/2/suggestions/interest_page")
    suspend fun getInterestSuggestions(@QueryMap query: Map<String, String>): ResSearchSuggestionInterest

    @GET("/2/page")
    suspend fun getPage(@QueryMap query: Map<String, String>): ResCardList

    @GET("/2/cardlist")
    suspend fun getCardList(@QueryMap query: Map<String, String>): ResCardList

    @GET("/2/searchall")
    suspend fun searchAll(@QueryMap query: Map<String, String>): ResCardList

    /**
     * The static Domain-Name header tags this request; any host switch keyed on that header
     * happens outside this interface.
     */
    @Headers("Domain-Name: intlWeibo")
    @GET("/portal.php")
    suspend fun getHotTopics(@QueryMap query: Map<String, String>): ResponseHotTopic

    // 返回原始响应体，用 ResponseBody 接收
    @GET("/2/page/get_search_suggest")
    suspend fun getSearchSuggest(@QueryMap query: Map<String, String>): ResponseBody

    @GET("/2/search/users")
    suspend fun searchUsers(@QueryMap query: Map<String, String>): ResSearchUserList
}
