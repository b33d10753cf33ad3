/*
 * Koin definition lambda that constructs a ProfileStatusPresent, passing the StatusRepository and
 * UserRepository resolved from the calling scope as its status and profile sources.
 */
package com.pelnerex.vepor.di

import app.status.repository.StatusRepository
import app.user.UserRepository
import com.pelnerex.vepor.mvp.present.ProfileStatusPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ProfileStatusPresentDefinition : Scope.(DefinitionParameters) -> ProfileStatusPresent = {
    ProfileStatusPresent(
            statusDataSource = get<StatusRepository>(),
            profileDataSource = get<UserRepository>()
    )
}
