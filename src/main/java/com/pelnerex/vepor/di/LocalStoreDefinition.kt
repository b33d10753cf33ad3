/*
 * Builds a new Koin module on each access, whose one LocalStore takes the "appSetting",
 * "shieldEntityBox" and "visitedUserRecordBox" instances, in that order.
 */
package com.pelnerex.vepor.di

import app.user.repository.LocalStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val LocalStoreDefinition: Module get() {
  return module {
    single { LocalStore(get(named("appSetting")), get(named("shieldEntityBox")), get(named("visitedUserRecordBox"))) }
  }
}
