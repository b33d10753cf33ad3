/*
 * Builds MinePresent for Koin, resolving all three constructor arguments from the scope, each by
 * its declared type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.MinePresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object MinePresentDefinition : Function2<Scope, DefinitionParameters, MinePresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): MinePresent = MinePresent(p1.get(), p1.get(), p1.get())
}
