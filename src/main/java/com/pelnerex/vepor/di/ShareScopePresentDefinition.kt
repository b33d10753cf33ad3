package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.ShareScopePresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object ShareScopePresentDefinition : Function2<Scope, a, ShareScopePresent> {
    /**
     * The presenter takes no constructor arguments, and p2 is unused.
     */
    override fun invoke(p1: Scope, p2: a): ShareScopePresent = ShareScopePresent()
}
