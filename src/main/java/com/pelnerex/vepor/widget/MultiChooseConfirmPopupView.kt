/*
 * A centered popup shows an optional summary above three checkable rows, filled from the first
 * three entries of a map, with cancel and confirm buttons. The map, summary and listener are read
 * only in onCreate, so they must be set before the popup is shown. One ClickHandler per view
 * routes clicks by index: rows toggle their check, cancel dismisses, and confirm passes the three
 * check states to the listener and then dismisses. While the popup is open, each theme event on
 * LiveEventBus re-runs render; the observer is added in onCreate and removed in onDismiss.
 */
package com.pelnerex.vepor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.core.ui.popup.listener.OnConfirmListener
import app.util2.CommonHelpers
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.custom_multi_choose_confirm.view.*

@SuppressLint("ViewConstructor")
class MultiChooseConfirmPopupView(context: Context) : CenterPopupView(context) {

    var mSummary: String? = null
    // Iteration order of this map sets which label lands in which row.
    var mContentMap: Map<String, Boolean>? = null
    var confirmListener: OnConfirmListener? = null

    /** The shield screens' names of the summary, the rows and the confirm listener. */
    var summary: String?
        get() = mSummary
        set(value) { mSummary = value }
    var contentMap: Map<String, Boolean>?
        get() = mContentMap
        set(value) { mContentMap = value }
    var onShieldUserConfirmListener: OnConfirmListener?
        get() = confirmListener
        set(value) { confirmListener = value }

    // Re-applies the theme colors to every part of the popup
    private fun render() {
        // Only runs when a theme event arrives, not when the popup is created, so colors at first
        // show come from the layout itself.
        CommonHelpers.setCornerRadius(
            8f,
            CommonHelpers.newLayoutDrawableBuilder(mMultiChooseLayout, "mMultiChooseLayout")
                .setSolidColor(ViewUtils.resolveThemeColor(this, 2130904639)),
            mMultiChooseLayout
        )

        mMultiChooseSummary.setTextColor(ViewUtils.resolveThemeColor(this, 2130904449))
        mFirstText.setTextColor(ViewUtils.resolveThemeColor(this, 2130904449))
        mSecondText.setTextColor(ViewUtils.resolveThemeColor(this, 2130904449))
        mThirdText.setTextColor(ViewUtils.resolveThemeColor(this, 2130904449))

        xpopup_divider.setBackgroundColor(ViewUtils.resolveThemeColor(this, 2130903720))
        // The cancel and confirm buttons pass the 8dp radius in different argument positions. Each
        // button has a pressed color and a normal color.
        mCancelBtn.background = CommonHelpers.newDrawableBuilder(mCancelBtn, "mCancelBtn")
            .setCornersRadius(ViewUtils.dpToPx(8f), 0f, 0f, 0f)
            .setPressedSolidColor(
                ViewUtils.resolveThemeColor(this, 2130904640),
                ViewUtils.resolveThemeColor(this, 2130904639)
            )
            .build()
        mCancelBtn.setTextColor(ViewUtils.resolveThemeColor(this, 2130904449))

        xpopup_divider_h.setBackgroundColor(ViewUtils.resolveThemeColor(this, 2130903720))
        mConfirmBtn.background = CommonHelpers.newDrawableBuilder(mConfirmBtn, "mConfirmBtn")
            .setCornersRadius(0f, ViewUtils.dpToPx(8f), 0f, 0f)
            .setPressedSolidColor(
                ViewUtils.resolveThemeColor(this, 2130904640),
                ViewUtils.resolveThemeColor(this, 2130904639)
            )
            .build()
        mConfirmBtn.setTextColor(ViewUtils.resolveThemeColor(this, cn.jzvd.R.attr.colorPrimary))
    }

    override fun onCreate() {
        super.onCreate()
        // A null or empty summary both count as absent, so the summary text is left as the layout
        // set it.
        if (mSummary.isNullOrEmpty()) {
            // Without a summary the divider below it is hidden
            findViewById<View>(R.id.xpopup_divider).visibility = GONE
        } else {
            findViewById<AppCompatTextView>(R.id.mMultiChooseSummary).text = mSummary
        }

        // Keys and values are listed from the same map, so index 0 pairs the first label with its
        // flag. The map needs at least three entries: fewer makes get throw, and extra entries are
        // ignored. A null map leaves the texts null and all three boxes checked.
        mFirstText.text = mContentMap?.keys?.toList()?.get(0)
        mFirstCheck.isChecked = mContentMap?.values?.toList()?.get(0) ?: true

        mSecondText.text = mContentMap?.keys?.toList()?.get(1)
        mSecondCheck.isChecked = mContentMap?.values?.toList()?.get(1) ?: true

        mThirdText.text = mContentMap?.keys?.toList()?.get(2)
        mThirdCheck.isChecked = mContentMap?.values?.toList()?.get(2) ?: true

        mFirstItem.setOnClickListener(ClickHandler(0, this))
        mSecondItem.setOnClickListener(ClickHandler(1, this))
        mThirdItem.setOnClickListener(ClickHandler(2, this))
        mCancelBtn.setOnClickListener(ClickHandler(3, this))
        mConfirmBtn.setOnClickListener(ClickHandler(4, this))

        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
    }

    // This one instance is both registered and removed, so removeObserver finds the same observer
    // that observeForever added.
    private val themeObserver = Observer<Boolean> { render() }

    // Without this removal, the bus would keep calling render on a dismissed popup.
    override fun onDismiss() {
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
    }

    override fun getImplLayoutId(): Int {
        return 2131427563
    }

    // Indexes 0 to 2 are the rows, 3 is cancel and 4 is confirm, matching the listeners set in
    // onCreate.
    class ClickHandler(
        private val index: Int,
        private val popup: MultiChooseConfirmPopupView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when(index) {
                0 -> popup.mFirstCheck.isChecked = !popup.mFirstCheck.isChecked
                1 -> popup.mSecondCheck.isChecked = !popup.mSecondCheck.isChecked
                2 -> popup.mThirdCheck.isChecked = !popup.mThirdCheck.isChecked
                3 -> popup.dismiss()
                4 -> {
                    // Sends the flags in row order, for example [true, false, true]. With no
                    // listener, confirm only dismisses.
                    popup.confirmListener?.let { listener ->
                        listener.onConfirm(
                            popup,
                            listOf(
                            popup.mFirstCheck.isChecked,
                            popup.mSecondCheck.isChecked,
                            popup.mThirdCheck.isChecked,
                        )
                        )
                    }
                    popup.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

}
