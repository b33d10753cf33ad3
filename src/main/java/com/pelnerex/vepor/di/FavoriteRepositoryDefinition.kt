/*
 * Lazily builds an internal Koin module holding one FavoriteRepositoryImpl, with its single
 * dependency resolved by type.
 */
package com.pelnerex.vepor.di

import app.favorite.repo.FavoriteRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

internal val FavoriteRepositoryDefinition: Module by lazy {
  module {
    single { FavoriteRepositoryImpl(get()) }
  }
}
