/*
 * Shows a list of followed super-topic cards and lets the user act on each card's first button. A
 * tap fills in that button's new state at once and marks it inOperation. It then starts
 * LowNetWorkService with a NetWorkTask, either a friendship task or a check-in task. Two
 * LiveEventBus observers later find the card that is in operation, by uid or by pageTitle. They
 * clear the flag, undo the early state change on failure, and refresh the row. Rows are only
 * matched by the observers if onAddFriendClick has set inOperation first.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.Observer
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CardButtonInfo
import com.pelnerex.vepor.mvp.bean.CheckInTask
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid

class SuperTopicAllFollowFragment : SearchBaseFragment() {
    /**
     * Returns null, so the list has no header of its own; the position math below still checks
     * hasHeaderLayout.
     */
    override fun createHeaderView(): View? {
        return null
    }

    override fun initDivider() {
        val builder = requireContext().dividerBuilder()
        builder.drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(gridInfo: Grid, dividerParam: Divider): Drawable {
                // Only the last grid line gets a plain ColorDrawable. For example, with 5 lines
                // only originY 4 gets it, and originY 0 to 3 get the two-colour drawable built
                // with two 12dp values.
                if (dividerParam.originY == gridInfo.linesCount - 1) {
                    val recyclerView = findCachedView(R.id.mCommonItemRv) as VerticalRecyclerView
                    val color = ViewUtils.getAttrColor(recyclerView, 2130903632)
                    return ColorDrawable(color)
                }
                val recyclerView = findCachedView(R.id.mCommonItemRv) as VerticalRecyclerView
                return ViewUtils.createDividerDrawable(
                    ViewUtils.getAttrColor(recyclerView, 2130903207),
                    ViewUtils.getAttrColor(recyclerView, 2130903720),
                    ViewUtils.dpToPx(12), ViewUtils.dpToPx(12)
                )
            }
        })
        // The 0.6dp thickness is truncated to whole pixels, so at a density of 3.0 the value 1.8
        // becomes 1px.
        builder.size(ViewUtils.dpToPx(.6f).toInt())
        val divider = builder.build()
        val recyclerView = findCachedView(R.id.mCommonItemRv) as VerticalRecyclerView
        divider.addTo(recyclerView)
    }

    override fun onAddFriendClick(position: Int, searchCompositeResult: SearchCompositeResult) {
        // Only the first button is used, and cards without buttons are ignored; the originalCard!!
        // throws if the card itself is null.
        if (searchCompositeResult.originalCard!!.buttons.isNullOrEmpty()) {
            return
        }
        val cardButton = searchCompositeResult.originalCard!!.buttons!![0] as CardButtonInfo
        // While a request for this button is pending, a toast shows instead, so a second tap
        // cannot queue a second task.
        if (!cardButton.inOperation) {
            when (cardButton.type) {
                "followed" -> {
                    // Operation code 0 is sent when the type is "followed", and the type flips to
                    // "follow" right away; the friendship observer restores it if the result is a
                    // failure.
                    sendFriendshipTask(0,cardButton.params!!.uid, searchCompositeResult.originalCard!!.subTitle)

                    cardButton.inOperation = true
                    cardButton.type = "follow"
                }

                "follow" -> {
                    sendFriendshipTask(1,cardButton.params!!.uid, searchCompositeResult.originalCard!!.subTitle)

                    cardButton.inOperation = true
                    cardButton.type = "followed"
                }

                "default" -> {
                    // The button's action is parsed into a parameter map; if the map is empty,
                    // nothing is queued and inOperation stays false, but the row is still
                    // refreshed.
                    val schemeParam =
                        ViewUtils.parseParamMap(cardButton.params!!.action)
                    if (schemeParam.isNotEmpty()) {
                        // The card subtitle becomes the task's pageTitle, and the check-in
                        // observer uses it to find this card again.
                        val pageTitle = searchCompositeResult.originalCard!!.subTitle
                        requireContext().startService(
                            Intent(
                                requireContext(),
                                LowNetWorkService::class.java
                            ).apply {
                                putExtra(
                                    "ON_ADD_NETWORK_TASK",
                                    NetWorkTask(
                                        pageTitle,
                                        NetWorkCategory.SUPER_TOPIC_CHECK_IN,
                                        CheckInTask(
                                            pageTitle,
                                            schemeParam,
                                            ""
                                        )
                                    )
                                )
                            }
                        )

                        cardButton.inOperation = true
                        cardButton.type = "link"
                    }
                }
            }
            // offset by the header row when one is shown
            adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) {1} else 0, 25)
        } else {
            ToastUtils.show(2131756004)
        } // in operation.
    }

    override fun registerThemeObserver() {
        super.registerThemeObserver()

        // The payload is a map whose first entry holds uid → success Boolean; first() throws on an
        // empty map.
        LiveEventBus.get<Any>("OPERATE_SUPER_TOPIC_FRIENDSHIP")
            .observe(this, Observer<Any> {
                val params = it as Map<String, Any>
                val uid = params.entries.first().key
                val isSuccess = params.entries.first().value as Boolean

                // Only type-109 cards that are in operation and carry this uid match; indexOfLast
                // returns -1 when none do, and then nothing changes.
                val position = adapter.data.indexOfLast { searchResult: SearchCompositeResult ->
                    searchResult.type == 109 && (searchResult.originalCard!!.buttons!![0] as CardButtonInfo)
                        .let { cardButton -> cardButton.inOperation && cardButton.params!!.uid == uid }
                }
                if (position != -1) {
                    val cardButton = adapter.data[position].originalCard!!.buttons!![0] as CardButtonInfo
                    cardButton.inOperation = false
                    // On success the early type change stands; on failure the type is swapped
                    // back, and any other type stays as it is.
                    if (!isSuccess) {
                        if (cardButton.type == "follow") {
                            cardButton.type = "followed"
                        } else if (cardButton.type == "followed") {
                            cardButton.type = "follow"
                        }
                    }
                    adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) {1} else 0, 25)
                }
            })

        LiveEventBus.get<Any>("OPERATE_SUPER_TOPIC_CHECK_IN")
            .observe(this, Observer { data ->
                val params = data as Map<*, *>
                // Only the string "true" counts as success; a missing or different "result" is
                // treated as a failure, and a missing "pageTitle" throws.
                val isSuccess = params["result"] as String? == "true"
                val pageTitle = params["pageTitle"]!! as String

                // Cards are matched by subtitle, so if two pending cards share one, only the last
                // is updated.
                val position = adapter.data.indexOfLast {
                    it.type == 109 &&
                            (it.originalCard!!.buttons!![0] as CardButtonInfo).inOperation &&
                            it.originalCard!!.subTitle == pageTitle
                }
                if (position != -1) {
                    val cardButton = adapter.data[position].originalCard!!.buttons!![0] as CardButtonInfo
                    cardButton.inOperation = false
                    if (!isSuccess) {
                        // Undoes the "default" to "link" change made in onAddFriendClick when the
                        // check-in failed.
                        if (cardButton.type == "default") {
                            cardButton.type = "link"
                        } else if (cardButton.type == "link") {
                            cardButton.type = "default"
                        }
                    }
                    adapter.notifyItemChanged(position + if (adapter.hasHeaderLayout()) {1} else 0, 25)
                }
            })
    }

    override fun onViewReady() {
        arguments?.let {
            it.getString("FRAGMENT_TITLE", "")
            // A missing KEYWORD argument becomes an empty string; with no arguments at all,
            // searchKeyword keeps its current value.
            searchKeyword = it.getString("KEYWORD", "")
        }
    }

    override fun getSearchType(): Int {
        return -10089
    }

    /**
     * Queues the task keyed by uid, the same key the OPERATE_SUPER_TOPIC_FRIENDSHIP observer uses
     * to locate the pending card.
     */
    fun sendFriendshipTask(operation: Int, uid:String, pageTitle: String) {
        requireContext().startService(
            Intent(
                requireContext(),
                LowNetWorkService::class.java
            ).apply {
                putExtra(
                    "ON_ADD_NETWORK_TASK",
                    NetWorkTask(
                        uid,
                        NetWorkCategory.OPERATE_SUPER_TOPIC_FRIENDSHIP,
                        FriendShipTask(uid, pageTitle,operation)
                    )
                )
            })
    }

    //ViewCache
    var viewCache17: HashMap<Int, View?>? = null
    override fun onDestroyViewCleanup() {
        viewCache17?.clear()
    }
    /**
     * Clearing the cache after the view is destroyed keeps findCachedView from returning views of
     * the old hierarchy when the view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyViewCleanup()
    }

    /**
     * Creates the map lazily and looks a view up only on a cache miss. A null result is stored but
     * still counts as a miss next time; with no view, it returns null without caching.
     */
    fun findCachedView(layoutId: Int): View? {
        if (viewCache17 == null) {
            viewCache17 = HashMap()
        }
        var view = viewCache17!![layoutId]
        if (view == null) {
            view = (getView() ?: return null).findViewById(layoutId)
            viewCache17!![layoutId] = view
        }
        return view
    }
    companion object
    {

        const val FIRST_INDEX = 0
    }
}
