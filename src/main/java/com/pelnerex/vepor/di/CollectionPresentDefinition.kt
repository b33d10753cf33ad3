/*
 * Builds a CollectionPresent for Koin, resolving FavoriteRepository and StatusRepository from the
 * enclosing scope by type; each run of the lambda constructs a new presenter.
 */
package com.pelnerex.vepor.di

import app.favorite.repo.FavoriteRepository
import app.status.repository.StatusRepository
import com.pelnerex.vepor.mvp.present.CollectionPresent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val CollectionPresentDefinition : Scope.(DefinitionParameters) -> CollectionPresent = {
    CollectionPresent(
            mFavoriteDataSource = get<FavoriteRepository>(),
            mStatusDataSource = get<StatusRepository>()
    )
}
