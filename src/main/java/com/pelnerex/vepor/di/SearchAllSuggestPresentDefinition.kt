/*
 * Builds SearchAllSuggestPresent for Koin, taking its single constructor dependency from the scope
 * by type; definition parameters go unused.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchAllSuggestPresent
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

internal object SearchAllSuggestPresentDefinition : Function2<Scope, DefinitionParameters, SearchAllSuggestPresent> {
    override fun invoke(p1: Scope, p2: DefinitionParameters): SearchAllSuggestPresent = SearchAllSuggestPresent(p1.get())
}
