package app.main.core.engine

/**
 * The engine GlobalApp installs in EngineHolder at start.
 */
class DefaultEngine
