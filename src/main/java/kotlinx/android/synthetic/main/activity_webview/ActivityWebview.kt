/*
 * Typed getters for the web view screen, each found by id on the activity's window whenever it is
 * read.
 */
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout activity_webview reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mBackIcon: IconView get() = findViewById(R.id.mBackIcon)
val Activity.mMoreIcon: IconView get() = findViewById(R.id.mMoreIcon)
/**
 * A plain LinearLayout rather than the Compat version other containers use; views can be added to
 * it at run time.
 */
val Activity.mWebViewContainer: LinearLayout get() = findViewById(R.id.mWebViewContainer)
val Activity.mWebViewToolbar: Toolbar get() = findViewById(R.id.mWebViewToolbar)
val Activity.mWebViewToolbarTitle: AppCompatTextView get() = findViewById(R.id.mWebViewToolbarTitle)
