/*
 * Binds one status row of a multi-type list to its views, as a base class that item providers
 * extend. The full convert turns the item into a Status and always styles the container first. It
 * then fills the header, body text, action bar and label according to the status category and the
 * display style's ordinal. The payload overload redraws only the part named by the first payload
 * Int, then always calls convertPayloads. The image, card, video and vote helpers are called from
 * elsewhere for the layouts that hold those views. Text size, line spacing, picture preview,
 * background layout and video quality are read from GlobalApp.appSetting on every bind.
 */
package app.status.provider.display

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import cn.jzvd.JZDataSource
import cn.jzvd.JZMediaIjk

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.CardEntity
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.VoteItem
import com.pelnerex.vepor.mvp.bean.VoteObject
import com.pelnerex.vepor.mvp.bean.VoteTask
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.view.AvatarView
import com.pelnerex.vepor.view.PkVoteProgress
import com.pelnerex.vepor.view.statusView.StatusView
import com.pelnerex.vepor.view.videoplayer.CustomJzvd
import com.pelnerex.vepor.view.videoplayer.FloatVideoAdapter
import com.pelnerex.vepor.view.voteView.VoteSubView
import com.pelnerex.vepor.view.voteView.VoteView
import com.noober.background.drawable.DrawableCreator

import app.common.ui.ext.util.bindAvatarImmediately
import app.common.ui.ext.util.bindEllipsizableContent
import app.util.dp
import app.util.dp2px
import app.util.drawableRes
import app.util.formatCount
import app.common.ui.ext.util.formatTimeStamp
import app.util.getColorByAttrRes
import app.util.ViewUtils.getString
import app.util.imageLoader
import app.util.setMargins
import app.util.isWifiConnected
import com.lxj.xpopup.XPopup
import app.util2.CommonHelpers
import app.vote.anim.ToggleCallback

/**
 * displayStyle is compared by ordinal throughout, so reordering the DisplayStyle constants changes
 * which views each row shows. onAction is nullable, so any caller of it must handle the null case.
 */
