package kotlinx.android.synthetic.main.view_share_container.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.R

// Views of layout view_share_container reached from a View, as the Kotlin Android Extensions plugin made them.
val View.mShareList: RecyclerView get() = findViewById(R.id.mShareList)
