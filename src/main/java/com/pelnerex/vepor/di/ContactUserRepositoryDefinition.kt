/*
 * Lazily builds an internal Koin module with one ContactUserRepository, whose two arguments Koin
 * resolves by type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.data.mentionuser.source.ContactUserRepository
import org.koin.core.module.Module
import org.koin.dsl.module

internal val ContactUserRepositoryDefinition: Module by lazy {
  module {
    single { ContactUserRepository(get(), get()) }
  }
}
