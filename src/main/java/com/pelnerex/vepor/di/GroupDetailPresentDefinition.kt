package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.GroupDetailPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object GroupDetailPresentDefinition : Function2<Scope, a, GroupDetailPresent> {
    /**
     * Its one dependency is resolved from p1 by the parameter's type.
     */
    override fun invoke(p1: Scope, p2: a): GroupDetailPresent = GroupDetailPresent(p1.get())
}
