package kotlinx.android.synthetic.main.fragment_repost_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.R

// Views of layout fragment_repost_list reached from a Fragment (through its view), as the Kotlin Android Extensions plugin made them.
val Fragment.mContentRv: RecyclerView get() = view!!.findViewById(R.id.mContentRv)
