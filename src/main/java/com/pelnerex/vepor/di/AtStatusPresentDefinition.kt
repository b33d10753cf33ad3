/*
 * Koin definition lambda that builds an AtStatusPresent, resolving its StatusRepository and
 * AppRepository from the calling scope with get; its parameters are ignored.
 */
package com.pelnerex.vepor.di

import app.user.repository.AppRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.AtStatusPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val AtStatusPresentDefinition : Scope.(DefinitionParameters) -> AtStatusPresent = {
    AtStatusPresent(
        statusRepository = get<StatusRepository>(),
        appRepository = get<AppRepository>()
    )
}
