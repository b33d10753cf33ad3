/*
 * Koin definition lambda that builds a RelateSuperTopicPresent from the SearchRepository and
 * StatusRepository found by type in the calling scope; no definition parameters are read.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.RelateSuperTopicPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val RelateSuperTopicPresentDefinition : Scope.(DefinitionParameters) -> RelateSuperTopicPresent = {
    RelateSuperTopicPresent(
            searchRepo = get<SearchRepository>(),
            statusRepository = get<StatusRepository>()
    )
}
