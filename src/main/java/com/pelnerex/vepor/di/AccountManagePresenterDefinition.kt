package com.pelnerex.vepor.di

import app.core.main.ui.presenter.AccountManagePresenter
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object AccountManagePresenterDefinition : Function2<Scope, DefinitionParameters, AccountManagePresenter> {
    /**
     * Its single dependency is resolved from p1 by the parameter's type.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): AccountManagePresenter = AccountManagePresenter(p1.get())
}
