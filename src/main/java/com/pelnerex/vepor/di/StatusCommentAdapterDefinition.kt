package com.pelnerex.vepor.di

import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object StatusCommentAdapterDefinition : Function2<Scope, a, StatusCommentAdapter> {
    /**
     * The adapter takes no arguments, and p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: a): StatusCommentAdapter = StatusCommentAdapter()
}
