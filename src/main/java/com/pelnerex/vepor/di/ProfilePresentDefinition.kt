/*
 * Koin definition lambda that wires a ProfilePresent through three scope lookups: UserRepository
 * as the profile source, GroupApi as the group source and AppRepository as the common source.
 */
package com.pelnerex.vepor.di

import app.user.repository.AppRepository
import app.group.GroupApi
import app.user.UserRepository
import com.pelnerex.vepor.mvp.present.ProfilePresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val ProfilePresentDefinition : Scope.(DefinitionParameters) -> ProfilePresent = {
    ProfilePresent(
            mProfileDataSource = get<UserRepository>(),
            mGroupDataSource = get<GroupApi>(),
            mCommonDataSource = get<AppRepository>()
    )
}
