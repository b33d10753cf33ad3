// Stand-in for PanelSwitchHelper (com.effective.android.panel, not served): switches the bottom
// of a screen between the keyboard and the PanelViews of the activity's layout. A panel's trigger
// view opens it (and, again, goes back to the keyboard), tapping an EditText goes back to the
// keyboard, Back closes an open panel; the listeners hear each switch. The content is not
// scrolled here (the panels take their own place in the layout), so the ContentScrollMeasurers
// are kept for callers only.
package com.effective.android.panel

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.PanelView

class PanelSwitchHelper private constructor(private val builder: Builder, showKeyboard: Boolean) {
    private val activity = builder.activity
    private val root: View = activity.findViewById(android.R.id.content)
    private val panels = mutableListOf<PanelView>()
    private val edits = mutableListOf<EditText>()
    private var current: PanelView? = null

    init {
        collect(root)
        for (panel in panels) {
            panel.visibility = View.GONE
            activity.findViewById<View>(panel.getBindingTriggerViewId())?.setOnClickListener { view ->
                builder.viewClickListeners.forEach { it.onClickBefore(view) }
                if (current === panel && panel.isTriggerViewCanToggle()) toKeyboard() else toPanel(panel)
            }
        }
        for (edit in edits) {
            edit.setOnFocusChangeListener { view, hasFocus -> builder.editFocusChangeListeners.forEach { it.onFocusChange(view, hasFocus) } }
            edit.setOnClickListener { view ->
                builder.viewClickListeners.forEach { it.onClickBefore(view) }
                if (current != null) toKeyboard()
            }
        }
        if (showKeyboard) toKeyboard()
    }

    private fun collect(view: View) {
        if (view is PanelView) panels.add(view)
        if (view is EditText) edits.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
    }

    private fun inputMethodManager() = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    private fun toPanel(panel: PanelView) {
        inputMethodManager().hideSoftInputFromWindow(root.windowToken, 0)
        // The keyboard height is always given as 0 here, while the library reports the measured
        // height of the soft keyboard.
        builder.keyboardStateListeners.forEach { it.onKeyboardChange(false, 0) }
        current?.visibility = View.GONE
        val oldWidth = panel.width
        val oldHeight = panel.height
        panel.visibility = View.VISIBLE
        current = panel
        val portrait = activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        builder.panelChangeListeners.forEach {
            it.onPanel(panel)
            it.onPanelSizeChange(panel, portrait, oldWidth, oldHeight, panel.width, panel.height)
        }
    }

    private fun toKeyboard() {
        current?.visibility = View.GONE
        current = null
        edits.firstOrNull()?.let {
            it.requestFocus()
            inputMethodManager().showSoftInput(it, 0)
        }
        // Listeners hear of the keyboard only on the switches this stub makes itself. The library
        // also notices when the keyboard is opened or closed by other means, such as the system
        // Back or hide key.
        builder.keyboardStateListeners.forEach { it.onKeyboardChange(true, 0) }
        builder.panelChangeListeners.forEach { it.onKeyboard() }
    }

    /** Back: closes the open panel and says so (true), or leaves Back to the caller (false). */
    fun hookSystemBackByPanelSwitcher(): Boolean {
        val panel = current ?: return false
        panel.visibility = View.GONE
        current = null
        builder.panelChangeListeners.forEach { it.onNone() }
        return true
    }

    class Builder(internal val activity: Activity) {
        internal val panelChangeListeners = mutableListOf<OnPanelChangeListener>()
        internal val keyboardStateListeners = mutableListOf<OnKeyboardStateListener>()
        internal val editFocusChangeListeners = mutableListOf<OnEditFocusChangeListener>()
        internal val viewClickListeners = mutableListOf<OnViewClickListener>()
        internal val contentScrollMeasurers = mutableListOf<ContentScrollMeasurer>()
        var contentScrollOutsideEnable = true

        fun addPanelChangeListener(listener: OnPanelChangeListener): Builder = apply { panelChangeListeners.add(listener) }

        fun addKeyboardStateListener(listener: OnKeyboardStateListener): Builder = apply { keyboardStateListeners.add(listener) }

        fun addEditTextFocusChangeListener(listener: OnEditFocusChangeListener): Builder = apply { editFocusChangeListeners.add(listener) }

        fun addViewClickListener(listener: OnViewClickListener): Builder = apply { viewClickListeners.add(listener) }

        fun addContentScrollMeasurer(measurer: ContentScrollMeasurer): Builder = apply { contentScrollMeasurers.add(measurer) }

        fun build(showKeyboard: Boolean = false): PanelSwitchHelper = PanelSwitchHelper(this, showKeyboard)
    }
}
