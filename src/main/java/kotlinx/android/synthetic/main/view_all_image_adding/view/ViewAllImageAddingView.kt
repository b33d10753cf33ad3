/*
 * Typed lookups for an image-adding panel: its list, bar layouts, close button, divider and title.
 * Each is found by id on the receiver View at every read, and an id the receiver lacks makes the
 * read throw rather than give null.
 */
package kotlinx.android.synthetic.main.view_all_image_adding.view

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R

// Views of layout view_all_image_adding reached from a View, as the Kotlin Android Extensions plugin made them.
val View.mAddingImageRv: RecyclerView get() = findViewById(R.id.mAddingImageRv)
val View.mBottomAppBarLayout: LinearLayoutCompat get() = findViewById(R.id.mBottomAppBarLayout)
val View.mBottomImageContainer: LinearLayoutCompat get() = findViewById(R.id.mBottomImageContainer)
val View.mCloseBtn: IconView get() = findViewById(R.id.mCloseBtn)
/**
 * Typed as plain View, so any view class under this id fits.
 */
val View.mDivider: View get() = findViewById(R.id.mDivider)
val View.mTitle: AppCompatTextView get() = findViewById(R.id.mTitle)
