/*
 * Lazily builds a Koin module with one AttitudeRepositoryImpl made from two dependencies that Koin
 * resolves by type.
 */
package com.pelnerex.vepor.di

import data.attitude.repository.AttitudeRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val AttitudeRepositoryDefinition: Module by lazy {
  module {
    single { AttitudeRepositoryImpl(get(), get()) }
  }
}
