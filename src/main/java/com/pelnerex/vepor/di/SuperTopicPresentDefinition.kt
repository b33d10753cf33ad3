/*
 * Koin definition lambda that constructs a SuperTopicPresent, passing the SearchRepository and
 * AppRepository resolved from the calling scope as its search and common sources.
 */
package com.pelnerex.vepor.di

import app.user.repository.AppRepository
import app.search.SearchRepository
import com.pelnerex.vepor.mvp.present.SuperTopicPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val SuperTopicPresentDefinition : Scope.(DefinitionParameters) -> SuperTopicPresent = {
    SuperTopicPresent(
            mSearchDataSource = get<SearchRepository>(),
            mCommonDataSource = get<AppRepository>()
    )
}
