/*
 * Builds GroupEditPresent for Koin, filling its one constructor argument with whatever the scope
 * resolves for that type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.GroupEditPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object GroupEditPresentDefinition : Function2<Scope, DefinitionParameters, GroupEditPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): GroupEditPresent = GroupEditPresent(p1.get())
}
