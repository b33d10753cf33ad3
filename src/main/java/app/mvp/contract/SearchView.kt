/*
 * View contract that receives composite search results, the page type that SearchPresenter
 * requests.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SearchView : MvpView{
    fun showSearchResults(results: CommonEntities<SearchCompositeResult>)
}
