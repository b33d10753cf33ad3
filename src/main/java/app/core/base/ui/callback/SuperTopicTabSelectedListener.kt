// The super topic screen's tab listener, under the name that screen imports.
package app.core.base.ui.callback

/** The super topic screen's tabs: see [app.ui.callback.TabSelectionListener]. */
typealias SuperTopicTabSelectedListener = app.ui.callback.TabSelectionListener
