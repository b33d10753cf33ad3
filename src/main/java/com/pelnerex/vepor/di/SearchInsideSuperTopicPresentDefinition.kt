package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchInsideSuperTopicPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object SearchInsideSuperTopicPresentDefinition : Function2<Scope, a, SearchInsideSuperTopicPresent> {
    override fun invoke(p1: Scope, p2: a): SearchInsideSuperTopicPresent {
        // Its single dependency is resolved from p1 by type, and p2 is never read.
        return SearchInsideSuperTopicPresent(p1.get())
    }
}
