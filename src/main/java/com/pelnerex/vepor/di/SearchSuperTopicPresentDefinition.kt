/*
 * Koin definition that constructs a SearchSuperTopicPresent from two scope lookups, each resolved
 * by the type of the matching constructor parameter; resolution fails if either is unregistered.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.mvp.present.SearchSuperTopicPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchSuperTopicPresentDefinition: Function2<Scope, DefinitionParameters, SearchSuperTopicPresent> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SearchSuperTopicPresent {
        return SearchSuperTopicPresent(
            scope.get(),
            scope.get()
        )
    }
}
