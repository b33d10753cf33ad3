package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.ShieldUserPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object ShieldUserPresentDefinition : Function2<Scope, a, ShieldUserPresent> {
    /**
     * Both get() calls resolve by their constructor parameters' types.
     */
    override fun invoke(p1: Scope, p2: a): ShieldUserPresent = ShieldUserPresent(p1.get(), p1.get())
}
