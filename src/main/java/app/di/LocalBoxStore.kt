/*
 * Both getters read BoxStoreHolder on every access, so they return the same store, which must
 * already be open.
 */
package app.di

import io.objectbox.BoxStore

/**
 * The stores the boxes come from: app-wide data and the signed-in account's data. Both are the
 * store BoxStoreHolder opens at start.
 */
object LocalBoxStore {
    val app: BoxStore get() = BoxStoreHolder.boxStore

    val account: BoxStore get() = BoxStoreHolder.boxStore
}
