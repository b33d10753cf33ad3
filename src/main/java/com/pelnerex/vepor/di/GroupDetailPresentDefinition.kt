/*
 * Builds GroupDetailPresent for Koin, resolving its single constructor argument from the scope by
 * the type the constructor expects.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.GroupDetailPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object GroupDetailPresentDefinition : Function2<Scope, DefinitionParameters, GroupDetailPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GroupDetailPresent = GroupDetailPresent(p1.get())
}
