/*
 * Builds ShieldBrowsePresent for Koin, resolving its three constructor arguments from the scope,
 * each looked up by its declared type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.ShieldBrowsePresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object ShieldBrowsePresentDefinition : Function2<Scope, DefinitionParameters, ShieldBrowsePresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): ShieldBrowsePresent = ShieldBrowsePresent(p1.get(), p1.get(), p1.get())
}
