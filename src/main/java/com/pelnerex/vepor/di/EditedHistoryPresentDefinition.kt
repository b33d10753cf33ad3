/*
 * Koin definition lambda that constructs an EditedHistoryPresent from the SearchRepository and
 * StatusRepository resolved in the calling scope; its DefinitionParameters are never read.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.EditedHistoryPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val EditedHistoryPresentDefinition : Scope.(DefinitionParameters) -> EditedHistoryPresent = {
    EditedHistoryPresent(
            mSearchDataSource = get<SearchRepository>(),
            mStatusDataSource = get<StatusRepository>()
    )
}
