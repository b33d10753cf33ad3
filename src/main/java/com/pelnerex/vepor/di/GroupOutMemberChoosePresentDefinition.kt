package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.GroupOutMemberChoosePresent
import org.koin.core.scope.Scope
import x0.b.c.h.a

internal object GroupOutMemberChoosePresentDefinition : Function2<Scope, a, GroupOutMemberChoosePresent> {
    /**
     * Its single dependency is resolved from p1 by its declared type.
     */
    override fun invoke(p1: Scope, p2: a): GroupOutMemberChoosePresent = GroupOutMemberChoosePresent(p1.get())
}
