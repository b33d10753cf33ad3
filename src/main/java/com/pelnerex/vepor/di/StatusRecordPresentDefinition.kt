/*
 * Koin definition lambda that constructs a StatusRecordPresent around the StatusRepository
 * resolved from the calling scope; it ignores any definition parameters.
 */
package com.pelnerex.vepor.di

import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.StatusRecordPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val StatusRecordPresentDefinition : Scope.(DefinitionParameters) -> StatusRecordPresent = {
    StatusRecordPresent(
            mStatusDataSource = get<StatusRepository>()
    )
}
