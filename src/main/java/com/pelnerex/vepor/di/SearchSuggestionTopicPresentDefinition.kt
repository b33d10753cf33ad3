/*
 * Koin definition lambda that constructs a SearchSuggestionTopicPresent around the
 * SearchRepository resolved from the calling scope; any parameters passed in are ignored.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepository
import com.pelnerex.vepor.mvp.present.SearchSuggestionTopicPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SearchSuggestionTopicPresentDefinition : Scope.(DefinitionParameters) -> SearchSuggestionTopicPresent = {
    SearchSuggestionTopicPresent(
            mSearchDataSource = get<SearchRepository>()
    )
}
