/*
 * A bottom sheet lists strings with optional icons and at most one checkmark, reports the tapped
 * row to an OnSelectListener, and recolors itself when a theme event arrives. Callers must set
 * contentList, and may set itemIcons and selectedIndex, before onCreate runs, because onCreate
 * turns them into rows of the form [icon, text, check flag] for DownListAdapter. A tap moves the
 * check flag, calls the listener and may dismiss the sheet. onCreate registers the theme observer
 * and dismiss removes it. The theme refresh rebinds rows with payload 19, which only recolors
 * them.
 */
package com.pelnerex.vepor.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import cn.jzvd.R as JzvdR

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.noober.background.drawable.DrawableCreator

import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.Grid
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.visibility.VisibilityProvider
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener

/**
 * 下得列表
 */
class DownListPopupView(context: Context) : BottomPopupView(context) {
    /**
     * Assigned in onCreate. Reading it before then throws.
     */
    lateinit var recyclerView: VerticalRecyclerView
    var selectListener: OnSelectListener? = null
    var listAdapter: DownListAdapter? = null
    /**
     * Read in step with contentList by index. When null or empty, no icons are shown and the
     * divider inset shrinks from 38dp to 10dp.
     */
    var itemIcons: Array<Int>? = null
    /**
     * Read in onCreate, so it must be assigned before the popup is created.
     */
    lateinit var contentList: List<String>
    /**
     * -1 means no row is checked. Only when it starts at another value does the click handler move
     * the checkmark.
     */
    var selectedIndex: Int = -1

    override fun getImplLayoutId(): Int {
        return R.layout.layout_down_list
    }

