/*
 * Builds a new Koin module on every access, because it uses a getter rather than lazy, holding one
 * ContactLocalStore given the "mentionUserBox" instance.
 */
package com.pelnerex.vepor.di

import app.contact.repo.ContactLocalStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val ContactLocalStoreDefinition: Module get() {
  return module {
    single { ContactLocalStore(get(named("mentionUserBox"))) }
  }
}
