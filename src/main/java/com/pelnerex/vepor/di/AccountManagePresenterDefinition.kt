package com.pelnerex.vepor.di

import app.core.main.ui.presenter.AccountManagePresenter
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object AccountManagePresenterDefinition : Function2<Scope, a, AccountManagePresenter> {
    /**
     * Its single dependency is resolved from p1 by the parameter's type.
     */
    override fun invoke(p1: Scope, p2: a): AccountManagePresenter = AccountManagePresenter(p1.get())
}
