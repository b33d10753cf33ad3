/*
 * The feed tab of a super topic, built on SuperTopicTabBaseFragment with the topic key "feed". It
 * keeps page as a filter index: 0 is overall, 1 hot, 2 original. A header shows the current
 * filter; tapping it opens a drop-down list, and a choice updates page and the label, rebuilds the
 * query and refreshes the results in lifecycleScope. Dividers use DividerFilter, which draws only
 * some of the horizontal lines.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asDownList
import kotlinx.android.synthetic.main.fragment_super_topic_tab.*
import kotlinx.coroutines.launch
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import app.util.dp
import app.util.getAttrColor
import lib.popup.dialog.DialogFactory
import lib.popup.dialog.callback.ItemChooseCallback

class SuperTopicTabFeedFragment : SuperTopicTabBaseFragment() {

    companion object {
        /**
         * Index 0, the "overall" filter, is used until the user picks another.
         */
        private const val DEFAULT_TYPE = 0
    }

    init {
        page = DEFAULT_TYPE
    }

    override fun onViewReady() {
        this.arguments?.let {
            this.lastId = it.getString("CONTAINER_ID","")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override val topicKey: String
        get() = "feed"

    override fun onBeforeSetAdapter() {

        // The clicked view is the filter row inside the header, and the label is looked up within
        // it.
        val onClickListener = View.OnClickListener { view ->
            DialogFactory.DialogBuilder(requireContext())
                .asDownList(
                    icons = null,
                    contentList = listOf(
                        getString(R.string.overall),getString(R.string.hot),getString(R.string.original)
                    )
                    , checkedPosition = page
                    , selectListener = object : ItemChooseCallback {
                        override fun onItemChosen(position: Int, token: String) {
                            // The list order above must match the indices in filterDescription, or
                            // the label will not match the query.
                            page = position
                            view.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = filterDescription
                            lifecycleScope.launch {
                                // The query uses the new page and the container id; the night-mode
                                // flag, the accent colour and this fragment (passed twice) go into
                                // the refresh.
                                val context = presenter.buildQuery("feed",page, lastId)
                                val hasAccess = isNightMode()
                                val accentColor =
                                    mCommonItemRv.getAttrColor(R.attr.colorAccent)
                                presenter.refreshSearchResults(
                                    true,
                                    context, hasAccess, accentColor, this@SuperTopicTabFeedFragment, this@SuperTopicTabFeedFragment
                                )
                            }
                        }
                    }
                )
                .show()
        }
        // Inflated against mCommonList without attaching, so it gets list layout params and is
        // added only through the adapter.
        val header =
            layoutInflater.inflate(R.layout.item_super_topic_selection, mCommonList, false)
                .apply {
                    this.findViewById<AppCompatTextView>(R.id.mHeaderFilterDesc).text = filterDescription
                    this.findViewById<LinearLayoutCompat>(R.id.mFilterLL).setOnClickListener(onClickListener)
                }
        adapter.addHeaderView(header)
    }

    private val filterDescription: String
        get() {
            // Any index outside 0–2 gives an empty label.
            return when (page) {
                0 -> getString(R.string.overall)
                1 -> getString(R.string.hot)
                2 -> getString(R.string.original)
                else -> ""
            }
        }

    override fun onAfterSetAdapter() {
        requireContext().dividerBuilder()
            .apply {
                color(mCommonItemRv.getAttrColor(R.attr.colorDivider))
                visibilityProvider(DividerFilter())
                size(8.dp)
            }.build().addTo(mCommonItemRv)
    }

    /**
     * Checked in order: every vertical divider is hidden; so is the horizontal one whose originY
     * is 1, and the first and last dividers. Every other horizontal divider is shown.
     */
    class DividerFilter : VisibilityProvider {
        override fun isDividerVisible(
            grid: Grid,
            divider: Divider
        ): Boolean {
            return when {
                divider.orientation.isVertical -> false
                divider.orientation.isHorizontal && divider.originY == 1 -> false
                divider.isFirstDivider || divider.isLastDivider -> false
                else -> true
            }
        }
    }

}
