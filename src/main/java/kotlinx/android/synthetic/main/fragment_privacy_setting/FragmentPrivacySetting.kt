package kotlinx.android.synthetic.main.fragment_privacy_setting

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.VerticalRecyclerView

// Views of layout fragment_privacy_setting reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mCommonList: VerticalRecyclerView get() = view!!.findViewById(R.id.mCommonList)
val Fragment.mCommonToolbar: Toolbar get() = view!!.findViewById(R.id.mCommonToolbar)
