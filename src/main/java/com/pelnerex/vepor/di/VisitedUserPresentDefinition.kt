package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.VisitedUserPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object VisitedUserPresentDefinition : Function2<Scope, a, VisitedUserPresent> {
    /**
     * The three get() calls must each find a resolvable type.
     */
    override fun invoke(p1: Scope, p2: a): VisitedUserPresent = VisitedUserPresent(p1.get(), p1.get(), p1.get())
}
