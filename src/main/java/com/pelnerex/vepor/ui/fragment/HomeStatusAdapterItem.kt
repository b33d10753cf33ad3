/*
 * Two plain holders carrying one HomeFragment reference, with no behaviour of their own.
 */
package com.pelnerex.vepor.ui.fragment

/**
 * The multi-image click callback of the home list's adapter, as HomeImageLoader receives it:
 * owner.fragment is the HomeFragment whose list was tapped.
 */
class HomeStatusAdapterItem(val owner: Owner) {
    class Owner(val fragment: HomeFragment)
}
