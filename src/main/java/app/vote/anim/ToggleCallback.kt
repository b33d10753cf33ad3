/*
 * Callback for a toggle on a button, which also reports whether it is the initial toggle.
 */
package app.vote.anim

import android.view.View

interface ToggleCallback {
  fun onToggle(button: View, isInitToggle: Boolean): Boolean
}
