package kotlinx.android.synthetic.main.layout_group_detail_header

import android.app.Activity
import androidx.appcompat.widget.AppCompatTextView
import com.pelnerex.vepor.R

// Views of layout layout_group_detail_header reached from an Activity, as the Kotlin Android Extensions plugin made them.
val Activity.mGroupName: AppCompatTextView get() = findViewById(R.id.mGroupName)
