package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchAllSuggestPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object SearchAllSuggestPresentDefinition : Function2<Scope, a, SearchAllSuggestPresent> {
    /**
     * Its one dependency is resolved from p1 by the parameter's type.
     */
    override fun invoke(p1: Scope, p2: a): SearchAllSuggestPresent = SearchAllSuggestPresent(p1.get())
}
