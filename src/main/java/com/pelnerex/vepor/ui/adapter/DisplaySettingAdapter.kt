/*
 * Shows a live preview of display settings in a RecyclerView with two row kinds. Type 1 is a
 * sample timeline status card. Type 2 is a settings-style row with a title, a summary and a
 * next-page marker. A full bind in convert applies theme colors first; for status rows it then
 * sets the card background, text sizes, avatar, media panel and sample text. When one setting
 * changes, a partial refresh passes an integer payload and only the matching bind helper reruns,
 * so every helper must be safe to call again on a holder that is already bound. Style choices are
 * read from GlobalApp.appSetting on each call, so a rebind always reflects the current settings.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.DisplaySettingEntity
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.view.AvatarView
import com.pelnerex.vepor.view.statusView.StatusView
import com.noober.background.drawable.DrawableCreator

import app.util.applyPadding
import app.util.ViewUtils.dpToPx
import app.util.getCompatColor
import app.util.drawableRes
import app.util.ViewUtils.getIntegerRes
import com.pelnerex.vepor.utils.layout.isWideLayout
import com.fondesa.recyclerviewdivider.dividerBuilder

class DisplaySettingAdapter : BaseMultiItemQuickAdapter<DisplaySettingEntity, BaseViewHolder> {
    /**
     * Maps view type 1 to the demo status layout and type 2 to the settings-row layout;
     * BaseMultiItemQuickAdapter inflates each row from its entity's item type.
     */
    constructor(list: MutableList<DisplaySettingEntity>? = null) : super(list) {
        this.addItemType(1, R.layout.item_display_demo_status)
        this.addItemType(2, R.layout.item_display_smiley)
    }

    /**
     * Colors every view of a row from theme attributes, switching on the holder's view type rather
     * than on the entity. Most lookups use getViewOrNull, so a view missing from a layout is
     * skipped instead of failing; timelineContent uses getView and must exist in the type 1
     * layout. For status rows this also sets the card background and hides the header image and
     * comment panel, so it changes layout state as well as color.
     */
    fun bindTextColors(helper: BaseViewHolder) {
        when (helper.itemViewType) {
            1 -> {
                bindCardBackground(helper)
                // 认证星标
                helper.getViewOrNull<IconView>(R.id.userAuthFlag)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorPrimaryAttr))
                }

                helper.getViewOrNull<AppCompatTextView>(R.id.timelineSource)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorPrimaryAttr))
                }

                helper.getViewOrNull<View>(R.id.timelineSourceDivider)?.apply {
                    this.setBackgroundColor(this.getCompatColor(R.attr.divider))
                }


                helper.getViewOrNull<AppCompatTextView>(R.id.userDisplayName)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorSecondaryAttr))
                }

                helper.getViewOrNull<AppCompatTextView>(R.id.userRemarkName)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorPrimaryAttr))
                }

                helper.getViewOrNull<AppCompatTextView>(R.id.timelineSourcePrefix)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }

                helper.getViewOrNull<AppCompatTextView>(R.id.timelineCreatedAtTextView)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }

                helper.getViewOrNull<AppCompatTextView>(R.id.userSignature)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }

                helper.getViewOrNull<AppCompatTextView>(R.id.vipFlag)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                // The same vipFlag id is resolved as an IconView to give it an oval background
                // that uses the selector color while pressed and the primary background otherwise.
                helper.getViewOrNull<IconView>(R.id.vipFlag)?.apply {
                    background = DrawableCreator.Builder()
                            .setShape(DrawableCreator.Shape.Oval)
                            .setPressedSolidColor(
                                    this.getCompatColor(R.attr.listSelector),
                                    this.getCompatColor(R.attr.backgroundColorPrimary)
                            )
                            .build()
                }

                // 状态头图
                helper.setVisible(R.id.timelineImageLayout, false)

                // 状态正文
                helper.getView<StatusView>(R.id.timelineContent).apply {
                    // The body text is fetched with getView rather than getViewOrNull, so the type
                    // 1 layout must contain timelineContent.
                    setTextColor(this.getCompatColor(R.attr.textColorPrimaryAttr))
                }

                // 转发数
                helper.getViewOrNull<LinearLayoutCompat>(R.id.timelineRepostLayout)?.apply {
                    // The repost, comment and like panels share one pattern: a flat primary
                    // background at rest and a ripple in the selector color on touch.
                    background = DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(this.getCompatColor(R.attr.backgroundColorPrimary)))
                            .setRipple(true, this.getCompatColor(R.attr.listSelector)).build()
                }
                helper.getViewOrNull<IconView>(R.id.timelineRepostCountIcon)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.timelineRepostCountTextView)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                // 评论数
                helper.setVisible(R.id.layout_status_item_comment, false)
                helper.getViewOrNull<IconView>(R.id.timelineCommentIcon)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                helper.getViewOrNull<LinearLayoutCompat>(R.id.timelineCommentLayout)?.apply {
                    background = DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(this.getCompatColor(R.attr.backgroundColorPrimary)))
                            .setRipple(true, this.getCompatColor(R.attr.listSelector)).build()
                }
                helper.getViewOrNull<IconView>(R.id.timelineCommentCountIcon)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.timelineCommentCountTextView)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }

                // 喜欢数
                helper.getViewOrNull<IconView>(R.id.timelineLikeCountIcon)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.timelineLikeCountTextView)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                helper.getViewOrNull<LinearLayoutCompat>(R.id.timelineLikeLayout)?.apply {
                    background = DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(this.getCompatColor(R.attr.backgroundColorPrimary)))
                            .setRipple(true, this.getCompatColor(R.attr.listSelector)).build()
                }
            }
            2 -> {
                // Settings rows use the secondary background and secondary selector, unlike the
                // primary colors on the status card's panels.
                helper.getViewOrNull<LinearLayoutCompat>(R.id.sampleSettingCard)?.apply {
                    background = DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(this.getCompatColor(R.attr.backgroundColorSecondary)))
                            .setRipple(true, this.getCompatColor(R.attr.listSelectorSecondary)).build()
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.title)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorPrimaryAttr))
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.summary)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.hasNextPage)?.apply {
                    setTextColor(this.getCompatColor(R.attr.textColorTertiaryAttr))
                }
            }
        }
    }

    /**
     * Chooses how the status card shows media from displayImageRow. 0 shows the thumbnail grid and
     * hides the count line; 1 hides the grid and shows only a picture count; 2 shows the grid when
     * context.isWideLayout() is true and otherwise falls back to the count. Any other value leaves
     * both views as they were. setGone(id, true) hides a view with GONE, and false makes it
     * visible.
     */
    fun bindPanelVisibility(helper: BaseViewHolder) {
        when (GlobalApp.appSetting.displayImageRow()) {
            // image grid
            0 -> {
                helper.setGone(R.id.timelineImageGridRecyclerView, false)
                helper.setGone(R.id.timelineImageMoreLayout, true)
                bindImageGrid(helper)
            }
            // picture count text only
            1 -> {
                // The count is fixed at "3" to match the three sample images built in
                // bindImageGrid, and it is formatted through the string resource.
                helper.setText(R.id.timelineImageMoreTextView,(context.resources.getString(R.string.str_format_timeline_picture_count,"3")))
                helper.setGone(R.id.timelineImageGridRecyclerView, true)
                helper.setGone(R.id.timelineImageMoreLayout, false)
            }
            // image grid on wide layouts only
            2 -> {
                when {
                    context.isWideLayout() -> {
                        helper.setGone(R.id.timelineImageGridRecyclerView, false)
                        helper.setGone(R.id.timelineImageMoreLayout, true)
                        bindImageGrid(helper)
                    }
                    else -> {
                        helper.setText(R.id.timelineImageMoreTextView,(context.resources.getString(R.string.str_format_timeline_picture_count,"3")))
                        helper.setGone(R.id.timelineImageGridRecyclerView, true)
                        helper.setGone(R.id.timelineImageMoreLayout, false)
                    }
                }
            }
        }
    }

    fun bindImageGrid(helper: BaseViewHolder) {
        val uri1 = Uri.parse("android.resource://" + context.packageName + "/" + R.mipmap.demo_img2).toString()
        val uri2 = Uri.parse("android.resource://" + context.packageName + "/" + R.mipmap.demo_img3).toString()
        val uri3 = Uri.parse("android.resource://" + context.packageName + "/" + R.mipmap.demo_img4).toString()
        val mock =  listOf(
                Image(uri1,
                        fullPicUrls = listOf(uri1, uri2, uri3)),
                Image(uri2),
                Image(uri3))
        // 表格布局
        val imageGrid = helper.getView<RecyclerView>(R.id.timelineImageGridRecyclerView).apply {
            // 禁用滑动
            this.isNestedScrollingEnabled = false
            // 强行宽度我靠
            this.layoutParams.apply {
                // Forces MATCH_PARENT width and reassigns layoutParams so the new width takes
                // effect, which lets the three columns span the card.
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }.also { this.layoutParams = it }
        }

        imageGrid.apply {
            // A new three-column GridLayoutManager is installed on every bind, including payload
            // rebinds.
            layoutManager = GridLayoutManager(this@DisplaySettingAdapter.context, 3)

            // The image adapter is created once per grid view; when a recycled holder is bound
            // again, the existing adapter only has its list replaced through setList.
            if (this.adapter == null) {
                adapter = TimeLineImageAdapter(mock.toMutableList(), true)
            }
            else {
                (this.adapter as TimeLineImageAdapter).setList(mock)
            }
        }
        // Dividers are added only when the grid has none, because adding them on every bind would
        // stack a new decoration each time the row rebinds. They take the primary background
        // color, so the gaps blend with the card, and their thickness comes from an integer
        // resource in dp.
        if (imageGrid.itemDecorationCount == 0) {
            val dividerBuilder = context.dividerBuilder()
            dividerBuilder.color(imageGrid.getCompatColor(R.attr.backgroundColorPrimary))
            dividerBuilder.size(getIntegerRes(R.integer.image_divider_size), TypedValue.COMPLEX_UNIT_DIP)
            dividerBuilder.build().addTo(imageGrid)
        }
    }

    /**
     * Styles the sample card from getlistStyle. 0 uses the bg_list_status drawable with 8 dp
     * padding on all sides, giving separated cards. 1 uses a flat secondary background with a
     * ripple and 8 dp padding only at the top and bottom, so rows run edge to edge. Any other
     * value leaves the card unchanged.
     */
    fun bindCardBackground(helper: BaseViewHolder) {
        val card = helper.getView<LinearLayoutCompat>(R.id.sample_card)

        when (GlobalApp.appSetting.getlistStyle()) {
            // spaced cards
            0 ->
            {
                card.apply {
                    background = this@DisplaySettingAdapter.context.drawableRes(R.drawable.bg_list_status)
                    applyPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
                }
            }
            // compact list
            1 ->
            {
                card.apply {
                    setBackground(
                        DrawableCreator.Builder()
                        .setUnPressedDrawable(ColorDrawable(this.getCompatColor(R.attr.backgroundColorSecondary)))
                        .setRipple(true, this.getCompatColor(R.attr.listSelector)).build())
                    applyPadding(0, dpToPx(8), 0, dpToPx(8))

                }
            }
        }
    }
    /**
     * Scales the body text and action counters from fontSize(), in sp. Icons get 1 sp less and
     * count labels 0.5 sp less, so with a fontSize of 15, icons are 14 sp and counts are 14.5 sp.
     * Every view here is required through getView, so this method only suits type 1 rows.
     */
    fun bindTextSizes(helper: BaseViewHolder) {
        helper.getView<StatusView>(R.id.timelineContent).apply {
            textSize = GlobalApp.appSetting.fontSize()
            val lineHeight = GlobalApp.appSetting.lineHeightAlias()
            // The line-spacing multiplier is 1.1 plus a tenth of lineHeightAlias: a value of 3
            // gives 1.4 and 0 gives 1.1. The added extra spacing is 1 px.
            val scaleHeight = 1.1F + (( lineHeight.toFloat()  / 10 ).toFloat())
            setLineSpacing(1F, scaleHeight)
        }

        helper.getView<IconView>(R.id.timelineRepostCountIcon).apply {
            textSize = GlobalApp.appSetting.fontSize() - 1
        }
        helper.getView<AppCompatTextView>(R.id.timelineRepostCountTextView).apply {
            textSize = GlobalApp.appSetting.fontSize() - 0.5F
        }
        helper.getView<IconView>(R.id.timelineCommentCountIcon).apply {
            textSize = GlobalApp.appSetting.fontSize() - 1
        }
        helper.getView<AppCompatTextView>(R.id.timelineCommentCountTextView).apply {
            textSize = GlobalApp.appSetting.fontSize() - 0.5F
        }
        helper.getView<IconView>(R.id.timelineLikeCountIcon).apply {
            textSize = GlobalApp.appSetting.fontSize() - 1
        }
        helper.getView<AppCompatTextView>(R.id.timelineLikeCountTextView).apply {
            textSize = GlobalApp.appSetting.fontSize() - 0.5F
        }
        helper.getView<IconView>(R.id.timelineCommentIcon).apply {
            textSize = GlobalApp.appSetting.fontSize() - 1
        }
    }

    /**
     * Full bind for one row. Colors run first for both types. Colors follow the holder's view
     * type, while the content below follows entity.type.
     */
    override fun convert(helper: BaseViewHolder, item: DisplaySettingEntity) {
        val entity = item
        bindTextColors(helper)

        when (entity.type) {
            1 -> {
                // bindTextColors already set the card background for type 1 rows; this sets it
                // again before the sizes and content.
                bindCardBackground(helper)
                bindTextSizes(helper)

                helper.getView<AvatarView>(R.id.ivAvatar).apply {
                    // The avatar receives a null URL; what it then shows depends on AvatarView.
                    this.setAvatarUrl(null)
                }

                bindPanelVisibility(helper)

                // Every field is read through a safe call, so a missing sampleStatusCard sets null
                // text on each of these views.
                val status = entity.sampleStatusCard
                helper.setText(R.id.timelineSource, status?.topLabel)
                helper.setText(R.id.userDisplayName, status?.userName)
                helper.setText(R.id.userRemarkName, status?.userRemarkName)
                helper.setText(R.id.timelineCreatedAtTextView, status?.createdAt)
                helper.setText(R.id.timelineSourcePrefix, status?.source)
                helper.setText(R.id.timelineContent, status?.bodyText)

                helper.setText(R.id.timelineRepostCountTextView, status?.repostCount)
                helper.setText(R.id.timelineCommentCountTextView, status?.commentCount)
                helper.setText(R.id.timelineLikeCountTextView, status?.likedCount)
            }
            2 -> {
                val simpleSettingCard = entity.simpleSettingCard

                helper.setText(R.id.title, simpleSettingCard?.title)
                helper.setText(R.id.summary, simpleSettingCard?.summary)
                // The summary is hidden only when it is exactly empty. A null card or a null
                // summary compares false here, so the view stays visible with null text.
                helper.setGone(R.id.summary,  simpleSettingCard?.summary == "")
                // The next-page marker shows only when hasNextPage is true; a null card or a null
                // flag counts as false and hides it.
                helper.setGone(R.id.hasNextPage,  !(simpleSettingCard?.hasNextPage ?: false))
            }
        }
    }

    /**
     * Handles partial refreshes. An empty payload list is handed to the base implementation and
     * nothing else runs here.
     */
    override fun convert(helper: BaseViewHolder, item: DisplaySettingEntity, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.convert(helper, item, payloads)
            return
        }
        // Only the first payload is read, and it must be an Int. 19 recolors, 11 resizes text, 12
        // restyles the card, 13 resets the avatar and 14 redoes the media panel; any other code
        // changes nothing.
        when (payloads[0] as Int) {
            // color scheme
            19 -> {
                bindTextColors(helper)
            }
            // font size
            11 -> {
                bindTextSizes(helper)
            }
            // list style
            12 -> {
                bindCardBackground(helper)
            }
            // avatar
            13 -> {
                helper.getView<AvatarView>(R.id.ivAvatar).apply {
                    setAvatarUrl(null)
                }
            }
            // media display
            14 -> {
                bindPanelVisibility(helper)
            }
            else -> {}
        }
    }
}
