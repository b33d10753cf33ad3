package app.mvp.presenter

import app.mvp.contract.GroupModel
import com.pelnerex.vepor.mvp.present.GroupDetailPresent
import org.koin.core.scope.Scope

/**
 * The group members page's presenter.
 */
fun Scope.GroupDetailPresenter(): GroupModel = GroupDetailPresent(get())
