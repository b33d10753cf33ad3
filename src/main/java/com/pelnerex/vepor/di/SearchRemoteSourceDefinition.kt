/*
 * Lazily builds an internal Koin module with one SearchRemoteSource and its type-resolved
 * dependency.
 */
package com.pelnerex.vepor.di

import app.search.SearchRemoteSource
import org.koin.core.module.Module
import org.koin.dsl.module

internal val SearchRemoteSourceDefinition: Module by lazy {
  module {
    single { SearchRemoteSource(get()) }
  }
}
