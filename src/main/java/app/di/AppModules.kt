package app.di

import g.t.j.i.a
import org.koin.core.module.Module

/**
 * Every module is built with the same false and 1 arguments; only the definition differs.
 */
val networkModule: Module = a.O0(false, ModuleDefinitions.network, 1)

val databaseModule: Module = a.O0(false, ModuleDefinitions.database, 1)

val mapperModule: Module = a.O0(false, ModuleDefinitions.mapper, 1)

val userModule: Module = a.O0(false, ModuleDefinitions.user, 1)

val statusModule: Module = a.O0(false, ModuleDefinitions.status, 1)

val settingsModule: Module = a.O0(false, ModuleDefinitions.settings, 1)

val uiModule: Module = a.O0(false, ModuleDefinitions.ui, 1)

/**
 * A module left out of this list is not part of ALL_MODULES.
 */
val ALL_MODULES: List<Module> =
    listOf(
        networkModule, databaseModule, mapperModule,
        statusModule, settingsModule, userModule,
        uiModule
    )
