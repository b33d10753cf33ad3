/*
 * Lazily builds an internal Koin module holding one argument-free RepostCache.
 */
package com.pelnerex.vepor.di

import app.repost.RepostCache
import org.koin.core.module.Module
import org.koin.dsl.module

internal val RepostCacheDefinition: Module by lazy {
  module {
    single { RepostCache() }
  }
}
