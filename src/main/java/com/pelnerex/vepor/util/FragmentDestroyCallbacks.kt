package com.pelnerex.vepor.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import g.j.a.d

/**
 * Called for every fragment whose view is destroyed, after the superclass callback runs.
 */
class FragmentDestroyCallbacks() : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)
        d.a()
        d.a.a(3, "++++ destory ++++")
        throw NullPointerException()
    }
}
