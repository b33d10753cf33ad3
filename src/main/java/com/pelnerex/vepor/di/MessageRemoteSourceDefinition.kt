/*
 * Lazily builds an internal Koin module with one MessageRemoteSource, whose two constructor
 * arguments Koin resolves by type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.data.message.source.MessageRemoteSource
import org.koin.core.module.Module
import org.koin.dsl.module

internal val MessageRemoteSourceDefinition: Module by lazy {
  module {
    single { MessageRemoteSource(get(), get()) }
  }
}
