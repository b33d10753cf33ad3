package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.GroupDetailAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object GroupDetailAdapterDefinition : Function2<Scope, a, GroupDetailAdapter> {
    /**
     * The adapter takes no arguments, and p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: a): GroupDetailAdapter = GroupDetailAdapter()
}
