package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchProfileStatusPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object SearchProfileStatusPresentDefinition : Function2<Scope, a, SearchProfileStatusPresent> {
    override fun invoke(p1: Scope, p2: a): SearchProfileStatusPresent {
        // Each get() resolves by the parameter type it fills, and p2 is unused.
        return SearchProfileStatusPresent(p1.get(), p1.get())
    }
}
