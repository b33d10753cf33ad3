/*
 * Shows a centered popup listing entries, each with text, an optional image and a check mark, and
 * lets the user pick one of them. The caller must set data and, optionally, title and
 * selectListener before the popup is created. onCreate binds the views, builds the adapter on that
 * list and registers themeObserver on the theme bus channel. dismiss later removes that observer.
 * On a theme change the container, title and divider are recolored and the rows are rebound with
 * payload 19, which restyles them without rebinding their content.
 */
package com.pelnerex.vepor.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.NiceImageView
import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.widget.CheckView
import com.pelnerex.vepor.view.VerticalRecyclerView
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils
import com.fondesa.recyclerviewdivider.Divider
import com.fondesa.recyclerviewdivider.dividerBuilder
import com.fondesa.recyclerviewdivider.drawable.DrawableProvider
import com.fondesa.recyclerviewdivider.Grid
import com.lxj.xpopup.interfaces.OnSelectListener

class ImageCenterListPopupView(context: Context) : CenterPopupView(context) {
    lateinit var recyclerView: VerticalRecyclerView
    var title: CharSequence? = null
    /**
     * The adapter works on this same list, and item clicks change isChecked on its elements in
     * place.
     */
    lateinit var data: MutableList<ImageString>
    lateinit var tv_title: TextView
    /**
     * Receives the clicked position and the entry's identifier, not its content.
     */
    var selectListener: OnSelectListener? = null

    // Re-applies the theme colors when the app theme changes
    val themeObserver = Observer<Boolean> {
        findViewById<LinearLayoutCompat>(R.id.mCenterListLayout).background = DrawableCreator.Builder()
            .setSolidColor(ViewUtils.getAttrColor(this, R.attr.popupBackgroundWithTransparent))
            .setCornersRadius(ViewUtils.dpToPx(8f))
            .build()
        tv_title.setTextColor(ViewUtils.getAttrColor(this, R.attr.primaryTextColor))
        findViewById<View>(R.id.xpopup_divider).setBackgroundColor(ViewUtils.getAttrColor(this, R.attr.dividerColor))
        // With exactly one decoration, which is the one addItemDivider adds in onCreate, it is
        // swapped for a freshly built divider. With any other count the divider is left as it is.
        if (recyclerView.itemDecorationCount == 1) {
            recyclerView.removeItemDecorationAt(0)
            addItemDivider()
        }
        val adapter = recyclerView.adapter as ImageCenterAdapter
        // Payload 19 routes to the payload convert, which only calls applyItemStyles, so text,
        // images and check state stay as they are. The start index skips a header row if one
        // exists: with a header and 5 items the range starts at 1 and covers 5 rows.
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }

    override fun dismiss() {
        super.dismiss()
        // Undoes the observeForever in onCreate; otherwise the bus would keep referencing this
        // popup after it closes.
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.my_center_impl_list
    }

    override fun onCreate() {
        super.onCreate()
        recyclerView = findViewById(R.id.recyclerView)
        tv_title = findViewById(R.id.tv_title)
        // TextUtils.isEmpty is true for both null and an empty title, and in that case the title
        // and the divider under it are both hidden.
        if (TextUtils.isEmpty(title)) {
            tv_title.visibility = GONE
            findViewById<View>(R.id.xpopup_divider).visibility = GONE
        } else {
            tv_title.text = title
            findViewById<View>(R.id.xpopup_divider).visibility = VISIBLE
        }
        val adapter = ImageCenterAdapter(data)
        addItemDivider()
        adapter.setOnItemClickListener { adapter, _, position ->
            val imageString = adapter.data[position] as ImageString
            // Tapping the already checked entry calls no listener and changes nothing, but it
            // still closes the popup when autoDismiss is set.
            if (imageString.isChecked) {
                if (popupInfo.autoDismiss) dismiss()
                return@setOnItemClickListener
            }
            selectListener?.run {
                // The listener runs before the check flags are updated, so during onSelect the
                // list still shows the previous selection.
                if (position >= 0 && position < adapter.data.size) onSelect(position, imageString.identifier)
            }
            // Keeps a single selection: tapping position 2 of 4 entries leaves the flags as false,
            // false, true, false.
            for ((i, item) in adapter.data.withIndex()) (item as ImageString).isChecked = i == position
            adapter.notifyDataSetChanged()
            if (popupInfo.autoDismiss) dismiss()
        }
        recyclerView.adapter = adapter
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
    }

