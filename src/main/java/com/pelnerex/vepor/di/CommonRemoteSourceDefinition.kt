/*
 * Lazily builds an internal Koin module holding one CommonRemoteSource, with its one dependency
 * resolved by type.
 */
package com.pelnerex.vepor.di

import com.pelnerex.vepor.data.common.source.CommonRemoteSource
import org.koin.core.module.Module
import org.koin.dsl.module

internal val CommonRemoteSourceDefinition: Module by lazy {
  module {
    single { CommonRemoteSource(get()) }
  }
}
