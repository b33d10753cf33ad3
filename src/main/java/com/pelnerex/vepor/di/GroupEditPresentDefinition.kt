package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.GroupEditPresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object GroupEditPresentDefinition : Function2<Scope, a, GroupEditPresent> {
    /**
     * Its one dependency is resolved from p1 by the parameter's type.
     */
    override fun invoke(p1: Scope, p2: a): GroupEditPresent = GroupEditPresent(p1.get())
}
