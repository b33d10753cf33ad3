/*
 * Builds AccountManagePresenterImpl for Koin, resolving its one constructor argument from the
 * scope by type, and exposes it as the AccountManagePresenter contract.
 */
package com.pelnerex.vepor.di

import app.mvp.contract.AccountManagePresenter
import org.koin.core.scope.Scope
import app.ui.presenter.AccountManagePresenterImpl
import org.koin.core.parameter.DefinitionParameters

internal object AccountManagePresenterDefinition : Function2<Scope, DefinitionParameters, AccountManagePresenter> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): AccountManagePresenter = AccountManagePresenterImpl(p1.get())
}
