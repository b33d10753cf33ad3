/*
 * Logs a debug line through XLog each time a fragment's view is destroyed, once these callbacks
 * are registered with a FragmentManager.
 */
package com.pelnerex.vepor.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.elvishew.xlog.XLog

class FragmentDestroyCallbacks() : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        super.onFragmentViewDestroyed(fm, f)
        XLog.d("++++ destory ++++")
    }
}
