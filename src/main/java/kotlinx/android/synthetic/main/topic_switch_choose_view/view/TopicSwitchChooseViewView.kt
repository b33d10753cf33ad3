/*
 * Each read calls findViewById on the receiver View, searching it and its children; an id it lacks
 * makes the non-null property throw.
 */
package kotlinx.android.synthetic.main.topic_switch_choose_view.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.R

// Views of layout topic_switch_choose_view reached from a View, as the Kotlin Android Extensions plugin made them.
val View.mPopupContainer: ConstraintLayout get() = findViewById(R.id.mPopupContainer)
val View.mPopupRecyclerView: RecyclerView get() = findViewById(R.id.mPopupRecyclerView)
