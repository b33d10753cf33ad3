/*
 * View contract that receives ShareScopeEntity items in a plain List.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.entity.ShareScopeEntity

interface ShareScopeView : MvpView{
    fun showShareScopes(scopes: List<ShareScopeEntity>)
}
