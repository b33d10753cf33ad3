/*
 * Builds a new Koin module on each access, whose one MessageBoxStore takes the instances named
 * "chatMessageBox" and then "messageEntityBox", in that order.
 */
package com.pelnerex.vepor.di

import data.message.repository.MessageBoxStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val MessageBoxStoreDefinition: Module get() {
  return module {
    single { MessageBoxStore(get(named("chatMessageBox")), get(named("messageEntityBox"))) }
  }
}
