package kotlinx.android.synthetic.main.vw_shield_header.view

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.pelnerex.vepor.R

// Views of layout vw_shield_header reached from a View, as the Kotlin Android Extensions plugin made them.
val View.mShieldRoot: LinearLayoutCompat get() = findViewById(R.id.mShieldRoot)
