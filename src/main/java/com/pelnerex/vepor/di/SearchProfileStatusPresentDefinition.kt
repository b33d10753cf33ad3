/*
 * Builds SearchProfileStatusPresent for Koin, resolving both constructor arguments from the scope,
 * each by the type the constructor declares.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchProfileStatusPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object SearchProfileStatusPresentDefinition : Function2<Scope, DefinitionParameters, SearchProfileStatusPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SearchProfileStatusPresent {
        return SearchProfileStatusPresent(p1.get(), p1.get())
    }
}
