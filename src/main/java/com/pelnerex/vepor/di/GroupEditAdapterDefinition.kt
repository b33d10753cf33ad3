package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.GroupEditAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object GroupEditAdapterDefinition : Function2<Scope, a, GroupEditAdapter> {
    /**
     * The adapter needs nothing from the scope, and p2 is unused.
     */
    override fun invoke(p1: Scope, p2: a): GroupEditAdapter = GroupEditAdapter()
}