    /**
     * For example, a 2000px screen caps the sheet at 1600px.
     */
    override fun getMaxHeight(): Int {
        return (ViewUtils.getScreenHeight(context) * 0.80f).toInt()
    }

    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.recyclerView)
        // Each item: [icon, text, checked flag]
        val dataList = ArrayList<Array<Any>>()

        // Copied to a local so the null check smart-casts for icons[i].
        val icons = itemIcons

        // Example: contentList ["A","B","C"] with selectedIndex 1 gives the flags 0, 1, 0.
        if (selectedIndex == -1) {
            contentList.forEachIndexed { i, s ->
                if (icons.isNullOrEmpty()) {
                    // Icon 0 tells the adapter to hide the icon and center the text.
                    dataList.add(arrayOf(0, s, 0))
                } else {
                    dataList.add(arrayOf(icons[i], s, 0))
                }
            }
        } else {
            contentList.forEachIndexed { i, s ->
                if (icons.isNullOrEmpty()) {
                    dataList.add(arrayOf(0, s, if (i == selectedIndex) 1 else 0))
                } else {
                    dataList.add(arrayOf(icons[i], s, if (i == selectedIndex) 1 else 0))
                }
            }
        }

        listAdapter = DownListAdapter(dataList)

        listAdapter?.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as Array<Any>
            // Clears the old row's flag, rebinds it, then flags and rebinds the tapped row.
            // Example: selected 2, tap 0 leaves row 2 unchecked, row 0 checked and selectedIndex
            // at 0.
            if (selectedIndex != -1) {
                (adapter.getItem(selectedIndex) as Array<Any>)[2] = 0
                adapter.notifyItemChanged(selectedIndex)
                selectedIndex = position
                (adapter.getItem(position) as Array<Any>)[2] = 1
                adapter.notifyItemChanged(selectedIndex)
            }
            if (position >= 0 && position < adapter.data.size) {
                // The listener gets the position and the row's text.
                if (selectListener != null && data[1] is String)
                    selectListener!!.onSelect(position, data[1] as String)
            }
            // autoDismiss comes from the XPopup options for this popup.
            if (popupInfo.autoDismiss) dismiss()
        }

        recyclerView.adapter = listAdapter

        listAdapter?.let { adapter ->
            val cancelListener = View.OnClickListener { dismiss() }
            val inflater: LayoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing false uses recyclerView only for layout params. The adapter attaches the
            // view as a footer.
            val footView = inflater.inflate(R.layout.item_down_list_cancel, recyclerView, false)
            cancelView = footView.findViewById(R.id.cancel)
            cancelView.setOnClickListener(cancelListener)
            adapter.addFooterView(footView)
        }

        setupDividers()

        // observeForever is not tied to a lifecycle, so dismiss must remove this same observer
        // instance.
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .observeForever(themeObserver)
    }

    private fun setupDividers() {
        // Setup dividers
        val divider = context.dividerBuilder()
            .visibilityProvider(DividerVisibilityFilter())
            .drawableProvider(object : DrawableProvider {

                // Colors are resolved on each call, so a rebuilt divider picks up the current
                // theme.
                override fun getDividerDrawable(
                    gridInfo: Grid,
                    param: Divider,
                ): Drawable {
                    val col = ViewUtils.resolveColor(this@DownListPopupView, R.attr.col_layer_1)
                    val colorDivider =
                        ViewUtils.resolveColor(this@DownListPopupView, R.attr.col_divider)
                    val icons = itemIcons

                    val leftMargin: Int

                    // The 38dp inset starts the line past the icon column.
                    leftMargin = if (icons.isNullOrEmpty()) {
                        ViewUtils.dpToPx(10)
                    } else {
                        ViewUtils.dpToPx(38)
                    }

                    return ViewUtils.createDividerDrawable(
                        col, colorDivider, leftMargin, ViewUtils.dpToPx(10)
                    )
                }
            })
            .size(ViewUtils.dpToPxF(0.8f).toInt(), 0)
            .build()

        divider.addTo(recyclerView)
    }

    override fun dismiss() {
        super.dismiss()
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .removeObserver(themeObserver)
    }

    private fun updatePopupWindowByTheme() {
        // Repaints the container in the layer color, with two corners rounded at 10dp and two
        // square.
        with(getCachedView(R.id.mDownListContainer) as LinearLayoutCompat) {
            background = DrawableCreator.Builder()
                .setSolidColor(ViewUtils.resolveColor(this@DownListPopupView, R.attr.col_layer_1))
                .setCornersRadius(
                    0f,
                    0f,
                    ViewUtils.dpToPxF(10f),
                    ViewUtils.dpToPxF(10f)
                )
                .build()
        }

        getCachedView(R.id.mDownListIndicator)?.setBackgroundColor(
            ViewUtils.resolveColor(this, R.attr.col_bottom_sheets))
        // Replaces the single divider decoration with a freshly built one.
        if (recyclerView.itemDecorationCount == 1) {
            recyclerView.removeItemDecorationAt(0)
            setupDividers()
        }
        listAdapter?.let {
            // Starts after the header position when a header exists. Payload 19 routes to the
            // recolor-only convert.
            it.notifyItemRangeChanged(
                if (it.hasHeaderLayout()) 1 else 0, it.data.size, 19
            )
        }

        listAdapter?.headerLayout?.findViewById<AppCompatTextView>(R.id.cancel)
            ?.background = DrawableCreator.Builder()
            .setCornersRadius(ViewUtils.dpToPxF(200f))
            .setPressedSolidColor(
                ViewUtils.resolveColor(this, R.attr.col_button_pressed),
                ViewUtils.resolveColor(this, R.attr.col_layer_focused)
            )
            .build()

        listAdapter?.headerLayout?.findViewById<AppCompatTextView>(R.id.cancel)
            ?.setTextColor(ViewUtils.resolveColor(this, R.attr.col_primary_text))
    }

    /**
     * Inner so it can resolve theme attributes through the outer popup.
     */
    inner class DownListAdapter(data: MutableList<Array<Any>>) :
        BaseQuickAdapter<Array<Any>, BaseViewHolder>(R.layout.item_down_list, data) {

        override fun convert(holder: BaseViewHolder, item: Array<Any>) {
            // The text gets 28dp plus 18sp of padding on both sides.
            val itemLeftPaddingWithIndent = ViewUtils.dpToPx(28)
            val itemLeftPaddingWithoutIndent = ViewUtils.dpToPx(28)

            val content: AppCompatTextView = holder.getView(R.id.mItemContent)

            content.setPadding(
                itemLeftPaddingWithIndent + ViewUtils.spToPx(18),
                0,
                itemLeftPaddingWithoutIndent + ViewUtils.spToPx(18),
                0
            )

            val icon = item[0]
            val text = item[1]
            val showCheck = item[2]
            // A non-zero icon goes to the Int overload of setText, and the text is left-aligned
            // beside it.
            if (icon is Int) {
                if (icon == 0) {
                    holder.setGone(R.id.mItemIcon, true)
                    content.gravity = Gravity.CENTER
                } else {
                    holder.setText(R.id.mItemIcon, icon)
                    holder.setGone(R.id.mItemIcon, false)
                    content.gravity =
                        (Gravity.CENTER_VERTICAL or Gravity.START)
                }
            }
            if (text is String) {
                holder.setText(R.id.mItemContent, text)
            }
            if (showCheck is Int) {
                // The check view shows only when the flag is exactly 1.
                holder.setGone(R.id.mItemCheck, item[2] != 1)
            }
        }

        override fun convert(holder: BaseViewHolder, item: Array<Any>, payloads: List<Any>) {
            // Only the first payload is read. Values other than 19 leave the row unchanged.
            when (payloads[0] as Int) {
                // Refresh colors after a theme change
                19 -> {
                    holder.getView<RelativeLayout>(R.id.mItemRoot).background =
                        DrawableCreator.Builder()
                            .setPressedSolidColor(
                                ViewUtils.resolveColor(
                                    this@DownListPopupView,
                                    R.attr.col_layer_pressed
                                ),
                                ViewUtils.resolveColor(
                                    this@DownListPopupView,
                                    R.attr.col_layer_1
                                )
                            )
                            .build()
                    holder.getView<IconView>(R.id.mItemIcon)
                        .setTextColor(
                            ViewUtils.resolveColor(
                                this@DownListPopupView,
                                R.attr.col_primary_text
                            )
                        )
                    holder.getView<AppCompatTextView>(R.id.mItemContent).setTextColor(
                        ViewUtils.resolveColor(
                            this@DownListPopupView,
                            R.attr.col_primary_text
                        )
                    )
                    holder.getView<IconView>(R.id.mItemCheck)
                        .setTextColor(
                            ViewUtils.resolveColor(
                                this@DownListPopupView,
                                JzvdR.attr.colorPrimary
                            )
                        )
                }
            }
        }
    }

    /**
     * Hides all vertical dividers, the first and last dividers, and those on the last horizontal
     * line. Only horizontal lines between rows remain.
     */
    internal class DividerVisibilityFilter : VisibilityProvider {
        override fun isDividerVisible(gridInfo: Grid, params: Divider): Boolean {
            return !((params.orientation.isHorizontal && params.originY == gridInfo.linesCount - 1) ||
                    (params.isFirstDivider || params.isLastDivider) || params.orientation.isVertical)
        }
    }

    /**
     * Kept as a single instance so removeObserver matches the one passed to observeForever.
     */
    private val themeObserver = Observer<Boolean> {
        updatePopupWindowByTheme()
    }

    private lateinit var cancelView: AppCompatTextView

    /**
     * Created on first lookup. A miss stores whatever findViewById returned, and if that was null
     * the next call searches again.
     */
    private var viewCache: HashMap<Int, View>? = null

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }
}
