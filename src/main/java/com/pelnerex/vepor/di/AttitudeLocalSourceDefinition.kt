/*
 * Lazily builds a Koin module holding one shared AttitudeLocalSource that takes no arguments.
 */
package com.pelnerex.vepor.di

import data.attitude.repository.AttitudeLocalSource
import org.koin.core.module.Module
import org.koin.dsl.module

val AttitudeLocalSourceDefinition: Module by lazy {
  module {
    single { AttitudeLocalSource() }
  }
}
