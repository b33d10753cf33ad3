/*
 * Typed Any?, so a reader must handle null and cast before using the engine.
 */
package app.lib.engine.core.api.config

/**
 * Holds the engine the app installs at start (GlobalApp sets a DefaultEngine).
 */
object EngineHolder {
    var engine: Any? = null
}
