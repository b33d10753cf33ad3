package com.pelnerex.vepor.di

import app.mvp.contract.AccountManagePresenter
import org.koin.core.scope.Scope
import x0.b.c.h.a
import app.ui.presenter.AccountManagePresenterImpl

internal object AccountManagePresenterDefinition : Function2<Scope, a, AccountManagePresenter> {
    /**
     * Its single dependency is resolved from p1 by the parameter's type.
     */
    override fun invoke(p1: Scope, p2: a): AccountManagePresenter = AccountManagePresenterImpl(p1.get())
}
