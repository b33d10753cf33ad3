package com.pelnerex.vepor.ui.fragment

import android.view.View
import android.widget.LinearLayout
import com.pelnerex.vepor.R
import kotlinx.android.synthetic.main.fragment_super_topic_tab.*
import com.fondesa.recyclerviewdivider.dividerBuilder
import lib.mobile.android.app.util.dp
import lib.mobile.android.app.util.getAttrColor

class SuperTopicTabEssenceFragment : SuperTopicTabBaseFragment() {

    override fun onViewReady() {
        this.arguments?.let {
            this.lastId = it.getString("CONTAINER_ID","")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val topicKey: String
        get() = "soul"

    override fun onBeforeSetAdapter() {
        // This header has zero height, so it takes the adapter's header slot without showing
        // anything.
        val header = View(this.requireContext()).apply {
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0.dp
            )
            layoutParams = lp
            setBackgroundColor(getAttrColor(R.attr.colorDivider))
        }
        adapter.addHeaderView(header)
    }

    override fun onAfterSetAdapter() {
        requireContext().dividerBuilder()
            .apply {
                color(mCommonItemRv.getAttrColor(R.attr.colorDivider))
                size(8.dp)
            }.build().addTo(mCommonItemRv)
    }

    init {
        // Starts at -1, whereas the feed tab starts at its filter index 0.
        page = -1
    }
}
