/*
 * Lazily builds a Koin module with one AttitudeRemoteSource, whose single dependency Koin resolves
 * by type.
 */
package com.pelnerex.vepor.di

import data.attitude.repository.AttitudeRemoteSource
import org.koin.core.module.Module
import org.koin.dsl.module

val AttitudeRemoteSourceDefinition: Module by lazy {
  module {
    single { AttitudeRemoteSource(get()) }
  }
}
