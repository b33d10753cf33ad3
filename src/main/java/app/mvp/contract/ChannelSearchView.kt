/*
 * View contract that receives composite search results, the same page type that
 * getSearchCompositeResult returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface ChannelSearchView : MvpView{
    fun showChannelSearch(results: CommonEntities<SearchCompositeResult>)
}
