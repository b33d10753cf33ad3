/*
 * View contract that receives a page of SuggestionInterestCard items wrapped in CommonEntities.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SuggestionInterestCard

interface SuggestionView : MvpView{
    fun showSuggestions(suggestions: CommonEntities<SuggestionInterestCard>)
}
