/*
 * View bound to SearchUserModel; it receives the SearchCompositeResult page type that
 * fetchSearchUsers returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SearchUserView : MvpView {
    fun showSearchUserResults(searchCompositeResult: CommonEntities<SearchCompositeResult>)
}
