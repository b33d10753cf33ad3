/*
 * Reloads the home timeline through the same presenter refresh call, passing false.
 */
package com.pelnerex.vepor.ui.fragment

suspend fun HomeFragment.ReloadHandler.reloadHomeStatuses() {
    fragment.presenter.refreshHome(false)
}
