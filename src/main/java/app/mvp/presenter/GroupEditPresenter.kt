package app.mvp.presenter

import app.mvp.contract.SettingsPresenter
import com.pelnerex.vepor.mvp.present.GroupEditPresent
import org.koin.core.scope.Scope

/**
 * The group list editor's presenter.
 */
fun Scope.GroupEditPresenter(): SettingsPresenter = GroupEditPresent(get())
