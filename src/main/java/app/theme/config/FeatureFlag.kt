/*
 * One app-wide switch, off until start-up code sets it.
 */
package app.theme.config

/**
 * Set at start from a bool resource.
 */
object FeatureFlag {
    var enabled = false
}
