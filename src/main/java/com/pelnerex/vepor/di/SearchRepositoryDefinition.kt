/*
 * Lazily builds an internal Koin module holding one SearchRepositoryImpl, made from two
 * dependencies resolved by type.
 */
package com.pelnerex.vepor.di

import app.search.SearchRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

internal val SearchRepositoryDefinition: Module by lazy {
  module {
    single { SearchRepositoryImpl(get(), get()) }
  }
}
