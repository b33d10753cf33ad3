/*
 * Builds ShieldUserPresent for Koin, resolving both constructor arguments from the scope by type;
 * definition parameters are unused.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.ShieldUserPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object ShieldUserPresentDefinition : Function2<Scope, DefinitionParameters, ShieldUserPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ShieldUserPresent = ShieldUserPresent(p1.get(), p1.get())
}