    fun addItemDivider() {
        context.dividerBuilder().drawableProvider(object : DrawableProvider {
            override fun getDividerDrawable(grid: Grid, divider: Divider): Drawable {
                val color = ViewUtils.getAttrColor(this@ImageCenterListPopupView, R.attr.popupBackgroundWithTransparent)
                val dividerColor = ViewUtils.getAttrColor(this@ImageCenterListPopupView, R.attr.dividerColor)
                val h = ViewUtils.dpToPx(12)
                val v = ViewUtils.dpToPx(12)
                return ViewUtils.createDividerDrawable(color, dividerColor, h, v)
            }
        }).size(ViewUtils.dpToPx(0.8f).toInt()).build().addTo(recyclerView)
    }

    class ImageString(var identifier: String, var imageUrl: String, val content: String, var isChecked: Boolean) {
        /** An entry identified by a numeric id, such as an account's user id. */
        constructor(identifier: Long, imageUrl: String, content: String, isChecked: Boolean) :
            this(identifier.toString(), imageUrl, content, isChecked)

        override fun toString() = "ImageString(identifier=$identifier, imageUrl=$imageUrl, content=$content, isChecked=$isChecked)"

        /**
         * isChecked is part of equality, so checking or unchecking an entry changes both equals
         * and hashCode. A null argument yields false, because identifier is never null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return (other is ImageString?) && identifier == other?.identifier && imageUrl == other.imageUrl && content == other.content && isChecked == other.isChecked
        }

        /**
         * Combines the same four fields that equals compares, folding each one in with the factor
         * 31.
         */
        override fun hashCode(): Int {
            var result = identifier.hashCode()
            result = 31 * result + imageUrl.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + (if (isChecked) 1 else 0)
            return result
        }
    }

    inner class ImageCenterAdapter(data: MutableList<ImageString>) :
        BaseQuickAdapter<ImageString, BaseViewHolder>(R.layout.xpopup_image_center_adapter_text, data) {
        /**
         * Sets only backgrounds and colors. It is shared by the full bind and the payload-19 theme
         * rebind, so anything added here is also reapplied on theme changes.
         */
        fun applyItemStyles(helper: BaseViewHolder) {
            val contentBackground = helper.getView<LinearLayoutCompat>(R.id.itemContentLayout)
            contentBackground.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(ViewUtils.getAttrColor(this@ImageCenterListPopupView, R.attr.popupBackgroundWithTransparent)))
                .setRipple(true, ViewUtils.getAttrColor(this@ImageCenterListPopupView, R.attr.bKClickColor))
                .build()
            val imageView = helper.getView<NiceImageView>(R.id.iv_image)
            imageView.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setSolidColor(ViewUtils.getAttrColor(this@ImageCenterListPopupView, R.attr.avatarBackgroundColor))
                .build()
            helper.setTextColor(R.id.itemText, ViewUtils.getAttrColor(this@ImageCenterListPopupView, R.attr.primaryTextColor))
        }

        override fun convert(helper: BaseViewHolder, item: ImageString, payloads: List<Any>) {
            // Non-empty payloads are handled only when the first one is 19; any other first value
            // leaves the row untouched.
            if (payloads.isEmpty()) {
                super.convert(helper, item, payloads)
            } else if (payloads[0] as Int == 19) {
                applyItemStyles(helper)
            }
        }

        override fun convert(helper: BaseViewHolder, item: ImageString) {
            applyItemStyles(helper)
            helper.setText(R.id.itemText, item.content)
            // An empty imageUrl hides the image view. Otherwise the view is shown and the URL is
            // loaded into it through ViewUtils.imageLoader.
            if (item.imageUrl.isEmpty()) {
                helper.setVisible(R.id.iv_image, false)
            } else {
                helper.setVisible(R.id.iv_image, true)
                val imageView = helper.getView<ImageView>(R.id.iv_image)
                ViewUtils.imageLoader(context).load(item.imageUrl).into(imageView)
            }
            // Checked rows show the check view and draw both the check and the text in the XPopup
            // primary color. Unchecked rows use the theme's primary text color.
            helper.setVisible(R.id.check_view, item.isChecked)
            if (item.isChecked) helper.getView<CheckView>(R.id.check_view).setColor(com.lxj.xpopup.XPopup.getPrimaryColor())
            helper.getView<TextView>(R.id.itemText).setTextColor(
                if (item.isChecked) com.lxj.xpopup.XPopup.getPrimaryColor() else ViewUtils.getAttrColor(this@ImageCenterListPopupView, R.attr.primaryTextColor)
            )
        }
    }

    companion object {
        const val baseIndex = 0
    }
}
