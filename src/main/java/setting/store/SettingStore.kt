// The app-setting ObjectBox store, bound in Koin under the qualifier "appSetting".
package setting.store

import io.objectbox.BoxStore

/**
 * Only another name for BoxStore; every BoxStore member applies unchanged.
 */
typealias SettingStore = BoxStore
