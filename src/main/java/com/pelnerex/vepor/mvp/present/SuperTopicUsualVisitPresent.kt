/*
 * Loads search card lists for a search view and turns them into composite result items.
 * searchUsers is the entry point: it can show a loading view, clears the shared cardIds list, then
 * calls fetchSearchUsers. fetchSearchUsers requests cards through getResSearchResult, stores the
 * returned cursor, parses items on the IO dispatcher and returns a CommonEntities result for the
 * view. The cursor field links pages, because a load-more request continues from the cursor of the
 * previous response. formatUserQuery separately builds a container query string from a query text
 * and a container id.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.net.response.cardlist.cursor
import android.annotation.SuppressLint
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import app.mvp.base.BasePresenter
import app.mvp.contract.SearchUserModel
import app.mvp.contract.SearchUserView
import app.search.SearchRepository
import app.status.repository.StatusRepository
import base.support.ext.util.CoroutineUtils
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.ext.buildExtraInfo
import com.pelnerex.vepor.ext.fetchCompositeItems
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SearchHeaderItem
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.response.cardlist.ResCardList
import com.pelnerex.vepor.ui.fragment.SearchBaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.showLoading

/**
 * cardIds is emptied at the start of every searchUsers call and handed to fetchCompositeItems, so
 * load-more fetches reuse whatever it holds since the last clear.
 */
class SuperTopicUsualVisitPresent(private val statusDataSource: StatusRepository,
                                  private val searchDataSource: SearchRepository) : BasePresenter<SearchUserView>(),
        SearchUserModel {

    /**
     * 下次请求的游标
     */
    private var cursor = ""

    /**
     * 微博ID
     */
    private val cardIds = mutableListOf<String>()

    /**
     * The loadMore flag passed on below is literally false, so this path always requests page 1;
     * showLoadingView only decides whether the loading view appears.
     */
    override suspend fun searchUsers(showLoadingView: Boolean,
                                     offset: Int,
                                     keyword: String,
                                     isOriginalWeibo: Boolean,
                                     position: Int,
                                     itemClickSpan: TopicLinkListener,
                                     itemClickListener: MentionLinkListener) {
        // Any exception from fetching or parsing lands in the catch below, which hides the loading
        // view and logs the error instead of rethrowing it.
        try {
            //需要时显示loading
            if (showLoadingView) {
                view?.showLoading()
            }

            //清空微博id列表
            cardIds.clear()
            // With no attached view nothing is fetched, because the whole request sits inside this
            // null-safe block.
            view?.apply {
                //获取搜索结果
                val searchResults = fetchSearchUsers(false,
                        offset,
                        keyword,
                        isOriginalWeibo,
                        position,
                        itemClickSpan,
                        itemClickListener)
                showSearchUserResults(searchResults)
            }
        } catch (ex: Exception) {
            //加载完成
            view?.hideLoading()
            //将错误进行打印
            CoroutineUtils.logError(ex)
            ex.printStackTrace()
        }
    }



    override fun formatUserQuery(searchQuery: String, containerId: Int): String {
        // Three negative ids map to fixed strings; the -1 case embeds the current account's user
        // id and throws if no account or user is set.
        return if (containerId == -1) {
            "230869${GlobalApp.currentAccount!!.user!!.id}_-_mix"
        } else if (containerId == -10089) {
            "100803_-_followsuper"
        } else if (containerId == -10090) {
            "100803_-_usualvisit"
        } else {
            // Example: containerId 5 and query "abc" give "100303type=5&q=abc&t=0"; the query
            // "#abc" changes only the prefix, giving "231522type=5&q=#abc&t=0".
            if (searchQuery.contains("#")) "231522type=$containerId&q=$searchQuery&t=0"
            else "100303type=$containerId&q=$searchQuery&t=0"
        }
    }


    /**
     * The network request runs on the caller's coroutine context, and the switch to the IO
     * dispatcher happens only afterwards.
     */
    override suspend fun fetchSearchUsers(loadMore: Boolean,
                                          offset: Int,
                                          searchQuery: String,
                                          isOriginalWeibo: Boolean,
                                          position: Int,
                                          itemClickSpan: TopicLinkListener,
                                          itemClickListener: MentionLinkListener): CommonEntities<SearchCompositeResult> {
        //获取结果
        val cardList = getResSearchResult(searchQuery, loadMore)

        // The cursor update, parsing and header insertion run on IO; the cursor is overwritten
        // only when the response carries one, and hasMore in the result is true whenever the
        // stored cursor is non-empty.
        return withContext(Dispatchers.IO) {
            //获取游标
            cardList.cardListInfo.cursor?.let { cursor = it }
            //解析内容
            val itemList = cardList.fetchCompositeItems((view as SearchBaseFragment).requireContext(),
                    offset,
                    cardIds,
                    statusDataSource,
                    isOriginalWeibo,
                    position,
                    itemClickSpan,
                    itemClickListener).apply {

                // 记录为空处理
                if (this.size > 2 && this[0].type == 101 && this[1].type == 101) {
                    // When the first two items are both type 101 and more items follow, a type 102
                    // header is inserted between them: types [101, 101, 7] become [101, 102, 101,
                    // 7]. A list of exactly two such items gets no header.
                    val headerItem = SearchCompositeResult(102,
                            SearchHeaderItem("",
                                    "记录为空"))
                    add(1, headerItem)
                }
            }

            // 根据获取的列表生成额外的信息实体
            val extraInfo = itemList.buildExtraInfo()

            //构建返回内容
            CommonEntities(cursor.isNotEmpty(),
                    itemList,
                    extraInfo)
        }
    }


    /**
     * 判断是否要请求跟多内容 并且获取搜索的内容
     * @param query 查询的query
     * @param loadMore 是否按游标加载更多
     * @return 搜索返回的结果
     */
    private suspend fun getResSearchResult(query: String, loadMore: Boolean): ResCardList =
            if (loadMore) {
                // Continues from the cursor saved by an earlier fetchSearchUsers call, so a
                // first-page fetch has to happen before this branch can return further results.
                searchDataSource.fetchCardsAfter(cursor, query)
            } else {
                //获取搜索内容
                searchDataSource.fetchCardsByPage(1, query)
            }


    /**
     * Empty; loading starts only when searchUsers is called.
     */
    @SuppressLint("CheckResult")
    override fun start() {

    }
}
