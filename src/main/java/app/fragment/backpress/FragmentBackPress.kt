/*
 * consumeBackPress works on any FragmentManager, and the fragment entry points pass the child
 * manager. Only fragments that are visible and have userVisibleHint set are asked. A true result
 * means either a child handled the press or a back stack entry was popped.
 */
package app.fragment.backpress

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * 从后往前询问可见的子Fragment是否处理返回事件，都不处理时弹出回退栈。
 */
object FragmentBackPress {
  fun consumeChildBackPress(fragment: Fragment): Boolean {
    val fragmentManager = fragment.childFragmentManager
    return consumeBackPress(fragmentManager)
  }

  /** A fragment's own back handling: its visible children first, then its back stack. */
  fun handleBackPress(fragment: Fragment): Boolean = consumeChildBackPress(fragment)

  fun consumeBackPress(fragmentManager: FragmentManager): Boolean {
    fragmentManager.fragments?.let {
      for (index in it.size - 1 downTo 0) {
        val fragment = it[index]
        if (fragment != null && fragment.isVisible && fragment.userVisibleHint) {
          if (fragment is BackPressHandler && fragment.handlesBackPress()) {
            return true
          }
        }
      }

      // Returns true as soon as the pop is scheduled, because popBackStack runs asynchronously.
      if (fragmentManager.backStackEntryCount > 0) {
        fragmentManager.popBackStack()
        return true
      }
    }
    return false
  }
}
