/*
 * Builds SearchShieldPresent for Koin, resolving its two constructor arguments from the scope by
 * type and ignoring definition parameters.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchShieldPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object SearchShieldPresentDefinition : Function2<Scope, DefinitionParameters, SearchShieldPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SearchShieldPresent = SearchShieldPresent(p1.get(), p1.get())
}
