/*
 * Lazily builds an internal Koin module holding one ContactApiHolder, made from two dependencies
 * resolved by type.
 */
package com.pelnerex.vepor.di

import app.contact.repo.ContactApiHolder
import org.koin.core.module.Module
import org.koin.dsl.module

internal val ContactApiHolderDefinition: Module by lazy {
  module {
    single { ContactApiHolder(get(), get()) }
  }
}
