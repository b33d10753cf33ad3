package app.di

import g.t.j.i.a

/**
 * Every module is built with the same false and 1 arguments; only the definition differs.
 */
val networkModule: x0.b.c.g.a = a.O0(false, ModuleDefinitions.network, 1)

val databaseModule: x0.b.c.g.a = a.O0(false, ModuleDefinitions.database, 1)

val mapperModule: x0.b.c.g.a = a.O0(false, ModuleDefinitions.mapper, 1)

val userModule: x0.b.c.g.a = a.O0(false, ModuleDefinitions.user, 1)

val statusModule: x0.b.c.g.a = a.O0(false, ModuleDefinitions.status, 1)

val settingsModule: x0.b.c.g.a = a.O0(false, ModuleDefinitions.settings, 1)

val uiModule: x0.b.c.g.a = a.O0(false, ModuleDefinitions.ui, 1)

/**
 * A module left out of this list is not part of ALL_MODULES.
 */
val ALL_MODULES: List<x0.b.c.g.a> =
    listOf(
        networkModule, databaseModule, mapperModule,
        statusModule, settingsModule, userModule,
        uiModule
    )
