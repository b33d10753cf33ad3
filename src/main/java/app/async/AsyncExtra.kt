// The image picker's selection builder under the name the chat screen keeps it by.
package app.async

/**
 * BridgeTransformer names this same SelectionCreator type, so the two names are interchangeable.
 */
typealias AsyncExtra = com.matisse.SelectionCreator
