/*
 * Koin definition lambda that constructs a StatusRepostPresent from the RepostRepository and
 * StatusRepository resolved by type in the calling scope; its parameters are not read.
 */
package com.pelnerex.vepor.di

import app.repost.RepostRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.StatusRepostPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val StatusRepostPresentDefinition : Scope.(DefinitionParameters) -> StatusRepostPresent = {
    StatusRepostPresent(
            mRepostDataSource = get<RepostRepository>(),
            mStatusDataSource = get<StatusRepository>()
    )
}
