/*
 * Lazily builds an internal Koin module with one RepostRemoteSource and its type-resolved
 * dependency.
 */
package com.pelnerex.vepor.di

import app.repost.RepostRemoteSource
import org.koin.core.module.Module
import org.koin.dsl.module

internal val RepostRemoteSourceDefinition: Module by lazy {
  module {
    single { RepostRemoteSource(get()) }
  }
}
