package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.RecentVisitUserAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object RecentVisitUserAdapterDefinition : Function2<Scope, a, RecentVisitUserAdapter> {
    /**
     * The adapter takes no dependencies, and p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: a): RecentVisitUserAdapter = RecentVisitUserAdapter()
}
