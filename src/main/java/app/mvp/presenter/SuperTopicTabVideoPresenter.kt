package app.mvp.presenter

import app.mvp.contract.StatusSearchModel
import com.pelnerex.vepor.mvp.present.SuperTopicTabVideoPresent
import org.koin.core.scope.Scope

/**
 * The presenter of a super topic's video tab.
 */
fun Scope.SuperTopicTabVideoPresenter(): StatusSearchModel = SuperTopicTabVideoPresent(get(), get())
