/*
 * Lazily builds a Koin module that binds one ProfileRepository, with its type given explicitly,
 * built from three dependencies resolved by type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.data.profile.source.ProfileRepository
import org.koin.core.module.Module
import org.koin.dsl.module

internal val ProfileRepositoryDefinition: Module by lazy {
  module {
    single<ProfileRepository> { ProfileRepository(get(), get(), get()) }
  }
}
