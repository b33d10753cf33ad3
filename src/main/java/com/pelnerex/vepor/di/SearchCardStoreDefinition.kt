/*
 * Builds a new Koin module on every access, holding one SearchCardStore that is given the instance
 * named "searchCardBox".
 */
package com.pelnerex.vepor.di

import app.search.SearchCardStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val SearchCardStoreDefinition: Module get() {
  return module {
    single { SearchCardStore(get(named("searchCardBox"))) }
  }
}
