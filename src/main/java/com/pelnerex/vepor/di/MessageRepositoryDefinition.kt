/*
 * Lazily builds an internal Koin module holding one MessageRepositoryImpl, made from two
 * dependencies resolved by type.
 */
package com.pelnerex.vepor.di

import data.message.repository.MessageRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

internal val MessageRepositoryDefinition: Module by lazy {
  module {
    single { MessageRepositoryImpl(get(), get()) }
  }
}
