package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.ShieldBrowsePresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object ShieldBrowsePresentDefinition : Function2<Scope, a, ShieldBrowsePresent> {
    /**
     * Each of the three get() calls resolves by its constructor parameter's type.
     */
    override fun invoke(p1: Scope, p2: a): ShieldBrowsePresent = ShieldBrowsePresent(p1.get(), p1.get(), p1.get())
}
