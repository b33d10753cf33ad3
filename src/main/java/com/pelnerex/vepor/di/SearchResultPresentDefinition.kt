/*
 * Koin definition that builds a SearchResultPresent around one dependency fetched from the scope
 * by type; definition parameters are not read.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchResultPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchResultPresentDefinition: Function2<Scope, DefinitionParameters, SearchResultPresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SearchResultPresent {
        return SearchResultPresent(scope.get())
    }
}
