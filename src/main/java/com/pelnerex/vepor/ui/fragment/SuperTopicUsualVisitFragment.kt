/*
 * Shows search results as a list with themed dividers, and lets the user follow or unfollow an
 * account or check in to a topic from a card's first button. A button click changes the button's
 * type right away, marks it as in operation and sends a NetWorkTask to LowNetWorkService. A result
 * comes back on LiveEventBus, and the matching observer registered in registerThemeObserver clears
 * the in-operation flag. On failure, the observer puts the old type back. While a button is still
 * in operation, further clicks on it only show a toast, so at most one request per button is
 * pending.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import com.fondesa.recyclerviewdivider.BaseDividerItemDecoration
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CheckInTask
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus

import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import app.util.items
import app.util.hasHeader

class SuperTopicUsualVisitFragment : SearchBaseFragment() {

    companion object {
        const val INITIAL_POSITION = 0
    }

    override fun initDivider() {
        // Every divider is drawn from this provider: the last row gets a solid theme color, and
        // every other row gets a drawable built from two theme colors and two 12dp values.
        val builder = this.requireContext().dividerBuilder()
        builder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                // the last divider gets a plain color, the others an inset drawable
                return if (divider.originY == grid.linesCount - 1) {
                    ColorDrawable(
                        ViewUtils.getThemeColor(
                            requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv),
                            2130903632
                        )
                    )
                } else ViewUtils.createDividerDrawable(
                    ViewUtils.getThemeColor(
                        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv),
                        2130903207
                    ),
                    ViewUtils.getThemeColor(
                        requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv),
                        2130903720
                    ), ViewUtils.dpInt(12), ViewUtils.dpInt(12)
                )
            }
        })
        // The float size is truncated toward zero, so 1.5 becomes 1 and any value below 1 becomes
        // 0.
        builder.size(ViewUtils.dpFloat(0.6f).toInt())
        val decoration: BaseDividerItemDecoration = builder.build()
        decoration.addTo(requireView().findViewById<VerticalRecyclerView>(R.id.mCommonItemRv))
    }

    override fun onResultChildClick(position: Int, entity: SearchCompositeResult) {
        // The later !! is only reached after this check, so scheme is known to be non-null and
        // non-empty there.
        if (!entity.searchHeaderItem?.scheme.isNullOrEmpty()) {
            val context = this.requireContext()
            val url = entity.searchHeaderItem!!.scheme
            context.startActivity(
                Intent(context, WebViewActivity::class.java).apply {
                    putExtras(Bundle().apply {
                        putString("LOGIN_VERIFY_URL", url)
                    })
                }
            )
        }
    }

    override fun onAddFriendClick(position: Int, entity: SearchCompositeResult) {
        // Throws if originalCard is null. Only the first button is ever acted on.
        if (!entity.originalCard!!.buttons.isNullOrEmpty()) {
            val button = entity.originalCard!!.buttons!![0]
            // The change is shown before the server answers. The observers in
            // registerThemeObserver clear inOperation and undo the change if the request fails.
            if (!button.inOperation) {
                when (button.type) {
                    "follow" -> {
                        // Action 1 is sent when following and 0 when unfollowing. The uid links
                        // the later result back to this card.
                        sendFriendshipTask(1, button.params!!.uid, entity.originalCard!!.subTitle)
                        button.inOperation = true
                        button.type = "followed"
                    }
                    "followed" -> {
                        sendFriendshipTask(0, button.params!!.uid, entity.originalCard!!.subTitle)
                        button.inOperation = true
                        button.type = "follow"
                    }
                    "default" -> {
                        // If the parsed map is empty, the button keeps its type and no task is
                        // sent, but the row is still refreshed below.
                        val paramMap = ViewUtils.parseParamMap(button.params!!.action)

                        if (paramMap.isNotEmpty()) {
                            // subTitle is sent as the page title, and the check-in observer uses
                            // it to find this card again.
                            val pageTitle = entity.originalCard!!.subTitle

                            val context = this.requireContext()
                            context.startService(
                                Intent(
                                    requireContext(), LowNetWorkService::class.java
                                ).apply {
                                    putExtra(
                                        "ON_ADD_NETWORK_TASK", NetWorkTask(
                                            pageTitle,
                                            NetWorkCategory.SUPER_TOPIC_CHECK_IN,
                                            CheckInTask(pageTitle, paramMap, "")
                                        )
                                    )
                                }
                            )

                            button.inOperation = true
                            button.type = "link"
                        }


                    }
                }
                // Adapter positions count the header row, so with a header, result position 3 is
                // refreshed at adapter position 4.
                adapter.notifyItemChanged(
                    if (adapter.hasHeader()) position + 1 else position,
                    25
                )
            } else {
                // Shown when the button already has a request pending, and nothing else changes.
                ToastUtils.show(2131756004)
            }

        }
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()
        // The payload is expected to be a map whose first entry is uid to success. An empty map
        // makes first() throw.
        LiveEventBus.get<Any>("OPERATE_SUPER_TOPIC_FRIENDSHIP").observe(viewLifecycleOwner) {
            val returnMap = it as Map<String, Boolean>
            val uid: String = returnMap.entries.first().key
            val result: Boolean = returnMap.entries.first().value

            var position = -1
            // Every item is cast to SearchCompositeResult. If several cards match, the last match
            // wins, because a later index overwrites the earlier one.
            adapter.items.forEachIndexed { index, entity ->
                val item = entity as SearchCompositeResult
                if (item.type == 109
                    && item.originalCard!!.buttons!![0].inOperation
                    && item.originalCard!!.buttons!![0].params!!.uid == uid
                ) {
                    position = index
                }
            }
            if (position != -1) {
                val entity = adapter.items[position] as SearchCompositeResult
                val button = entity.originalCard!!.buttons!![0]
                button.inOperation = false
                // On failure, the optimistic swap made in onAddFriendClick is reversed.
                if (!result) {
                    if (button.type == "follow") {
                        button.type = "followed"
                    } else if (button.type == "followed") {
                        button.type = "follow"
                    }
                }
                adapter.notifyItemChanged(
                    if (adapter.hasHeader()) position + 1 else position,
                    25
                )
            }
        }
        // Check-in results carry string values, and only the exact string "true" counts as
        // success.
        LiveEventBus.get<Any>("OPERATE_SUPER_TOPIC_CHECK_IN").observe(viewLifecycleOwner) {
            val returnMap = it as Map<String, String>
            val result: Boolean = returnMap["result"] == "true"
            val pageTitle: String = returnMap["pageTitle"]!!

            var position = -1
            adapter.items.forEachIndexed { index, entity ->
                val item = entity as SearchCompositeResult
                if (item.type == 109
                    && item.originalCard!!.buttons!![0].inOperation
                    && item.originalCard!!.subTitle == pageTitle
                ) {
                    position = index
                }
            }
            if (position != -1) {
                val entity = adapter.items[position] as SearchCompositeResult
                val button = entity.originalCard!!.buttons!![0]
                button.inOperation = false
                // A failed check-in turns "link" back into "default" so the user can try again.
                if (!result) {
                    if (button.type == "default") {
                        button.type = "link"
                    } else if (button.type == "link") {
                        button.type = "default"
                    }
                }
                adapter.notifyItemChanged(
                    if (adapter.hasHeader()) position + 1 else position,
                    25
                )
            }
        }
    }

    override fun getSearchType(): Int = -10090

    override fun createHeaderView(): View? = null

    override fun onViewReady() {
        arguments?.let {
            it.getString("FRAGMENT_TITLE", "")
            // A missing keyword becomes an empty string.
            searchKeyword = it.getString("KEYWORD", "")

        }
    }

    /**
     * The uid serves both as the task's key and inside the FriendShipTask, together with the card
     * title and the action code.
     */
    fun sendFriendshipTask(action: Int, uid: String, title: String) {
        requireContext().startService(
            Intent(
                requireContext(), LowNetWorkService::class.java
            ).apply {
                putExtra(
                    "ON_ADD_NETWORK_TASK", NetWorkTask(
                        uid,
                        NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP,
                        FriendShipTask(uid, title, action)
                    )
                )
            }

        )
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }
}
