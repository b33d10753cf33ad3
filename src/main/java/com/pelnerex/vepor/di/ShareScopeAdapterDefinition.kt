package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.ShareScopeAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object ShareScopeAdapterDefinition : Function2<Scope, a, ShareScopeAdapter> {
    /**
     * The adapter is built with no dependencies, and p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: a): ShareScopeAdapter = ShareScopeAdapter()
}
