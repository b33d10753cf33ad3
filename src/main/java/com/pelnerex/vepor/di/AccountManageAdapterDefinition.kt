package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.AccountManageAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object AccountManageAdapterDefinition : Function2<Scope, a, AccountManageAdapter> {
    /**
     * The adapter needs nothing from the scope, and p2 is unused.
     */
    override fun invoke(p1: Scope, p2: a): AccountManageAdapter = AccountManageAdapter()
}
