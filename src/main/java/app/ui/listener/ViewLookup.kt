// View lookups by id on the screens, under the names the view-cache of synthetic accessors had.
package app.ui.listener

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/** The view of this fragment's layout with [id]; the view must exist. */
fun Fragment.findCachedViewById(id: Int): View = requireView().findViewById(id)

/**
 * Same lookup. requireView throws while the fragment has no view, so call it only between
 * onCreateView and onDestroyView.
 */
fun Fragment.`_$_findCachedViewById`(id: Int): View = findCachedViewById(id)

/** The view of this activity's content with [id]. */
fun Activity.findCachedViewById(id: Int): View = findViewById(id)

/**
 * Searches the window's view tree, so it finds views only after setContentView.
 */
fun Activity.`_$_findCachedViewById`(id: Int): View = findCachedViewById(id)
