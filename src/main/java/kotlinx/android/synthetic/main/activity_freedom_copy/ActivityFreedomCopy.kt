/*
 * Fetches a toolbar, a container and a text view by id on each read; mContentContainer shares its
 * id, and so its lookup, with the safety verification getter.
 */
package kotlinx.android.synthetic.main.activity_freedom_copy

import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import com.pelnerex.vepor.R

// Views of layout activity_freedom_copy reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mContentContainer: LinearLayoutCompat get() = findViewById(R.id.mContentContainer)
val Activity.mContentToolbar: Toolbar get() = findViewById(R.id.mContentToolbar)
val Activity.mStatusContent: AppCompatTextView get() = findViewById(R.id.mStatusContent)
