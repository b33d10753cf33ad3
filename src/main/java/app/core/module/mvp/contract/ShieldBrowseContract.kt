// The shield list screen's presenter and view under the names that screen imports.
package app.core.module.mvp.contract

import app.mvp.contract.ShieldPresenter
import app.mvp.contract.ShieldView

/** The shield list's presenter: the one AppModules binds for that screen. */
typealias ShieldBrowsePresenter = ShieldPresenter

/** The shield list screen. */
typealias ShieldBrowseView = ShieldView
