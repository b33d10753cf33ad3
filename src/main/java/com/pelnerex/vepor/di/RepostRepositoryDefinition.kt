/*
 * Lazily builds an internal Koin module holding one RepostRepositoryImpl, made from two
 * dependencies resolved by type.
 */
package com.pelnerex.vepor.di

import app.repost.RepostRepositoryImpl
import org.koin.core.module.Module
import org.koin.dsl.module

internal val RepostRepositoryDefinition: Module by lazy {
  module {
    single { RepostRepositoryImpl(get(), get()) }
  }
}
