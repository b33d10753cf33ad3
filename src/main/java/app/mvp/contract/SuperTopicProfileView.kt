/*
 * View contract with two callbacks that both accept a nullable SuperTopicProfileInfo. One comes
 * with a plain list of composite results and the other with a CommonEntities page.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.SuperTopicProfileInfo
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult

interface SuperTopicProfileView : MvpView{
    fun showProfileList(pageInfo: SuperTopicProfileInfo?, list: List<SearchCompositeResult>)

    fun showProfileContent(pageInfo: SuperTopicProfileInfo?, pageInfo2: CommonEntities<SearchCompositeResult>)
}