abstract class BaseStatusProvider<T>(
    val displayStyle: DisplayStyle,
    val onAction: ((view: View, tags: List<String>, statusPosition: Int) -> Unit)?
) : BaseItemProvider<T>() {

    /**
     * A subclass sets its row type by overriding viewType(), because this property only forwards
     * to it; without an override every provider reports type 0.
     */
    override val itemViewType: Int
        get() = viewType()

    /** Every provider inflates its own layout in onCreateViewHolder. */
    override val layoutId: Int
        get() = 0

    /**
     * Branches on status.category. Category 1 gets the content style and plain text. Category 24
     * gets only a title built from a fixed string resource. Any other non-zero category gets the
     * full header, body, label and action bar. Category 0 gets nothing beyond the container style
     * applied first.
     */
    override fun convert(helper: BaseViewHolder, data: T) {
        // toStatus throws for any item that is not a Status, SearchCompositeResult or Draft, so
        // this provider must only be used with those item types.
        val status = data.toStatus()

        // Runs for every category, including 0, so even a row that binds no text gets its
        // background and margins reset when the view is recycled.
        applyContainerStyle(helper)

        if (status.category == 1) {
            applyContentStyle(helper)
            helper.getView<AppCompatTextView>(R.id.tv_text).bindEllipsizableContent(status.content)
        } else if (status.category == 24) {
            val titleView = helper.getView<StatusView>(R.id.tv_title)
            applyTitleColors(helper)
            titleView.setTextSize(GlobalApp.appSetting.statusTextSize)
            // The second argument is statusLineSpacingExtra / 10 + 1.1. For example, a setting of
            // 5 gives 0.5 + 1.1 = 1.6 and a setting of 0 gives 1.1. The same formula is repeated
            // wherever line spacing is applied in this class.
            titleView.setLineSpacing(1f, GlobalApp.appSetting.statusLineSpacingExtra / 10f + 1.1f)
            titleView.bindEllipsizableContent(getString(2131755864))
        } else if (status.category != 0) {
            // applyDetailLabel can return early, but only out of itself, so the rest of this
            // branch still runs after it.
            applyDetailLabel(helper, status)

            // For every non-zero category other than 1 and 24, status.simpleUser must be non-null,
            // because the avatar bind right after this force-unwraps it.
            applyTextColors(helper)

            // 头像
            helper.getView<AvatarView>(R.id.iv_avatar).bindAvatarImmediately(status.simpleUser!!)
            helper.setText(R.id.tv_name, status.firstText)
            helper.setText(R.id.tv_screen_name, status.secondText)
            // 发布时间
            helper.setText(R.id.tv_update_time, status.createdAt.formatTimeStamp())
            helper.setText(R.id.tv_via, status.fourthText)

            // Type 0 shows the type label only for an edited status. Types 1, 2 and 3 each pick
            // their own string and always show the label.
            if (status.type == 0L) {
                if (status.edited) {
                    helper.setText(R.id.tv_status_type, 2131755267)
                    // setGone's boolean means "is gone", so passing false makes the type label
                    // visible and true removes it from the layout.
                    helper.setGone(R.id.tv_status_type, false)
                } else {
                    helper.setGone(R.id.tv_status_type, true)
                }
            } else {
                when (status.type) {
                    2L -> helper.setText(R.id.tv_status_type, 2131755822)
                    3L -> helper.setText(R.id.tv_status_type, 2131755821)
                    1L -> helper.setText(R.id.tv_status_type, 2131755688)
                }
                helper.setGone(R.id.tv_status_type, false)
            }

            // 取决于显示模式
            when (displayStyle.ordinal) {
                1 -> {
                    helper.setGone(R.id.icon_more, true)
                    // readCount is a String, so zero arrives as "0". A count of "0", "" or "  "
                    // hides the eye icon and leaves tv_read_count untouched.
                    if (!status.readCount.isBlank() && status.readCount != "0") {
                        helper.setText(R.id.tv_read_count, status.readCount)
                        helper.setGone(R.id.icon_eye, false)
                    } else {
                        helper.setGone(R.id.icon_eye, true)
                    }
                }
                8 -> {
                    helper.setGone(R.id.icon_more, true)
                    helper.setGone(R.id.icon_eye, true)
                }
                else -> {
                    helper.setGone(R.id.icon_more, false)
                    helper.setGone(R.id.icon_eye, true)
                }
            }

            // contentSpan is force-unwrapped here, so it must already be built for every status
            // that reaches this branch.
            val statusView = helper.getView<StatusView>(R.id.status_content)
            applyTitleColors(helper)
            statusView.setTextSize(GlobalApp.appSetting.statusTextSize)
            statusView.setLineSpacing(1f, GlobalApp.appSetting.statusLineSpacingExtra / 10f + 1.1f)
            statusView.bindEllipsizableContent(status.contentSpan!!)

            // Ordinals 1 and 8 drop the whole like/reply bar. Every other ordinal binds the
            // repost, comment and like counts and then fills the collect slot.
            if (displayStyle.ordinal != 1 && displayStyle.ordinal != 8) {
                // 尾部功能栏
                applyActionColors(helper, status)
                helper.setText(R.id.tv_share_left, status.repostCount)
                helper.setText(R.id.tv_reply_left, status.commentCount)
                // 点赞
                bindCountLabels(helper, status.isLiked, status.likedCountStr)

                // 收藏 (取决于显示模式)
                when (displayStyle.ordinal) {
                    // In ordinal 4, the author of the status (simpleUser.id equals the signed-in
                    // account id) sees the read count in the visitor slot instead of the collect
                    // icon. Everyone else sees the collect icon. setVisible(false) hides a slot
                    // but keeps its space, while ordinal 7 uses setGone to collapse both slots.
                    4 -> {
                        if (status.simpleUser!!.id == CommonHelpers.getAccountUserId()) {
                            helper.setText(R.id.tv_visitor, status.readCount) // 阅读量
                            helper.setVisible(R.id.icon_collect, false)
                            helper.setVisible(R.id.ll_visitor, true)
                        } else {
                            helper.setVisible(R.id.icon_collect, true)
                            helper.setVisible(R.id.ll_visitor, false)
                            setFollowState(helper, status.isCollected)
                        }
                    }
                    7 -> {
                        helper.setGone(R.id.icon_collect, true)
                        helper.setGone(R.id.ll_visitor, true)
                    }
                    else -> {
                        helper.setVisible(R.id.icon_collect, true)
                        helper.setVisible(R.id.ll_visitor, false)
                        setFollowState(helper, status.isCollected)
                    }
                }
            } else {
                // Only the bottom padding is replaced, with 10dp; left, top and right keep
                // whatever the layout already had.
                helper.setGone(R.id.like_reply_group, true)
                val contentContainer = helper.getView<View>(R.id.content_container)
                val paddingBottom = 10.dp
                contentContainer.setPadding(contentContainer.paddingLeft, contentContainer.paddingTop, contentContainer.paddingRight, paddingBottom)
            }
        }
    }

    // 局部更新
    override fun convert(helper: BaseViewHolder, data: T, payloads: List<Any>) {
        // An empty list returns before convertPayloads is called. Only payloads[0] is read, and it
        // must be an Int, or the cast throws ClassCastException. Each code rebinds one part: 1
        // collect, 2 type label, 6 like, 7 label, 9 and 8 vote, 11 text sizes, 12 container, 13
        // avatar, 17 names, 19 colours, 20 and 21 video.
        if (payloads.isEmpty()) return
        val status = data.toStatus()
        // A code not listed here rebinds nothing in this method and is left to convertPayloads.
        when (payloads[0] as Int) {
            1 -> setFollowState(helper, status.isCollected)
            2 -> {
                // Types 2 and 3 get their own strings. Any other type sets the text to "" but does
                // not hide the label view.
                val type = status.type
                helper.setText(
                    R.id.tv_status_type,
                    if (type == 2L) getString(2131755822) else if (type == 3L) getString(2131755288) else ""
                )
            }
            6 -> bindCountLabels(helper, status.isLiked, status.likedCountStr)
            7 -> applyDetailLabel(helper, status)
            // 9: an ordinary vote's rows, 8: a PK vote's bar (the payloads the vote events send)
            9 -> {
                val vote = status.resolvedVoteObject
                val voteView = helper.getView<VoteView>(R.id.vote_view)
                // A vote the user has taken part in (parted == 1) passes the index of the row with
                // selected == 1, so the VoteView can mark it. firstOrNull()!! throws if no row is
                // selected, so a parted vote must carry a selection. -1 binds with no selection.
                if (vote.parted == 1) {
                    val selectedI = vote.voteList.withIndex().firstOrNull { it.value.selected == 1 }!!.index
                    voteView.bindVoteObject(selectedI, vote)
                } else {
                    voteView.bindVoteObject(-1, vote)
                }

                // State 0 formats the participant count alone. Any other state also passes
                // expireTime as a second format argument. The same choice appears in
                // bindVoteOptions and bindVoteSummary.
                val partStr = if (vote.state == 0) {
                    GlobalApp.appContext.resources.getString(2131755999, vote.partInfo.formatCount(1))
                } else {
                    GlobalApp.appContext.resources.getString(2131755998, vote.partInfo.formatCount(1), vote.expireTime)
                }
                helper.setText(R.id.tv_part_info, partStr)
            }
            8 -> bindVoteSummary(helper, status.resolvedVoteObject)
            // Re-reads statusTextSize and applies it to every text and action view this row has.
            // Icons get the size minus 1 and counts the size minus 0.5, so a size of 15 gives
            // icons 14 and counts 14.5. getViewOrNull skips any view that the row's layout does
            // not contain.
            11 -> {
                applyContentStyle(helper)
                helper.getViewOrNull<StatusView>(R.id.status_content)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize)
                    setLineSpacing(1f, GlobalApp.appSetting.statusLineSpacingExtra / 10f + 1.1f) // 行间距
                }
                // The repost text gets only the new size; its line spacing is not reapplied here.
                helper.getViewOrNull<StatusView>(R.id.status_repost_content)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize)
                }

                helper.getViewOrNull<IconView>(R.id.icon_share_left)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize - 1)
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.tv_share_left)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize - 0.5f)
                }

                helper.getViewOrNull<IconView>(R.id.icon_reply_left)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize - 1)
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.tv_reply_left)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize - 0.5f)
                }

                helper.getViewOrNull<IconView>(R.id.icon_like_left)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize - 1)
                }
                helper.getViewOrNull<AppCompatTextView>(R.id.tv_like_left)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize - 0.5f)
                }

                helper.getViewOrNull<IconView>(R.id.icon_collect)?.run {
                    setTextSize(GlobalApp.appSetting.statusTextSize - 1)
                }
            }
            12 -> applyContainerStyle(helper)
            13 -> {
                // The avatar view may be missing, but simpleUser is still force-unwrapped whenever
                // it is present.
                helper.getViewOrNull<AvatarView>(R.id.iv_avatar)?.bindAvatarImmediately(status.simpleUser!!)
            }
            17 -> {
                helper.setText(R.id.tv_name, status.firstText)
                helper.setText(R.id.tv_screen_name, status.secondText)
            }
            19 -> {
                // Repaints colours with the same category split as the full convert, but for
                // non-zero categories it does not rebind any text. Because there is no separate
                // case for it here, category 24 takes the non-zero branch.
                applyContainerStyle(helper)
                if (status.category == 1) {
                    applyContentStyle(helper)
                    helper.getView<AppCompatTextView>(R.id.tv_text).bindEllipsizableContent(status.content)
                } else if (status.category != 0) {
                    applyHeaderColors(helper)
                    applyTextColors(helper)
                    applyTitleColors(helper)
                    applyActionColors(helper, status)
                }
            }
            20 -> {
                // Only categories 8 and 9 hold a player. Code 20 only updates the play type, while
                // code 21 rebuilds the whole source through setupVideoPlayer.
                if (status.category == 8 || status.category == 9) {
                    helper.getViewOrNull<CustomJzvd>(R.id.video_player)?.run { setPlayType(GlobalApp.appSetting.videoLoadMode) }
                }
            }
            21 -> {
                if (status.category == 8 || status.category == 9) {
                    helper.getViewOrNull<CustomJzvd>(R.id.video_player)?.let { setupVideoPlayer(it, status) }
                }
            }
        }
        // Runs after every non-empty payload, whether or not a code above matched, so subclasses
        // handle their own codes there and can also add to the ones above.
        convertPayloads(helper, data, payloads)
    }

    /**
     * Every view is looked up with getViewOrNull, so the same method serves layouts that lack some
     * of these views. Colours come from theme attributes at bind time, so a theme change shows up
     * on the next bind.
     */
    fun applyTextColors(holder: BaseViewHolder) {
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_name)?.run {
            setTextColor(getColorByAttrRes(2130904454))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_screen_name)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_update_time)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_via)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_status_type)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.icon_more)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        // Gives the more icon an oval background. The first colour is the pressed fill and the
        // second the unpressed fill, the same pair used by the action slots.
        holder.getViewOrNull<IconView>(R.id.icon_more)?.run {
            background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    getColorByAttrRes(2130903209),
                    getColorByAttrRes(2130903632)
                )
                .build()
        }
    }

    /**
     * Colours the picture-count icon and text, and gives the content image a background colour
     * that shows behind the image while it loads.
     */
    fun applyImageColors(helper: BaseViewHolder, item: Status) {
        helper.getViewOrNull<IconView>(R.id.icon_pic)?.run {
            setTextColor(getColorByAttrRes(cn.jzvd.R.attr.colorPrimary))
        }
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_pic_count)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }
        helper.getViewOrNull<AppCompatImageView>(R.id.iv_content_image)?.run {
            setBackgroundColor(getColorByAttrRes(2130903632))
        }
    }

    /**
     * statusBackgroundLayout 0 gives the text box a 6dp rounded fill with 10dp side margins.
     * Layout 1 gives a square fill with no margins. Any other value leaves the box's background
     * and margins as they were.
     */
    fun applyContentStyle(holder: BaseViewHolder) {
        when (GlobalApp.appSetting.statusBackgroundLayout) {
            0 -> {
                holder.getViewOrNull<LinearLayoutCompat>(R.id.ll_text_container)?.run {
                    background = DrawableCreator.Builder()
                        .setCornersRadius(6f.dp2px()) // 圆角
                        .setSolidColor(getColorByAttrRes(2130903207))
                        .build()
                    setMargins(10.dp, 0, 10.dp, 0)
                }
            }
            1 -> {
                holder.getViewOrNull<LinearLayoutCompat>(R.id.ll_text_container)?.run {
                    background = DrawableCreator.Builder()
                        .setSolidColor(getColorByAttrRes(2130903207))
                        .build()
                    setMargins(0, 0, 0, 0)
                }
            }
        }

        // Applies the same size and line-spacing formula as the full bind, so a category 1 row
        // matches the other rows.
        holder.getViewOrNull<StatusView>(R.id.tv_text)?.run {
            setTextSize(GlobalApp.appSetting.statusTextSize)
            setLineSpacing(1f, GlobalApp.appSetting.statusLineSpacingExtra / 10f + 1.1f) // 行间距
        }
        holder.getViewOrNull<StatusView>(R.id.tv_text)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }
        // 分割线
        holder.getViewOrNull<View>(R.id.divider)?.run {
            setBackgroundColor(getColorByAttrRes(2130903720))
        }
        // The label gets a pressed-state background, so it shows feedback when touched.
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_label)?.run {
            setTextColor(getColorByAttrRes(2130904449))

            background = DrawableCreator.Builder()
                .setPressedSolidColor(
                    getColorByAttrRes(2130903208),
                    getColorByAttrRes(2130903632)
                )
                .build()
        }
    }

    /**
     * Paints the body text, the title and the title icon with one theme colour; views absent from
     * the row are skipped.
     */
    fun applyTitleColors(holder: BaseViewHolder) {
        holder.getViewOrNull<StatusView>(R.id.status_content)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }
        holder.getViewOrNull<StatusView>(R.id.tv_title)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }
        holder.getViewOrNull<IconView>(R.id.icon_title)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }
    }

    /**
     * Category 18 and category 19 give the PK vote container different backgrounds; any other
     * category leaves that background unchanged. The progress bar's drawable is reset from a
     * resource on every call.
     */
    fun applyStatusColors(holder: BaseViewHolder, status: Status) {
        when (status.category) {
            18 -> {
                holder.getViewOrNull<ConstraintLayout>(R.id.parent_view_pk_vote)?.run {
                    setBackgroundColor(getColorByAttrRes(2130904263))
                }
            }
            19 -> {
                holder.getViewOrNull<ConstraintLayout>(R.id.parent_view_pk_vote)?.run {
                    setBackgroundColor(getColorByAttrRes(2130903207))
                }
            }
        }

        holder.getViewOrNull<AppCompatTextView>(R.id.all_vote)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }

        holder.getViewOrNull<PkVoteProgress>(R.id.progressbar)?.run {
            progressDrawable = context.drawableRes(2131165278)
        }

        holder.getViewOrNull<AppCompatImageView>(R.id.progress_bar_image_0)?.run {
            setBackgroundColor(getColorByAttrRes(2130903219))
        }
        holder.getViewOrNull<AppCompatImageView>(R.id.progress_bar_image_1)?.run {
            setBackgroundColor(getColorByAttrRes(2130903219))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_part_info)?.run { setTextColor(getColorByAttrRes(2130904448)) }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_vote_tips)?.run { setTextColor(getColorByAttrRes(2130904448)) }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_vote_creator)?.run { setTextColor(getColorByAttrRes(2130904448)) }
    }

    /**
     * isRepost picks a different pressed and unpressed colour pair, so a card nested in a repost
     * gets a different background from a card on the row itself.
     */
    fun applyPageCardColors(helper: BaseViewHolder, item: Status, isRepost: Boolean) {
        helper.getViewOrNull<ConstraintLayout>(R.id.cl_page_card)?.run {
            background = if (isRepost) {
                DrawableCreator.Builder()
                    .setPressedSolidColor(
                        getColorByAttrRes(2130903209),
                        getColorByAttrRes(2130903207)
                    )
                    .build()
            } else {
                DrawableCreator.Builder()
                    .setPressedSolidColor(
                        getColorByAttrRes(2130904264),
                        getColorByAttrRes(2130904263)
                    )
                    .build()
            }
        }
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_card_title)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }
        helper.getViewOrNull<AppCompatTextView>(R.id.tv_card_subtitle)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
    }

    /**
     * DETAIL_STYLE always gets a ripple background and never touches margins. Other styles follow
     * statusBackgroundLayout: layout 0 gives a drawable with 10dp side margins, and layout 1 gives
     * a ripple with margins set back to zero. Setting both margin cases clears margins left on a
     * recycled view.
     */
    fun applyContainerStyle(holder: BaseViewHolder) {
        // 文本内容区域
        if (displayStyle == DisplayStyle.DETAIL_STYLE) {
            holder.getViewOrNull<LinearLayoutCompat>(R.id.content_container)?.run {
                CommonHelpers.setRippleBackground(this, 2130903209, DrawableCreator.Builder()
                    .setUnPressedDrawable(ColorDrawable(getColorByAttrRes(2130903207)))
                    .setPressedDrawable(ColorDrawable(getColorByAttrRes(2130903209))), true)
            }
        } else {
            when (GlobalApp.appSetting.statusBackgroundLayout) {
                0 -> {
                    holder.getViewOrNull<LinearLayoutCompat>(R.id.content_container)?.run {
                        background = context.drawableRes(2131165473)
                        setMargins(10.dp, 0, 10.dp, 0)
                    }
                }
                1 -> {
                    holder.getViewOrNull<LinearLayoutCompat>(R.id.content_container)?.run {
                        CommonHelpers.setRippleBackground(this, 2130903209, DrawableCreator.Builder()
                            .setUnPressedDrawable(ColorDrawable(getColorByAttrRes(2130903207)))
                            .setPressedDrawable(ColorDrawable(getColorByAttrRes(2130903209))), true)
                        setMargins(0, 0, 0, 0)
                    }
                }
            }
        }
    }

    // 动作栏
    fun applyActionColors(holder: BaseViewHolder, status: Status) {
        // Each action slot gets the same ripple background. The like colours follow isLiked and
        // the collect colour follows isCollected, so this must be called again after either flag
        // changes.
        holder.getViewOrNull<LinearLayoutCompat>(R.id.ll_repost_action)?.run {
            CommonHelpers.setRippleBackground(this, 2130903209, DrawableCreator.Builder()
                .setPressedSolidColor(
                    getColorByAttrRes(2130903209),
                    getColorByAttrRes(2130903632)
                ), true)
        }
        holder.getViewOrNull<IconView>(R.id.icon_share_left)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_share_left)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<LinearLayoutCompat>(R.id.ll_comment_action)?.run {
            CommonHelpers.setRippleBackground(this, 2130903209, DrawableCreator.Builder()
                .setPressedSolidColor(
                    getColorByAttrRes(2130903209),
                    getColorByAttrRes(2130903632)
                ), true)
        }
        holder.getViewOrNull<IconView>(R.id.icon_reply_left)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_reply_left)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<LinearLayoutCompat>(R.id.ll_like_action)?.run {
            CommonHelpers.setRippleBackground(this, 2130903209, DrawableCreator.Builder()
                .setPressedSolidColor(
                    getColorByAttrRes(2130903209),
                    getColorByAttrRes(2130903632)
                ), true)
        }
        // Uses the same two colours as bindCountLabels, so a full bind and a code 6 payload paint
        // the like slot alike.
        val isLiked = status.isLiked
        if (isLiked) {
            holder.getViewOrNull<IconView>(R.id.icon_like_left)?.run {
                setTextColor(getColorByAttrRes(2130903633))
            }
            holder.getViewOrNull<AppCompatTextView>(R.id.tv_like_left)?.run {
                setTextColor(getColorByAttrRes(2130903633))
            }
        } else {
            holder.getViewOrNull<IconView>(R.id.icon_like_left)?.run {
                setTextColor(getColorByAttrRes(2130904455))
            }
            holder.getViewOrNull<AppCompatTextView>(R.id.tv_like_left)?.run {
                setTextColor(getColorByAttrRes(2130904455))
            }
        }

        holder.getViewOrNull<LinearLayoutCompat>(R.id.ll_visitor)?.run {
            CommonHelpers.setRippleBackground(this, 2130903209, DrawableCreator.Builder()
                .setPressedSolidColor(
                    getColorByAttrRes(2130903209),
                    getColorByAttrRes(2130903632)
                ), true)
        }
        holder.getViewOrNull<IconView>(R.id.icon_visitor)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_visitor)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }

        // The collect icon gets its ripple straight from DrawableCreator rather than through
        // setRippleBackground, and its colour follows the same rule as setFollowState.
        holder.getViewOrNull<IconView>(R.id.icon_collect)?.run {
            background = DrawableCreator.Builder()
                .setPressedSolidColor(
                    getColorByAttrRes(2130903209),
                    getColorByAttrRes(2130903632)
                )
                .setRipple(true, getColorByAttrRes(2130903209))
                .build()

            setTextColor(
                if (status.isCollected) {
                    getColorByAttrRes(2130904346)
                } else {
                    getColorByAttrRes(2130904455)
                }
            )
        }
    }

    /**
     * Paints the label icon, the label text and the top divider; applyDetailLabel calls this
     * before filling the label.
     */
    fun applyHeaderColors(holder: BaseViewHolder) {
        holder.getViewOrNull<IconView>(R.id.icon_label)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }

        holder.getViewOrNull<AppCompatTextView>(R.id.tv_status_label)?.run {
            setTextColor(getColorByAttrRes(2130904449))
        }

        holder.getViewOrNull<View>(R.id.divider_top)?.run {
            setBackgroundColor(getColorByAttrRes(2130903720))
        }
    }

    // 收藏按钮
    fun setFollowState(holder: BaseViewHolder, isCollected: Boolean) {
        // Both the colour and the glyph text flip with isCollected, so payload 1 fully redraws the
        // collect icon from the flag alone.
        if (isCollected) {
            holder.getViewOrNull<IconView>(R.id.icon_collect)?.run {
                setTextColor(getColorByAttrRes(2130904346))
                text = getString(2131755505)
            }
        } else {
            holder.getViewOrNull<IconView>(R.id.icon_collect)?.run {
                setTextColor(getColorByAttrRes(2130904455))
                text = getString(2131755504)
            }
        }
    }

    // 内容区域
    open fun bindImageLayout(holder: BaseViewHolder, status: Status, isRepost: Boolean) {
        applyImageColors(holder, status)
        // pictureMode 0 always shows the image, and 1 shows only a count of 1 instead. Mode 2
        // shows the image only on Wi-Fi and falls back to the count otherwise. Other values
        // leave both views as they were.
        when (GlobalApp.appSetting.statusPicPreview) {
            0 -> {
                holder.setGone(R.id.rl_image, false)
                holder.setGone(R.id.ll_pic_count, true)
                bindSingleImage(holder, status, isRepost)
            }
            1 -> {
                // The count is the literal "1" because this layout binds only one image, the first
                // in the list, as bindSingleImage shows.
                holder.setText(R.id.tv_pic_count, context.getString(2131755952, "1"))
                holder.setGone(R.id.rl_image, true)
                holder.setGone(R.id.ll_pic_count, false)
            }
            2 -> {
                // Wi-Fi is checked on each bind, so the same row can show an image or a count as
                // it scrolls back into view after the connection changes.
                if (context.isWifiConnected()) {
                    holder.setGone(R.id.rl_image, false)
                    holder.setGone(R.id.ll_pic_count, true)
                    bindSingleImage(holder, status, isRepost)
                } else {
                    holder.setText(R.id.tv_pic_count, context.getString(2131755952, "1"))
                    holder.setGone(R.id.rl_image, true)
                    holder.setGone(R.id.ll_pic_count, false)
                }
            }
        }
    }

    // 图片
    fun bindImageItem(holder: BaseViewHolder, status: Status, isRepost: Boolean) {
        // A repost reads the repost's cardEntity and any other status reads its own; the one it
        // uses must be non-null or this throws.
        applyPageCardColors(holder, status, isRepost)
        val entity = if (isRepost) {
            status.repostStatus!!.cardEntity!!
        } else {
            status.cardEntity!!
        }

        // pictureMode 1 fills the view with a solid colour instead of the card picture, and mode 2
        // does the same off Wi-Fi.
        when (GlobalApp.appSetting.statusPicPreview) {
            0 -> {
                loadEntityImage(holder, entity)
            }
            1 -> {
                holder.getViewOrNull<AppCompatImageView>(R.id.iv_image)?.let { view ->
                    view.context.imageLoader.asDrawable().load(
                        ColorDrawable(view.getColorByAttrRes(2130903827))
                    ).into(view)
                }
            }
            2 -> {
                if (context.isWifiConnected()) {
                    loadEntityImage(holder, entity)
                } else {
                    holder.getViewOrNull<AppCompatImageView>(R.id.iv_image)?.let { view ->
                        view.context.imageLoader.asDrawable().load(
                            ColorDrawable(view.getColorByAttrRes(2130903827))
                        ).into(view)
                    }
                }
            }
        }

        // Only an exactly empty secondaryDesc hides the subtitle; any other text, including
        // spaces, shows it.
        holder.setText(R.id.tv_card_title, entity.primaryDesc)
        if (entity.secondaryDesc == "") {
            holder.setGone(R.id.tv_card_subtitle, true)
        } else {
            holder.setText(R.id.tv_card_subtitle, entity.secondaryDesc)
            holder.setGone(R.id.tv_card_subtitle, false)
        }
    }

    // 视频
    fun bindVideo(holder: BaseViewHolder, status: Status) {
        // The player source is set before the cover loads, and the cover goes into the player's
        // own poster view.
        val videoInfo = status.resolvedMediaInfo
        val jzdPlayer = holder.getView<CustomJzvd>(R.id.video_player)

        setupVideoPlayer(jzdPlayer, status)

        val videoContainer = holder.getView<ConstraintLayout>(R.id.video_container)
        videoContainer.setBackgroundColor(videoContainer.getColorByAttrRes(2130903219))

        // The cover loads as a bitmap scaled with fitCenter, showing a solid theme colour until it
        // arrives.
        jzdPlayer.context.imageLoader.asBitmap()
            .fitCenter()
            .load(videoInfo.coverUrl)
            .placeholder(ColorDrawable(jzdPlayer.getColorByAttrRes(2130903632)))
            .into(jzdPlayer.posterImageView)
    }

    // PK 投票
    fun bindPkVote(holder: BaseViewHolder, status: Status) {
        // Category 18 uses the status's own vote and any other category uses the reposted one; the
        // chosen vote must be non-null. The vote needs at least two items, or voteList[1] throws
        // IndexOutOfBoundsException.
        applyStatusColors(holder, status)
        val vote = if (status.category == 18) {
            status.voteObject!!
        } else {
            status.repostStatus!!.voteObject!!
        }
        val voteItem0 = vote.voteList[0]
        val voteItem1 = vote.voteList[1]
        holder.setText(R.id.all_vote, vote.content)

        // pictureMode 1 loads no vote images, and mode 2 loads them only on Wi-Fi.
        when (GlobalApp.appSetting.statusPicPreview) {
            0 -> loadVoteImages(holder, voteItem0, voteItem1)
            2 -> {
                if (context.isWifiConnected()) {
                    loadVoteImages(holder, voteItem0, voteItem1)
                }
            }
        }
        holder.setText(R.id.progress_bar_text_0, voteItem0.content)
        holder.setText(R.id.progress_bar_text_1, voteItem1.content)
        holder.setText(R.id.tv_vote_creator, vote.creator)
        // State 0 fills the two side labels here. When parted, the chosen side gets a formatted
        // string around its partNum and the other side shows the raw partNum; for example, if item
        // 0 is selected, desc_0 is formatted and desc_1 shows item 1's partNum as is.
        // bindVoteSummary below covers state 1 and the part-info line for every state.
        if (vote.state == 0) {
            holder.setVisible(R.id.circle_progress_bar, false)
            if (vote.parted == 1) {
                if (voteItem0.selected == 1) {
                    holder.setText(R.id.progress_bar_desc_0, GlobalApp.appContext.resources.getString(2131755729, voteItem0.partNum))
                    holder.setText(R.id.progress_bar_desc_1, voteItem1.partNum)
                } else {
                    holder.setText(R.id.progress_bar_desc_0, voteItem0.partNum)
                    holder.setText(R.id.progress_bar_desc_1, GlobalApp.appContext.resources.getString(2131755730, voteItem1.partNum))
                }
            } else {
                holder.setText(R.id.progress_bar_desc_0, voteItem0.partNum)
                holder.setText(R.id.progress_bar_desc_1, voteItem1.partNum)
            }
            holder.getView<PkVoteProgress>(R.id.progressbar).setProgress(vote.voteProgress)
            holder.setVisible(R.id.rl_vote, true)
        }
        bindVoteSummary(holder, vote)
        // The listener is set again on every bind and replaces the previous one, so a recycled
        // view never acts on an earlier row's status.
        holder.getView<PkVoteProgress>(R.id.progressbar).setOnClickPkProgressListener(object : PkVoteProgress.OnProgressReleaseListener {
            override fun onRelease() {
                // the vote as the card holds it now: a vote's answer replaces the one bound here
                val vote = if (status.category == 18) status.voteObject!! else status.repostStatus!!.voteObject!!
                // Only ordinals 0 and 3 with state 1 open the confirm popup; any other combination
                // ignores the release. The selected index is found the same way as for payload 9
                // and throws if no item is selected.
                val ordinal = displayStyle.ordinal
                if ((ordinal == 0 || ordinal == 3) && vote.state == 1) {
                    // 已投选项的位置
                    val selectedIndex = vote.voteList.withIndex().firstOrNull { it.value.selected == 1 }!!.index
                    // The popup gets an empty title, a message, two button labels from string
                    // resources, and listeners that receive this provider, the status, the vote
                    // and the selected index.
                    XPopup.Builder(context).asCenterConfirm(
                        "",
                        getString(2131756024),
                        getString(2131755126),
                        getString(2131755196),
                        VoteConfirmListener(this@BaseStatusProvider, status, vote, selectedIndex),
                        VoteCancelListener
                    ).show()
                }
            }
        })
    }

    // 投票
    open fun bindVoteOptions(holder: BaseViewHolder, status: Status, isRepost: Boolean) {
        // setVoteObject must run before bindVoteView, because bindVoteView themes the VoteView's
        // children from the vote object the view already holds.
        val vote = status.resolvedVoteObject
        holder.setText(R.id.all_vote, vote.content)

        val voteView = holder.getView<VoteView>(R.id.vote_view)
        voteView.setVoteObject(vote)

        bindVoteView(holder, status, isRepost)

        // Only ordinals 0 and 3 act on a toggle. The row's data index is its layoutPosition minus
        // 1 when the adapter has a header; for example, position 5 with a header reads item 4. The
        // adapter item must be a Status, or the cast throws.
        voteView.setVoteListener(object : ToggleCallback {
            override fun onToggle(view: View, isChecked: Boolean): Boolean {
                val ordinal = displayStyle.ordinal
                if (ordinal == 0 || ordinal == 3) {
                    val i = holder.layoutPosition - if (getAdapter()!!.hasHeaderLayout()) 1 else 0
                    // Each option view's tag must hold its Int index in voteList, as both branches
                    // below depend on it.
                    val itemVoteIndex = view.tag as Int
                    val currentVote = (getAdapter()!!.getItem(i) as Status).resolvedVoteObject
                    // Checking an option asks for confirmation against the vote held by the
                    // adapter now. Unchecking skips the popup and queues a NetWorkTask for
                    // NetWorkService directly. That task carries the status id, the vote id, the
                    // option id, the option index and 1, all read from the vote captured at bind
                    // time.
                    if (isChecked) {
                        XPopup.Builder(context).asCenterConfirm(
                            "",
                            getString(2131756024),
                            getString(2131755126),
                            getString(2131755196),
                            VoteItemConfirmListener(this@BaseStatusProvider, currentVote),
                            VoteItemCancelListener
                        ).show()
                    } else {
                        val serviceContext = context
                        val intent = Intent(context, NetWorkService::class.java)
                        intent.putExtra("ON_ADD_NETWORK_TASK", NetWorkTask(
                            status.id.toString(),
                            NetWorkCategory.OPERATE_VOTE,
                            VoteTask(
                                vote.id,
                                vote.voteList[itemVoteIndex].id,
                                itemVoteIndex,
                                1
                            ))
                        )
                        serviceContext.startService(intent)
                    }
                }
                // Returns true in every case, including the ordinals that do nothing.
                return true
            }
        })

        holder.setText(R.id.tv_vote_creator, vote.creator)

        val partStr = if (vote.state == 0) {
            GlobalApp.appContext.resources.getString(2131755999, vote.partInfo.formatCount(1))
        } else {
            GlobalApp.appContext.resources.getString(2131755998, vote.partInfo.formatCount(1), vote.expireTime)
        }
        holder.setText(R.id.tv_part_info, partStr)
    }

    /**
     * A repost reads the repost's cardEntity and any other status reads its own; the one it uses
     * must be non-null.
     */
    fun bindCardInfo(holder: BaseViewHolder, status: Status, isRepost: Boolean) {
        val entity = if (isRepost) {
            status.repostStatus!!.cardEntity!!
        } else {
            status.cardEntity!!
        }

        applyCardColors(holder, status, isRepost)

        // The cover loads in pictureMode 0, and in mode 2 only on Wi-Fi; mode 1 loads none.
        when (GlobalApp.appSetting.statusPicPreview) {
            0 -> {
                loadCoverImage(holder, entity)
            }
            2 -> {
                if (context.isWifiConnected()) {
                    loadCoverImage(holder, entity)
                }
            }
        }
        // An empty typeIcon hides the type row and an empty author hides the author row, but the
        // text is still set on each, so it appears as soon as the row is shown.
        holder.setGone(R.id.ll_card_type, entity.typeIcon == "")
        holder.setGone(R.id.ll_card_author, entity.author == "")
        holder.setText(R.id.card_type_icon, entity.typeIcon)
        holder.setText(R.id.card_type_icon_desc, entity.typeIconDesc)
        holder.setText(R.id.card_author, entity.author)
        // The description box is hidden only when both texts are empty. Otherwise the source line
        // and the content line are each hidden or shown on their own.
        if (entity.primaryDesc == "" && entity.secondaryDesc == "") {
            holder.setGone(R.id.rl_card_desc, true)
        } else {
            if (entity.primaryDesc == "") {
                holder.setGone(R.id.tv_source, true)
            } else {
                holder.setText(R.id.tv_source, entity.primaryDesc)
                holder.setGone(R.id.tv_source, false)
            }
            if (entity.secondaryDesc == "") {
                holder.setGone(R.id.tv_content, true)
            } else {
                holder.setText(R.id.tv_content, entity.secondaryDesc)
                holder.setGone(R.id.tv_content, false)
            }
        }
    }

    /**
     * Nothing is requested when the cover view is missing or the URL is empty.
     */
    fun loadCoverImage(holder: BaseViewHolder, entity: CardEntity) {
        val coverView = holder.getViewOrNull<AppCompatImageView>(R.id.iv_card_cover_1)

        if (coverView != null && entity.picUrl.isNotEmpty()) {
            coverView.context.imageLoader.load(entity.picUrl)
                .centerCrop()
                .into(coverView)
        }
    }

    // 仅加载一张
    fun bindSingleImage(holder: BaseViewHolder, status: Status, isRepost: Boolean) {
        // Always binds the first image, so the image list in use must be non-null and non-empty.
        // The view's params must be RelativeLayout.LayoutParams, and the image's width and height
        // are assigned to them unchanged.
        val img = if (isRepost) status.repostStatus!!.imageList!![0] else status.imageList!![0]
        val iv = holder.getViewOrNull<AppCompatImageView>(R.id.iv_content_image)

        iv?.run {
            val params = layoutParams as RelativeLayout.LayoutParams
            params.width = img.width
            params.height = img.height
            layoutParams = params

            context.imageLoader.asBitmap().load(img.suitableUrl)
                .placeholder(ColorDrawable(getColorByAttrRes(2130903632)))
                .into(this)
        }
    }

    // 投票图片
    fun loadVoteImages(holder: BaseViewHolder, voteItem0: VoteItem, voteItem1: VoteItem) {
        // Each side is loaded only if its image view exists, and each image is centre-cropped.
        val imageView0 = holder.getViewOrNull<AppCompatImageView>(R.id.progress_bar_image_0)
        imageView0?.let { iv ->
            iv.context.imageLoader.load(voteItem0.pic)
                .centerCrop()
                .into(iv)
        }
        val imageView1 = holder.getViewOrNull<AppCompatImageView>(R.id.progress_bar_image_1)
        imageView1?.let { iv ->
            iv.context.imageLoader.load(voteItem1.pic)
                .centerCrop()
                .into(iv)
        }
    }

    /**
     * An empty URL gets a solid theme colour instead of a request, and a failed load falls back to
     * the same colour through error().
     */
    fun loadEntityImage(holder: BaseViewHolder, entity: CardEntity) {
        val imageView = holder.getViewOrNull<AppCompatImageView>(R.id.iv_image)
        imageView?.let { view ->
            if (entity.picUrl.isNotEmpty()) {
                view.context.imageLoader.load(entity.picUrl)
                    .error(ColorDrawable(view.getColorByAttrRes(2130903827)))
                    .into(view)
            } else {
                view.context.imageLoader.asDrawable().load(
                    ColorDrawable(view.getColorByAttrRes(2130903827))
                ).into(view)
            }
        }
    }

    /**
     * isRepost chooses the description box's colour pair the same way applyPageCardColors chooses
     * the page card's, then the source and content texts get their own colours.
     */
    fun applyCardColors(holder: BaseViewHolder, status: Status, isRepost: Boolean) {
        holder.getViewOrNull<LinearLayoutCompat>(R.id.rl_card_desc)?.run {
            background = if (isRepost) {
                DrawableCreator.Builder()
                    .setPressedSolidColor(
                        getColorByAttrRes(2130903209),
                        getColorByAttrRes(2130903207)
                    )
                    .build()
            } else {
                DrawableCreator.Builder()
                    .setPressedSolidColor(
                        getColorByAttrRes(2130904264),
                        getColorByAttrRes(2130904263)
                    )
                    .build()
            }
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_source)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }

        holder.getViewOrNull<AppCompatTextView>(R.id.tv_content)?.run {
            setTextColor(getColorByAttrRes(2130904448))
        }
    }

    /**
     * The vote background is chosen by isRepost. Then each vote item themes the VoteView child at
     * the same index, so the view must hold one VoteSubView per item, or getChildAt returns null
     * and the cast fails.
     */
    fun bindVoteView(holder: BaseViewHolder, status: Status, isRepost: Boolean) {
        if (isRepost) {
            val parentView = holder.getView<ConstraintLayout>(R.id.parent_view_vote)
            parentView.setBackgroundColor(parentView.getColorByAttrRes(2130903207))
        } else if (!isRepost) {
            val parentView = holder.getView<ConstraintLayout>(R.id.parent_view_vote)
            parentView.setBackgroundColor(parentView.getColorByAttrRes(2130904263))
        }

        holder.getViewOrNull<AppCompatTextView>(R.id.all_vote)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_part_info)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_vote_tips)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }
        holder.getViewOrNull<AppCompatTextView>(R.id.tv_vote_creator)?.run {
            setTextColor(getColorByAttrRes(2130904455))
        }

        holder.getViewOrNull<VoteView>(R.id.vote_view)?.run {
            mVoteObject.voteList.forEachIndexed { index, item ->
                val view = getChildAt(index) as VoteSubView
                // Each child is told whether the vote is in state 0, whether the user took part,
                // and whether this item is the selected one.
                view.applyTheme(mVoteObject.state == 0, mVoteObject.parted == 1, item.selected == 1)
            }
        }
    }

    /**
     * Needs at least two items. In state 1 with parted 1, it shows the result bar and hides the
     * circle. In state 1 without participation, it hides the bar and shows the circle. State 0
     * leaves both as they were and only rewrites the part-info line.
     */
    open fun bindVoteSummary(holder: BaseViewHolder, vote: VoteObject) {
        val voteItem0 = vote.voteList[0]
        val voteItem1 = vote.voteList[1]
        if (vote.state == 1) {
            if (vote.parted == 1) {
                holder.setVisible(R.id.circle_progress_bar, false)
                if (voteItem0.selected == 1) {
                    holder.setText(R.id.progress_bar_desc_0, GlobalApp.appContext.resources.getString(2131755729, voteItem0.partNum))
                    holder.setText(R.id.progress_bar_desc_1, voteItem1.partNum)
                } else {
                    holder.setText(R.id.progress_bar_desc_0, voteItem0.partNum)
                    holder.setText(R.id.progress_bar_desc_1, GlobalApp.appContext.resources.getString(2131755730, voteItem1.partNum))
                }
                holder.getView<PkVoteProgress>(R.id.progressbar).setProgress(vote.voteProgress)
                holder.setVisible(R.id.rl_vote, true)
            } else {
                holder.setVisible(R.id.rl_vote, false)
                holder.setVisible(R.id.circle_progress_bar, true)
            }
        }

        val partStr = if (vote.state == 0) {
            GlobalApp.appContext.resources.getString(2131755999, vote.partInfo.formatCount(1))
        } else {
            GlobalApp.appContext.resources.getString(2131755998, vote.partInfo.formatCount(1), vote.expireTime)
        }
        holder.setText(R.id.tv_part_info, partStr)
    }

    /**
     * The icon's glyph text and colour both switch on isLiked, and the colours match
     * applyActionColors. The count label is set as given, with no formatting.
     */
    fun bindCountLabels(holder: BaseViewHolder, isLiked: Boolean, countLabel: String) {
        holder.setText(R.id.tv_like_left, countLabel)

        if (isLiked) {
            holder.setText(R.id.icon_like_left, 2131755454)

            holder.getViewOrNull<IconView>(R.id.icon_like_left)?.run {
                setTextColor(getColorByAttrRes(2130903633))
            }
            holder.getViewOrNull<AppCompatTextView>(R.id.tv_like_left)?.run {
                setTextColor(getColorByAttrRes(2130903633))
            }
        } else {
            holder.setText(R.id.icon_like_left, 2131755453)

            holder.getViewOrNull<IconView>(R.id.icon_like_left)?.run {
                setTextColor(getColorByAttrRes(2130904455))
            }
            holder.getViewOrNull<AppCompatTextView>(R.id.tv_like_left)?.run {
                setTextColor(getColorByAttrRes(2130904455))
            }
        }
    }

    /**
     * When labelType is 0 and the status belongs to another user, the label shows statusLabel's
     * name. Its icon is chosen by matching that name against five strings, and a name that matches
     * none gets an empty icon. In every other case, labelType maps to a fixed pair of icon and
     * name.
     */
    fun applyDetailLabel(holder: BaseViewHolder, status: Status) {
        applyHeaderColors(holder)
        if (status.labelType == 0) {
            if (status.simpleUser!!.id != CommonHelpers.getAccountUserId()) {
                val label = status.statusLabel
                var labelIcon = ""
                // A missing label or one with an empty name hides the label row and stops here.
                if (label == null || status.statusLabel!!.name == "") {
                    holder.setGone(R.id.ll_status_label, true)
                    return
                }
                val labelName = status.statusLabel!!.name
                if (labelName == getString(2131755752)) {
                    labelIcon = getString(2131755482)
                } else if (labelName == getString(2131755993)) {
                    labelIcon = getString(2131755458)
                } else if (labelName == getString(2131755355)) {
                    labelIcon = getString(2131755442)
                } else if (labelName == getString(2131755991)) {
                    labelIcon = getString(2131755434)
                } else if (labelName == getString(2131755731)) {
                    labelIcon = getString(2131755510)
                }
                holder.setText(R.id.icon_label, labelIcon)
                holder.setText(R.id.tv_status_label, status.statusLabel!!.name)
                holder.setGone(R.id.ll_status_label, false)
                return
            }
        }
        // Reached for the user's own statuses with labelType 0, and for every other labelType.
        when (status.labelType) {
            0 -> {
                holder.setText(R.id.icon_label, getString(2131755482))
                holder.setText(R.id.tv_status_label, getString(2131755752))
            }
            1 -> {
                holder.setText(R.id.icon_label, getString(2131755458))
                holder.setText(R.id.tv_status_label, getString(2131755993))
            }
            6 -> {
                holder.setText(R.id.icon_label, getString(2131755442))
                holder.setText(R.id.tv_status_label, getString(2131755355))
            }
            10 -> {
                holder.setText(R.id.icon_label, getString(2131755434))
                holder.setText(R.id.tv_status_label, getString(2131755991))
            }
        }
        holder.setGone(R.id.ll_status_label, false)
    }

    /**
     * A Draft maps to its status.target, and a SearchCompositeResult's status must be non-null.
     * Any other item type throws a plain Exception.
     */
    fun T.toStatus(): Status = when (this) {
        is Status -> this
        is SearchCompositeResult -> this.status!!
        is Draft -> this.status.target
        else -> throw Exception()
    }

    /**
     * As a member extension, T.toStatus() has the same JVM signature as toStatus(item: T);
     * renaming this one to statusOf for the JVM lets both exist.
     */
    @JvmName("statusOf")
    fun toStatus(item: T): Status = item.toStatus()

    /**
     * The item type this provider registers for; subclasses give their own.
     */
    open fun viewType(): Int = 0

    /** The grid spans a row of this provider takes; 0 leaves it to the layout manager. */
    open fun spanSize(): Int = 0

    /** A dimension resource in dp, for builders that take a size with TypedValue.COMPLEX_UNIT_DIP. */
    protected fun dimen(id: Int): Int =
        (context.resources.getDimension(id) / context.resources.displayMetrics.density).toInt()

    /**
     * Partial update after the base one: called at the end of convert with payloads.
     */
    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>) {
    }

    // 视频播放器通用配置
    fun setupVideoPlayer(jzvd: CustomJzvd, status: Status) {
        // Without a list of qualities, the player gets a single URL: the first video's play URL if
        // there is one, else primaryUrl.
        val videoInfo = status.resolvedMediaInfo
        val videoList = status.resolvedVideoInfo

        if (videoList == null) {
            val realUrl = status.videoInfo?.get(0)?.playInfo?.url ?: videoInfo.primaryUrl

            jzvd.setUp(
                realUrl, "",
                0,
                JZMediaIjk::class.java,
                FloatVideoAdapter(JZDataSource(realUrl, ""))
            )
        } else {
            // Keys join qualityDesc and qualityLabel with a space. A repeated key overwrites the
            // earlier URL but keeps the earlier position, because LinkedHashMap keeps the first
            // insertion order.
            val videoMap = LinkedHashMap<String?, Any?>()
            videoList.forEach {
                val desc = "${it.playInfo.qualityDesc} ${it.playInfo.qualityLabel}"
                // Every play URL in the list must be non-null, or this throws.
                videoMap[desc] = it.playInfo.url!!
            }
            // 按清晰度设置选择默认播放的序号
            var securityValue = 0
            // With fewer than two entries, index 0 is used. Otherwise videoPrimaryResolution 1
            // picks index 0, 2 picks the last entry, and any other value picks the one before
            // last; with four entries, 2 gives 3 and 3 gives 2.
            if (videoMap.size >= 2) {
                val quality = GlobalApp.appSetting.videoPrimaryResolution
                if (quality != 1) {
                    securityValue = if (quality != 2) videoMap.size - 2 else videoMap.size - 1
                }
            }

            // A "vertical" orientation passes 1 and anything else, including null, passes 6.
            val videoPhoneType = if (videoInfo.videoOrientation == "vertical") 1 else 6

            val dataSource = CustomJzvd.dataSource(videoMap, securityValue, videoPhoneType)
            jzvd.setUp(
                dataSource,
                0,
                JZMediaIjk::class.java,
                false,
                FloatVideoAdapter(dataSource)
            )
        }

        // Both branches reach these calls after setUp, so the play type and extra info are applied
        // to the newly set source.
        jzvd.setPlayType(GlobalApp.appSetting.videoLoadMode)
        jzvd.setMoreInfo(videoInfo.onlineUserStr, videoInfo.formatDuration)
    }

    /**
     * Call this once per inflated row layout. ViewStub.inflate() replaces the stub with the
     * inflated view, so a second call on the same layout finds no view_stub.
     */
    fun inflateViewStub(layout: View, @LayoutRes resId: Int) {
        val viewStub = layout.findViewById<ViewStub>(R.id.view_stub)
        viewStub.layoutResource = resId
        viewStub.inflate()
    }
}
