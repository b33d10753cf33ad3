package app.mvp.presenter

import app.mvp.contract.VisitedUserModel
import com.pelnerex.vepor.mvp.present.VisitedUserPresent
import org.koin.core.scope.Scope

/**
 * The visited users list's presenter.
 */
fun Scope.VisitedUserPresenter(): VisitedUserModel = VisitedUserPresent(get(), get(), get())
