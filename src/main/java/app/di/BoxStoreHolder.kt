package app.di

import io.objectbox.BoxStore

/**
 * Holds the shared [BoxStore].
 */
object BoxStoreHolder {

    /**
     * Must be assigned before the first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var boxStore: BoxStore
}
