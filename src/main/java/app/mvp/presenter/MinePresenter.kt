package app.mvp.presenter

import app.mvp.contract.ActionModel
import com.pelnerex.vepor.mvp.present.MinePresent
import org.koin.core.scope.Scope

/**
 * The Mine tab's presenter: own summary and visited users.
 */
fun Scope.MinePresenter(): ActionModel = MinePresent(get(), get(), get())
