package app.di

import org.koin.dsl.module

/**
 * Every module is built with the same false argument; only the definition differs.
 */
val networkModule: x0.b.c.g.a = module(false, ModuleDefinitions.network)

val databaseModule: x0.b.c.g.a = module(false, ModuleDefinitions.database)

val mapperModule: x0.b.c.g.a = module(false, ModuleDefinitions.mapper)

val userModule: x0.b.c.g.a = module(false, ModuleDefinitions.user)

val statusModule: x0.b.c.g.a = module(false, ModuleDefinitions.status)

val settingsModule: x0.b.c.g.a = module(false, ModuleDefinitions.settings)

val uiModule: x0.b.c.g.a = module(false, ModuleDefinitions.ui)

/**
 * A module left out of this list is not part of ALL_MODULES.
 */
val ALL_MODULES: List<x0.b.c.g.a> =
    listOf(
        networkModule, databaseModule, mapperModule,
        statusModule, settingsModule, userModule,
        uiModule
    )
