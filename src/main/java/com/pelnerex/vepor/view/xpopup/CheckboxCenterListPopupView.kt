/*
 * Shows a centred popup that lists strings as radio-button rows, lets the user pick several, and
 * returns the picked positions on confirm. onCreate fills the title and adapter from the title and
 * data fields, wires the two buttons and subscribes to a theme event, and dismiss unsubscribes.
 * Taps toggle indexes in checkedPositionList, convert reads that list to check rows, and the
 * confirm button hands it to resultListener. On a theme event the observer recolours the frame,
 * buttons and dividers, and restyles each row through a payload.
 */
package com.pelnerex.vepor.view.xpopup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils
import app.vote.callback.IdListCallback

@SuppressLint("ViewConstructor")
class CheckboxCenterListPopupView(context: Context) :
    CenterPopupView(context) {

    lateinit var recyclerView: VerticalRecyclerView
    lateinit var tv_title: TextView
    lateinit var title: CharSequence
    lateinit var data: List<String>
    private lateinit var mCheckBoxAdapter: XpopupCheckboxAdapter
    /**
     * Holds positions in the order they were tapped, each at most once, because a tap on a checked
     * position removes it.
     */
    var checkedPositionList: MutableList<Int> = mutableListOf()
    var resultListener: IdListCallback? = null

    /**
     * observeForever has no lifecycle owner, so without this removal the observer would stay
     * registered after the popup closes and keep restyling its views.
     */
    override fun dismiss() {
        super.dismiss()
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
    }

    /**
     * title and data are lateinit and must be assigned before onCreate() runs, or reading them throws.
     */
    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.recyclerView)
        tv_title = findViewById(R.id.tv_title)
        // A blank title, such as one made only of spaces, hides both the title and the divider
        // below it.
        if (title.isBlank()) {
            tv_title.visibility = GONE
            findViewById<View>(R.id.xpopup_divider).visibility = GONE
        } else {
            tv_title.text = title
        }
        mCheckBoxAdapter = XpopupCheckboxAdapter()
        mCheckBoxAdapter.replaceData(data)
        // Tapping a row toggles it. remove() on a MutableList<Int> removes the value position, not
        // the element at that index. The full refresh makes convert() recheck every row.
        mCheckBoxAdapter.setOnItemClickListener { adapter, _, position ->
            if (checkedPositionList.contains(position))
                checkedPositionList.remove(position)
            else
                checkedPositionList.add(position)
            adapter.notifyDataSetChanged()
        }
        findViewById<AppCompatTextView>(R.id.mConfirmBtn).setOnClickListener(ButtonClickListener(0, this))
        findViewById<AppCompatTextView>(R.id.mCancelBtn).setOnClickListener(ButtonClickListener(1, this))
        recyclerView.adapter = mCheckBoxAdapter
        // Registered last, so tv_title and mCheckBoxAdapter, which the observer uses, are already
        // assigned if it runs at once.
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
    }

    /**
     * XPopup inflates this layout as the popup body, so it has to contain every id looked up in
     * onCreate and in the observer.
     */
    override fun getImplLayoutId(): Int {
        return 2131427562
    }

    /**
     * type picks the action: 0 confirms, 1 cancels, and any other value throws when clicked.
     */
    class ButtonClickListener : View.OnClickListener {
        private var popup: CheckboxCenterListPopupView
        private var type = 0

        constructor(Type: Int, pop: CheckboxCenterListPopupView) {
            type = Type
            popup = pop
        }

        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    // confirm
                    popup.resultListener?.onIdsChanged(popup.checkedPositionList)
                    popup.dismiss()
                }
                1 -> {
                    // Cancel
                    popup.dismiss()
                }
                else -> throw NullPointerException()
            }
        }

    }

    /**
     * As a property it exists from construction, before onCreate registers it or dismiss removes
     * it. The Boolean sent with the event is not read; every event restyles the views from the
     * current theme attributes.
     */
    private val themeObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            findViewById<LinearLayoutCompat>(R.id.mCenterListContainer).apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(ViewUtils.getAttrColor(this@CheckboxCenterListPopupView, 2130904639))
                    .setCornersRadius(ViewUtils.dpToPx(8f))
                    .build()
            }
            tv_title.setTextColor(ViewUtils.getAttrColor(this@CheckboxCenterListPopupView, 2130904454))
            findViewById<View>(R.id.xpopup_top_divider).setBackgroundColor(
                ViewUtils.getAttrColor(
                    this@CheckboxCenterListPopupView, 2130903720
                )
            )
            // Payload 19 sends each row to the theme case in convert(helper, item, payloads) rather
            // than a full rebind. It must match the value checked there.
            mCheckBoxAdapter.notifyItemRangeChanged(
                if (mCheckBoxAdapter.hasHeaderLayout()) 1 else 0,
                mCheckBoxAdapter.data.size,
                19
            )
            findViewById<View>(R.id.xpopup_divider).setBackgroundColor(
                ViewUtils.getAttrColor(
                    this@CheckboxCenterListPopupView, 2130903720
                )
            )
            // Only the first of the cancel button's four corner radii is 8 dp. Its pressed and
            // normal colours come from two theme attributes.
            findViewById<AppCompatTextView>(R.id.mCancelBtn).apply {
                DrawableCreator.Builder().apply {
                    setCornersRadius(ViewUtils.dpToPx(8f), 0f, 0f, 0f)
                    setPressedSolidColor(
                        ViewUtils.getAttrColor(
                            this@CheckboxCenterListPopupView, 2130904640
                        ), ViewUtils.getAttrColor(
                            this@CheckboxCenterListPopupView, 2130904639
                        )
                    )
                }.build().let { this.setBackground(it) }
                setTextColor(ViewUtils.getAttrColor(this@CheckboxCenterListPopupView, 2130904449))
            }
            findViewById<View>(R.id.xpopup_divider_h).setBackgroundColor(
                ViewUtils.getAttrColor(
                    this@CheckboxCenterListPopupView, 2130903720
                )
            )
            // No corner radius is set for the confirm button, and its text takes colorPrimary.
            findViewById<AppCompatTextView>(R.id.mConfirmBtn).apply {
                DrawableCreator.Builder().apply {
                    setSolidColor(
                        ViewUtils.getAttrColor(
                            this@CheckboxCenterListPopupView, 2130904639
                        )
                    )
                    setPressedSolidColor(
                        ViewUtils.getAttrColor(
                            this@CheckboxCenterListPopupView, 2130904640
                        ), ViewUtils.getAttrColor(
                            this@CheckboxCenterListPopupView, 2130904639
                        )
                    )
                }.build().let { this.setBackground(it) }
                setTextColor(ViewUtils.getAttrColor(this@CheckboxCenterListPopupView, R.attr.colorPrimary))
            }
        }

    }

    /**
     * Check state is recomputed from checkedPositionList on each full bind, so rows the
     * RecyclerView reuses do not keep stale checks.
     */
    inner class XpopupCheckboxAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        2131427485
    ) {

        override fun convert(helper: BaseViewHolder, item: String) {
            val view = helper.getView<RadioButton>(R.id.radiobtn)
            view.text = item
            if (checkedPositionList.isNotEmpty())
                // An empty list unchecks every row; otherwise a row is checked when its layout
                // position is in the list.
                view.isChecked = checkedPositionList.contains(helper.layoutPosition)
            else
                view.isChecked = false
        }

        /**
         * Only the first payload is read, and it must be an Int or the cast throws. Values other
         * than 19 do nothing, and this path leaves the text and check state as they are.
         */
        override fun convert(helper: BaseViewHolder, item: String, payloads: List<Any>) {
            if (payloads.isNotEmpty()) {
                val payload = payloads[0] as Int
                when (payload) {
                    19 -> { // Theme
                        helper.getView<LinearLayoutCompat>(R.id.item_container).background =
                            DrawableCreator.Builder().setUnPressedDrawable(
                                ColorDrawable(
                                    ViewUtils.getAttrColor(
                                        this@CheckboxCenterListPopupView, 2130904639
                                    )
                                )
                            ).setRipple(
                                true, ViewUtils.getAttrColor(
                                    this@CheckboxCenterListPopupView, 2130904640
                                )
                            ).build()
                        helper.getView<AppCompatRadioButton>(R.id.radiobtn).setTextColor(
                            ViewUtils.getAttrColor(this@CheckboxCenterListPopupView, 2130904449)
                        )
                    }
                }

            }
        }
    }
}
