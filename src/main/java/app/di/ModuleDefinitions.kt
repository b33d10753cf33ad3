/*
 * Every definition is an empty Module block, so a Koin module built from any of them declares
 * nothing.
 */
package app.di

import org.koin.core.module.Module

/**
 * The definitions of the grouped modules (networkModule ... uiModule) that make ALL_MODULES.
 */
object ModuleDefinitions {
    val network: Module.() -> Unit = {}
    val database: Module.() -> Unit = {}
    val mapper: Module.() -> Unit = {}
    val user: Module.() -> Unit = {}
    val status: Module.() -> Unit = {}
    val settings: Module.() -> Unit = {}
    val ui: Module.() -> Unit = {}
}
