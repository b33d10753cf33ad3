/*
 * Asks the presenter to refresh the home timeline, with the flag set to false.
 */
package com.pelnerex.vepor.ui.fragment

suspend fun HomeFragment.RefreshHandler.refreshHomeStatuses() {
    fragment.presenter.refreshHome(false)
}
