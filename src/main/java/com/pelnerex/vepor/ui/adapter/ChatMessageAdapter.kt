/*
 * Renders a chat conversation in a RecyclerView, choosing a layout for each message from
 * ChatMessage.type and filling it in convert. onCreateDefViewHolder inflates a container and, for
 * every type except 201, puts a type-specific body into its ViewStub once. convert then binds the
 * avatar, the send status, a per-type body width, an optional relative timestamp and the body
 * content. For forwarded posts it hands off to bindTextCard, bindQuoteCard and bindVideoCard.
 * Image grids use nested TimeLineImageAdapter instances whose clicks return through onItemClick to
 * onImagesClick, and the payload overload of convert redraws only the send status.
 */
package com.pelnerex.vepor.ui.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.helper.ChatImageClickListener
import app.adapter.helper.ChatImageTapListener
import app.adapter.helper.ChatImageTarget
import com.fondesa.recyclerviewdivider.dividerBuilder
import app.util.ViewUtils
import cn.jzvd.JZDataSource
import cn.jzvd.JZMediaIjk
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.daasuu.bl.BubbleLayout
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.mvp.bean.message.DMStatusInfo
import com.pelnerex.vepor.view.statusView.StatusView
import com.pelnerex.vepor.view.videoplayer.CustomJzvd
import com.pelnerex.vepor.view.videoplayer.FloatVideoAdapter
import com.noober.background.drawable.DrawableCreator
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * An item whose type is not accepted in onCreateDefViewHolder makes holder creation throw.
 * onImagesClick receives the tapped view, the image URL list and the tapped index from nested
 * image grids. When it is null, those taps do nothing.
 */
class ChatMessageAdapter(
    val onTextAction: ((view: View, text: String) -> Unit)? = null,
    private val onImagesClick: ((view: View, picUrlList: List<String>, position: Int) -> Unit)? = null
) : BaseDelegateMultiAdapter<ChatMessage, BaseViewHolder>(), OnItemClickListener {
    /**
     * The view type is the message's own type field, with no mapping in between, so each value
     * stored there must be one that onCreateDefViewHolder accepts.
     */
    class ChatMessageTypeDelegate : BaseMultiTypeDelegate<ChatMessage>() {
        override fun getItemType(data: List<ChatMessage>, position: Int): Int {
            return data[position].type
        }
    }

    /**
     * BaseDelegateMultiAdapter resolves item view types through this delegate, so it is installed
     * at construction, before any holder is created.
     */
    init {
        setMultiTypeDelegate(ChatMessageTypeDelegate())
    }

    /**
     * Types 1–6 use the plain container and 801–806 use the user container. Both kinds get a body
     * that is chosen in pairs (1/801, 2/802 and so on) and inflated into vs_message_body. Type 201
     * uses the text-action container with no body, and any other type throws RuntimeException.
     */
    @SuppressLint("ResourceType")
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The range 201..201 matches only the single value 201.
        val layout = when (viewType) {
            in 1..6 -> R.layout.item_chat_message_container
            in 201..201 -> R.layout.item_chat_message_text_action_container
            in 801..806 -> R.layout.item_chat_message_user_container
            else -> throw RuntimeException()
        }
        // A ViewStub inflates only once, and a holder is reused only for its own view type, so
        // inflating here fixes the body for the holder's life. convert can then look up body views
        // such as tv_content or iv_image directly.
        if (viewType != 201) {
            val view = LayoutInflater.from(context).inflate(layout, parent, false)
            val viewStub = view.findViewById<ViewStub>(R.id.vs_message_body)
            // Example: viewType 802 gets the user container from the first when and
            // item_chat_message_img here, which is the same body as type 2.
            val viewStubLayout = when (viewType) {
                in listOf(1, 801) -> R.layout.item_chat_message_text
                in listOf(2, 802) -> R.layout.item_chat_message_img
                in listOf(3, 803) -> R.layout.item_chat_message_notice
                in listOf(4, 804) -> R.layout.item_chat_message_dm_status_info
                in listOf(5, 805) -> R.layout.item_chat_message_dm_forward
                in listOf(6, 806) -> R.layout.item_chat_message_dm_page_info
                else -> throw RuntimeException()
            }
            viewStub.layoutResource = viewStubLayout
            viewStub.inflate()
            return createBaseViewHolder(view)
        }
        // Type 201 skips the stub, so its container must itself hold cl_root, bl_message_body and
        // tv_time, because convert looks those up for every type.
        val view = LayoutInflater.from(context).inflate(layout, parent, false)
        return createBaseViewHolder(view)
    }

    /**
     * Fills the link card of a forwarded post. With isQuote true it reads the card of
     * repostDMStatusInfo and uses the gray pressed/normal colors. Otherwise it reads the message's
     * own card and uses the card background colors. The chosen info and its cardEntity must both
     * be non-null, or the !! throws.
     */
    private fun bindTextCard(holder: BaseViewHolder, message: DMStatusInfo, isQuote: Boolean) {
        val cardEntity = if (isQuote) {
            message.repostDMStatusInfo!!.cardEntity!!
        } else {
            message.cardEntity!!
        }
        if (isQuote) {
            holder.getView<RelativeLayout>(R.id.ll_text_card).also {
                it.background = DrawableCreator.Builder()
                    .setPressedSolidColor(ViewUtils.getAttrColor(it, R.attr.vepor_gray_4), ViewUtils.getAttrColor(it, R.attr.vepor_gray_6))
                    .build()}
        } else {
            holder.getView<RelativeLayout>(R.id.ll_text_card).also {
                it.background = DrawableCreator.Builder()
                    .setPressedSolidColor(ViewUtils.getAttrColor(it, R.attr.vepor_card_bg_pressed), ViewUtils.getAttrColor(it, R.attr.vepor_card_bg))
                    .build()}
        }
        // The cover is loaded only for a non-empty picUrl. With an empty one, the image view is
        // not touched.
        if (cardEntity.picUrl.isNotEmpty()) {
            val imageView = holder.getView<ImageView>(R.id.iv_text_card)
            ViewUtils.glide(context).load(cardEntity.picUrl).centerCrop().into(imageView)
        }
        // The type-icon and author rows collapse when their text is empty. The three texts are
        // written whatever the visibility.
        holder.setGone(R.id.card_type_icon_wrap, cardEntity.typeIcon == "")
        holder.setGone(R.id.card_author_wrap, cardEntity.author == "")
        holder.setText(R.id.tv1, cardEntity.typeIcon)
        holder.setText(R.id.tv2, cardEntity.typeIconDesc)
        holder.setText(R.id.tv3, cardEntity.author)
        // The description block hides as a whole only when both descriptions are empty. Otherwise
        // each line is shown or hidden on its own. For example, an empty primaryDesc with a
        // non-empty secondaryDesc shows only tv_text_card_desc.
        when {
            cardEntity.primaryDesc == "" && cardEntity.secondaryDesc == "" -> {
                holder.setGone(R.id.ll_text_card_wrap, true)
            }
            else -> {
                holder.setGone(R.id.ll_text_card_wrap, false)
                if (cardEntity.primaryDesc == "") {
                    holder.setGone(R.id.tv_text_card_title, true)
                } else {
                    holder.setText(R.id.tv_text_card_title, cardEntity.primaryDesc)
                    holder.setGone(R.id.tv_text_card_title, false)
                }
                if (cardEntity.secondaryDesc == "") {
                    holder.setGone(R.id.tv_text_card_desc, true)
                } else {
                    holder.setText(R.id.tv_text_card_desc, cardEntity.secondaryDesc)
                    holder.setGone(R.id.tv_text_card_desc, false)
                }
            }
        }
    }

    /**
     * Maps msgStatus to the sending and failed labels: 301 hides both, 302 shows only "sending",
     * and 303 shows only "failed". Any other value leaves both labels as they were, which on a
     * recycled holder is the earlier message's state. Both convert overloads call this, so a
     * status change can be redrawn through the payload path alone.
     */
    private fun bindStatusIndicator(holder: BaseViewHolder, msgStatus: Int){
        when (msgStatus) {
            301 -> {
                //取消加载消息显示
                holder.setGone(R.id.tv_status_sending, true)
                holder.setGone(R.id.tv_status_failed, true)
            }
            302 -> {
                //显示发送中提示
                holder.setGone(R.id.tv_status_sending, false)
                holder.setGone(R.id.tv_status_failed, true)
            }
            303 -> {
                //显示消息发送失败提示
                holder.setGone(R.id.tv_status_sending, true)
                holder.setGone(R.id.tv_status_failed, false)
            }
        }
    }

    /**
     * Uses the same source choice and background rule as bindTextCard, here for the quote-style
     * card in ccdl_dm_quote.
     */
    private fun bindQuoteCard(holder: BaseViewHolder, message: DMStatusInfo, isQuote: Boolean) {
        val cardEntity = if (isQuote) {
            message.repostDMStatusInfo!!.cardEntity!!
        } else {
            message.cardEntity!!
        }
        if (isQuote) {
            holder.getView<ConstraintLayout>(R.id.ccdl_dm_quote).also {
                it.background = DrawableCreator.Builder()
                    .setPressedSolidColor(ViewUtils.getAttrColor(it, R.attr.vepor_gray_4), ViewUtils.getAttrColor(it, R.attr.vepor_gray_6))
                    .build()
            }
        } else {
            holder.getView<ConstraintLayout>(R.id.ccdl_dm_quote).also {
                it.background = DrawableCreator.Builder()
                    .setPressedSolidColor(ViewUtils.getAttrColor(it, R.attr.vepor_card_bg_pressed), ViewUtils.getAttrColor(it, R.attr.vepor_card_bg))
                    .build()
            }
        }
        // With a URL, the gray fill is Glide's error drawable if the load fails. Without a URL,
        // the fill is set directly, so in that case the view does not keep an earlier picture.
        if (cardEntity.picUrl.isNotEmpty()) {
            val imageView = holder.getView<AppCompatImageView>(R.id.iv_quote)
            ViewUtils.glide(imageView.context).load(cardEntity.picUrl).error(ColorDrawable(ViewUtils.getAttrColor(imageView, R.attr.vepor_gray_12)))
                .into(imageView)
        } else {
            val imageView = holder.getView<AppCompatImageView>(R.id.iv_quote)
            imageView.setImageDrawable(ColorDrawable(ViewUtils.getAttrColor(imageView, R.attr.vepor_gray_12)))
        }
        // The title is always set, even when it is empty. Only the description line hides on an
        // empty string.
        holder.setText(R.id.tv_quote_title, cardEntity.primaryDesc)
        if (cardEntity.secondaryDesc == "")
            holder.setGone(R.id.tv_quote_desc, true)
        else{
            holder.setText(R.id.tv_quote_desc, cardEntity.secondaryDesc)
            holder.setGone(R.id.tv_quote_desc, false)
        }
    }

    /**
     * Prepares the inline video player of a forwarded post. isEmbedDM picks repostDMStatusInfo
     * instead of the message itself, and the picked info's mediaInfo must be non-null. The player
     * is set up with primaryUrl, the JZMediaIjk engine and a FloatVideoAdapter wrapping a data
     * source for that same URL. The title and extra info are empty. The cover goes into the
     * player's poster view, fitted to center, with a gray placeholder while it loads.
     */
    private fun bindVideoCard(holder: BaseViewHolder, message: DMStatusInfo, isEmbedDM: Boolean) {
        val videoCardMessage = if (isEmbedDM) {
            message.repostDMStatusInfo!!
        } else {
            message
        }
        val mediaInfo = videoCardMessage.mediaInfo!!
        val view = holder.getView<CustomJzvd>(R.id.jzv_video_card)
        // The tag is written on every bind, since recycled players come through here again.
        view.setTag("chat_video")
        // This data source is used only by FloatVideoAdapter. setUp receives the URL separately.
        val jzDataSource = JZDataSource(mediaInfo.primaryUrl, "")
        view.setUp(
           mediaInfo.primaryUrl,
            "",
            0,
            JZMediaIjk::class.java,
            FloatVideoAdapter(jzDataSource)
        )
        view.setMoreInfo("","")
        ViewUtils.glide(view.context)
            .asBitmap()
            .fitCenter()
            .load(mediaInfo.coverUrl)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(view, R.attr.vepor_gray_15)))
            .into(view.posterImageView)
    }

    /**
     * Full bind, in a fixed order. First come the avatar and send status, which are skipped for
     * 201. Next, a ConstraintSet cloned from cl_root sets the body width and time-row height and
     * is applied. Last come the time text and the per-type body. applyTo runs in both timestamp
     * branches, so the width chosen by type always takes effect.
     */
    override fun convert(holder: BaseViewHolder, item: ChatMessage) {
        val chatMessage = item

        //不是标题时
        if (chatMessage.type != 201) {
            //写入用户头像
            ViewUtils.glide(context).load(chatMessage.sender.target.avatarLarge).circleCrop()
                .into(holder.getView(R.id.iv_dm_user_avatar))
            (holder.getView<AppCompatTextView>(R.id.tv_status_done).background as GradientDrawable).setColor(
                ViewUtils.getAttrColor(
                    holder.getView<AppCompatTextView>(
                        R.id.tv_status_done
                    ), R.attr.vepor_deep_main_1
                )
            )
            // Named arguments go to the same helper that the payload overload calls with status
            // updates.
            bindStatusIndicator(holder = holder, msgStatus = chatMessage.msgStatus)

        }

        //设置onBindViewHolder时动态设改变
        val constraintSet = ConstraintSet()
        //获取container
        val constraintLayout: ConstraintLayout = holder.getView(R.id.cl_root)
        // Cloning copies the layout's current constraints. Each bind therefore starts from
        // whatever the view holds now, including changes made by earlier binds of a recycled
        // holder.
        constraintSet.clone(constraintLayout)

        //按消息类型限制消息体宽度
        when(chatMessage.type){
            // Text, title and image bodies get the same settings, a wrap-content max and a 0.7
            // width percent. Types 1/201/801 and 2/802 are identical.
            1,201,801 ->{
                constraintSet.constrainMaxWidth(R.id.bl_message_body, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainPercentWidth(R.id.bl_message_body, 0.7F)
            }
            2,802 ->{
                constraintSet.constrainMaxWidth(R.id.bl_message_body, ConstraintSet.WRAP_CONTENT)
                constraintSet.constrainPercentWidth(R.id.bl_message_body, 0.7F)
            }
            // Notices differ in two ways: MATCH_CONSTRAINT as the max and a 0.5 width percent, so
            // their bubble is narrower than the others.
            3,803 ->{
                constraintSet.constrainMaxWidth(R.id.bl_message_body, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainPercentWidth(R.id.bl_message_body, 0.5F)
            }
            6,806 ->{
                constraintSet.constrainMaxWidth(R.id.bl_message_body, ConstraintSet.MATCH_CONSTRAINT)
                constraintSet.constrainPercentWidth(R.id.bl_message_body, 0.7F)
            }
            else ->{
                // Types not listed above (4, 5, 804, 805) get MATCH_CONSTRAINT_PERCENT as their
                // default height mode instead of a max width, plus the usual 0.7 width percent.
                constraintSet.constrainDefaultHeight(R.id.bl_message_body, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT)
                constraintSet.constrainPercentWidth(R.id.bl_message_body, 0.7F)
            }
        }
        //决定时间标识是否显示
        if(chatMessage.isShowCreatedAt) {
            // WRAP_CONTENT height shows the time row. The other branch collapses it with height 0
            // instead of changing its visibility.
            constraintSet.constrainHeight(R.id.tv_time, ConstraintSet.WRAP_CONTENT)
            constraintSet.applyTo(constraintLayout)
            //时间戳
            val createdAt = chatMessage.createdAt
            // This is an anonymous function rather than a lambda, so each return inside it ends
            // only this formatter, not convert. It yields "刚刚" for up to 60 seconds and "N分钟前" for
            // under an hour. It yields "今天 HH:mm" or "昨天 HH:mm" on matching calendar days, and a
            // yyyy/MM/dd date otherwise.
            val getCreateAtDateToText = fun(createdAt: Long): String {
                // On API 26 and up, java.time computes the date at a fixed offset. Older devices
                // use SimpleDateFormat in the device's default zone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val instant = Instant.ofEpochMilli(createdAt)
                    // Both the message time and the current time use the same fixed +8 hour
                    // offset, so day boundaries fall at that offset's midnight, whatever the
                    // device zone.
                    val date = instant.atZone(ZoneOffset.ofHours(8)).toLocalDateTime()

                    val currentMillis = Instant.now().toEpochMilli()
                    val currentInstant = Instant.ofEpochMilli(currentMillis)
                    val currentDate = currentInstant.atZone(ZoneOffset.ofHours(8)).toLocalDateTime()

                    // Computed before the try, so the catch can return it.
                    val defaultText = date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.ENGLISH))
                    return try {
                        // Elapsed whole seconds: 30 s ago gives 30 and therefore "刚刚". A createdAt
                        // in the future makes m negative, which fails both checks and falls
                        // through to the calendar comparison.
                        val m = (currentMillis - createdAt) / 1000
                        if (m in (0..60))
                            return "刚刚"
                        // Example: 150 000 ms ago gives m = 150 and 150 000 / 60 000 = 2, so the
                        // text is "2分钟前". The modulo by one hour leaves the value unchanged, since
                        // the elapsed time is under an hour.
                        if (m > 60 && (currentMillis - createdAt) / (60 * 1000) < 60) {
                            return "${(currentMillis - createdAt) % (60 * 60 * 1000) / (60 * 1000)}分钟前"
                        }
                        val dateYear =
                            date.format(DateTimeFormatter.ofPattern("yyyy", Locale.ENGLISH)).toInt()
                        val dateMonth =
                            date.format(DateTimeFormatter.ofPattern("M", Locale.ENGLISH)).toInt()
                        // Pattern "D" is the day of the year (1–366), not the day of the month.
                        // The day differences below compare positions in the year, with month M
                        // checked as well.
                        val dateDay =
                            date.format(DateTimeFormatter.ofPattern("D", Locale.ENGLISH)).toInt()
                        val currentYear =
                            currentDate.format(DateTimeFormatter.ofPattern("yyyy", Locale.ENGLISH))
                                .toInt()
                        val currentMonth =
                            currentDate.format(DateTimeFormatter.ofPattern("M", Locale.ENGLISH))
                                .toInt()
                        val currentDay =
                            currentDate.format(DateTimeFormatter.ofPattern("D", Locale.ENGLISH))
                                .toInt()
                        // Across a one-year gap, "yesterday" means today is day 1 and the message
                        // fell on the last day of the previous year. That day is 366 if dateYear
                        // is a leap year (divisible by 400, or by 4 but not by 100), else 365.
                        // Example: day 365 of a non-leap year against day 1 of the next year gives
                        // "昨天".
                        val yesterdayStr = if (currentYear - dateYear == 1) {
                            // 跨年时判断是否为去年最后一天
                            if (currentDay == 1 && dateDay == if (dateYear % 400 == 0 || dateYear % 4 == 0 && dateYear % 100 != 0) 366 else 365)
                                "昨天"
                            else
                                ""
                        } else {
                            // For any other year gap, "yesterday" needs the same month and a
                            // day-of-year exactly one lower.
                            if (currentMonth == dateMonth && currentDay - dateDay == 1)
                                "昨天"
                            else
                                ""
                        }
                        // "今天" needs the same month and the same day-of-year, with a year gap
                        // other than one.
                        val todayStr = if (currentYear - dateYear != 1 && currentMonth == dateMonth && currentDay - dateDay == 0)
                            "今天"
                        else
                            ""

                        // Yesterday is checked before today. Both append the message's 24-hour
                        // HH:mm, and the default is the yyyy/MM/dd text.
                        when {
                            yesterdayStr.isNotEmpty() -> "$yesterdayStr ${
                                date.format(
                                    DateTimeFormatter.ofPattern(
                                        "HH:mm",
                                        Locale.ENGLISH
                                    )
                                )
                            }"

                            todayStr.isNotEmpty() -> "$todayStr ${
                                date.format(
                                    DateTimeFormatter.ofPattern(
                                        "HH:mm",
                                        Locale.ENGLISH
                                    )
                                )
                            }"

                            else -> defaultText
                        }
                    } catch (e: Exception) {
                        // Any exception in the comparison, such as a failed toInt, falls back to
                        // the short date.
                        e.printStackTrace()
                        defaultText
                    }
                    }else{
                    // On the legacy path, this long text in the default zone is the starting value
                    // of defaultText.
                    var defaultText = SimpleDateFormat(
                        "E MMM dd HH:mm:ss Z yyyy",
                        Locale.ENGLISH
                    ).format(Date(createdAt))

                    return try {
                        // Elapsed milliseconds against the current clock, with the same 60-second
                        // and 60-minute thresholds as the java.time branch.
                        val time = Date().time - createdAt
                        val m = time / 1000
                    if (m in (0..60))
                    return "刚刚"
                    if (m > 60 && time / (60 * 1000) < 60) {
                        val s = "${time % (60 * 60 * 1000) / (60 * 1000)}分钟前"
                        return s
                    } else {
                        // The long text is parsed back into a Date, losing milliseconds.
                        // defaultText is then replaced with the yyyy/MM/dd form, which is used
                        // when neither today nor yesterday matches.
                        val date = SimpleDateFormat(
                            "E MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH
                        ).parse(
                            defaultText,
                            ParsePosition(0)
                        )
                        defaultText =
                            SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(date)
                        // Same day-of-year "D" scheme as the java.time branch, computed here in
                        // the default zone.
                        val dateYear = SimpleDateFormat("yyyy", Locale.ENGLISH).format(date).toInt()
                        val dateMonth = SimpleDateFormat("M", Locale.ENGLISH).format(date).toInt()
                        val dateDay = SimpleDateFormat("D", Locale.ENGLISH).format(date).toInt()

                        val currentDate = Date(System.currentTimeMillis())
                        val currentYear =
                            SimpleDateFormat("yyyy", Locale.ENGLISH).format(currentDate).toInt()
                        val currentMonth =
                            SimpleDateFormat("M", Locale.ENGLISH).format(currentDate).toInt()
                        val currentDay =
                            SimpleDateFormat("D", Locale.ENGLISH).format(currentDate).toInt()
                        // Same "昨天" rules as the java.time branch, including the leap-year check
                        // on dateYear.
                        val yesterdayStr = if (currentYear - dateYear == 1) {
                            // 跨年时判断是否为去年最后一天
                            if (currentDay == 1 && dateDay == if (dateYear % 400 == 0 || dateYear % 4 == 0 && dateYear % 100 != 0) 366 else 365)
                                "昨天"
                            else
                                ""
                        } else {
                            if (currentMonth == dateMonth && currentDay - dateDay == 1)
                                "昨天"
                            else
                                ""
                        }
                        // Same "今天" rule as above.
                        val todayStr = if (currentYear - dateYear != 1 && currentMonth == dateMonth && currentDay - dateDay == 0)
                            "今天"
                        else
                            ""

                        when {
                            yesterdayStr.isNotEmpty() -> "${yesterdayStr} ${
                                SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date)
                            }"

                            todayStr.isNotEmpty() -> "${todayStr} ${
                                SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date)
                            }"

                            else -> defaultText
                        }
                    }
                } catch (e: Exception) {
                        // Unlike the java.time branch, the fallback here is the long "E MMM dd
                        // HH:mm:ss Z yyyy" text rather than the short date.
                        e.printStackTrace()
                        SimpleDateFormat(
                            "E MMM dd HH:mm:ss Z yyyy",
                            Locale.ENGLISH
                        ).format(Date(createdAt))
                    }
                }
            }
            // Runs only when the time row is shown. The clock is read at bind time, so the
            // relative text changes only when the item is bound again.
            holder.setText(R.id.tv_time, getCreateAtDateToText(createdAt))
        }else{
            // Height 0 collapses tv_time, and applying the set here still commits the width
            // settings chosen above.
            constraintSet.constrainHeight(R.id.tv_time, 0)
            constraintSet.applyTo(constraintLayout)
        }
        //刷新view内容
        when (holder.itemViewType){
            // The 201 container gets only its title, from chatMessage.text.
            201 -> {
                //写入消息标题
                holder.setText(R.id.tv_chat_title, chatMessage.text)
            }
            // Text bodies take contentSpan. Type 801 also gets the deep main text color set before
            // the text.
            1,801 ->{
                //写入消息内容
                if(holder.itemViewType==801){
                    holder.getView<StatusView>(R.id.tv_content).setTextColor(
                        ViewUtils.getAttrColor(
                            holder.getView<StatusView>(
                                R.id.tv_content
                            ), R.attr.vepor_deep_main_3
                        )
                    )
                }
               holder.setText(R.id.tv_content, chatMessage.contentSpan)
            }
            // Image bubble: the bubble is gray and the image view has a gray background while the
            // picture loads. The bitmap then goes into a ChatImageTarget built with this adapter
            // and the view.
            2,802 ->{
                val bubbleLayout = holder.getView<BubbleLayout>(R.id.bl_message_body)
                bubbleLayout.setBubbleColor(
                    ViewUtils.getAttrColor(
                        bubbleLayout,
                        R.attr.vepor_gray_14
                    )
                )
                bubbleLayout.requestLayout()
                val imageView = holder.getView<AppCompatImageView>(R.id.iv_image)
                //写入图片
                imageView.setBackgroundColor(
                    ViewUtils.getAttrColor(imageView, R.attr.vepor_gray_3))
                val target = ChatImageTarget(this, imageView)
                // A null fid means the picture is local and is loaded from localImagePath as a
                // Uri. Otherwise it is fetched remotely using the current account's access token
                // and the fid. The !! chain throws if there is no current account or credential.
                ViewUtils.glide(context).asBitmap()
                    .load(
                        if(chatMessage.fid==null)
                            Uri.parse(chatMessage.localImagePath)
                        else
                            "https://upload.api.weibo.com/2/mss/msget?access_token=${
                                GlobalApp.getCurrentAccount()!!.credential!!.accessToken
                            }&fid=${chatMessage.fid}"
                    )
                    .into(target)
            }
            // Notices bind no message data. Only the icon is turned 180 degrees and recolored.
            3,803 ->{
                val view = holder.getView<IconView>(R.id.iv_icon_solid_iii)
                view.rotation = 180F

                view.setTextColor(
                    ViewUtils.getAttrColor(
                        view,
                        R.attr.vepor_deep_main_3
                    )
                )
            }
            // Forwarded post: colored bubble, the sender's avatar, and a title built from
            // timeline_forward_top_label with the sender's screen name. dmStatusInfo and its
            // simpleUser must be non-null.
            4,804 ->{
                val bubbleLayout = holder.getView<BubbleLayout>(R.id.bl_message_body)
                bubbleLayout.setBubbleColor(
                    ViewUtils.getAttrColor(
                        bubbleLayout,
                        R.attr.vepor_deep_main_3
                    )
                )
                bubbleLayout.requestLayout()
                //转发消息界面
                val dmStatusInfo = chatMessage.dmStatusInfo!!
                ViewUtils.glide(context).load(dmStatusInfo.simpleUser!!.avatarUrl)
                    .into(holder.getView(R.id.iv_user_avatar))
                //消息标题
                holder.setText(R.id.tv_title,
                    GlobalApp.instance.resources.getString(R.string.timeline_forward_top_label, dmStatusInfo.simpleUser!!.screenName)
                )
                //消息文本
                val textView = holder.getView<StatusView>(R.id.tv_status_text)
                // When contentSpan is null, the text view is not touched.
                if(dmStatusInfo.contentSpan!=null)
                    textView.setText(dmStatusInfo.contentSpan)

                // Each branch sets all five attachment views: video card, single image, grid, link
                // card and quote card. 8, 4, 5, 10 and 22 each show exactly one of them, and any
                // other category hides all five.
                when(dmStatusInfo.category){
                    8 -> {//视频
                        holder.setGone(R.id.vs_dm_video_card, false)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        bindVideoCard(holder, dmStatusInfo, false)
                    }
                    4 -> {//单张图片
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, false)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        // Only the first image is used, so imageList must be non-null and
                        // non-empty.
                        val timelineImage = dmStatusInfo.imageList!![0]
                        val dmImageView = holder.getView<AppCompatImageView>(R.id.iv_multi_image)
                        // A width of 0 skips all image binding, leaving size, picture, label and
                        // click listener as they were.
                        if (timelineImage.width != 0) {
                            // The view takes the image's width and height as pixel layout sizes,
                            // and override asks Glide for a bitmap of the same size. For example,
                            // 300 × 400 gives a 300 × 400 view and bitmap.
                            dmImageView.updateLayoutParams {
                                width = timelineImage.width
                                height = timelineImage.height
                            }
                            dmImageView.setBackgroundColor(
                                ViewUtils.getAttrColor(
                                    dmImageView,
                                    R.attr.vepor_gray_14
                                )
                            )
                            ViewUtils.glide(context).asBitmap()
                                .override(timelineImage.width, timelineImage.height).load(timelineImage.suitableUrl)
                                .into(
                                dmImageView
                            )
                            holder.setText(R.id.tv_dm_image_label, timelineImage.label)
                            //文字处理
                            holder.setGone(R.id.tv_dm_image_label, timelineImage.label == "")

                            // The listener receives this adapter and the image being shown.
                            dmImageView.setOnClickListener(ChatImageClickListener(this, timelineImage))
                        }
                    }
                    5 -> {//组图九宫格
                        // take(9) caps the grid at nine cells, so a longer list keeps only its
                        // first nine images.
                        val imageList = dmStatusInfo.imageList!!.take(9)
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, false)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        val dmImageList = holder.getView<RecyclerView>(R.id.nested_scrollView)
                        dmImageList.setNestedScrollingEnabled(false)
                        //设置排列方向和占用区域
                        when(imageList.size){
                            // Two or four images use two columns, and every other count uses
                            // three. The width is 70% of the screen minus a dp margin, times 0.8
                            // for two columns. On a 1080 px screen where dp2px(18) is 54, two
                            // columns get (756 − 54) × 0.8 = 561.6, rounded to 562. Where
                            // dp2px(20) is 60, three columns get 756 − 60 = 696.
                            2, 4 -> {dmImageList.updateLayoutParams { width = ((ViewUtils.getScreenWidth(context)*0.7-ViewUtils.dp2px(18))*0.8).roundToInt() }
                                     dmImageList.setLayoutManager(GridLayoutManager(context, 2))}
                            else -> {dmImageList.updateLayoutParams { width = ((ViewUtils.getScreenWidth(context)*0.7-ViewUtils.dp2px(20))).roundToInt() }
                                    dmImageList.setLayoutManager(GridLayoutManager(context,3))}
                        }
                        // The inner adapter is created once per RecyclerView, with this adapter as
                        // its item click listener, and later binds only replace its list through
                        // setList. The cast expects nothing else to have set a different adapter
                        // on nested_scrollView.
                        if (dmImageList.adapter == null) {
                            val imgAdapter = TimeLineImageAdapter(imageList.toMutableList(), true)
                            imgAdapter.setOnItemClickListener(this)
                            dmImageList.adapter = imgAdapter
                        } else {
                            (dmImageList.adapter as TimeLineImageAdapter).setList(imageList)
                        }
                        // The divider is added only when no decoration exists, so repeated binds
                        // of a recycled holder do not stack dividers.
                        if (dmImageList.itemDecorationCount == 0) {
                            context.dividerBuilder().apply {
                                color(
                                    ViewUtils.getAttrColor(
                                        dmImageList,
                                        R.attr.vepor_gray_14
                                    )
                                )
                                size(
                                    ViewUtils.getDimen(R.dimen.fd_divider_width).toInt(),
                                    1
                                )
                            }.build().addTo(dmImageList)
                        }
                    }
                    // Link card read from the message's own card, because isQuote is false.
                    10 -> {//图文链接，封面图加标题
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, false)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        bindTextCard(holder, dmStatusInfo, false)
                    }

                    // Quote card read from the message's own card.
                    22 -> { //引用线
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, false)
                        bindQuoteCard(holder, dmStatusInfo, false)
                    }
                    else -> {
                        // Unknown categories hide every attachment view, leaving only the header
                        // and the text.
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                    }

                }
            }
            // Quoted forward: same header as 4/804, plus tv_quote filled from repostDMStatusInfo,
            // which must be non-null. Its categories read their attachment from the reposted info.
            // Here contentSpan is set without a null check.
            5,805 ->{
                val bubbleLayout = holder.getView<BubbleLayout>(R.id.bl_message_body)
                bubbleLayout.setBubbleColor(
                    ViewUtils.getAttrColor(
                        bubbleLayout,
                        R.attr.vepor_deep_main_3
                    )
                )
                bubbleLayout.requestLayout()
                val dmStatusInfo = chatMessage.dmStatusInfo!!
                ViewUtils.glide(context).load(dmStatusInfo.simpleUser!!.avatarUrl)
                    .into(holder.getView(R.id.iv_user_avatar))
                //消息标题
                holder.setText(R.id.tv_title,
                    GlobalApp.instance.resources.getString(R.string.timeline_forward_top_label, dmStatusInfo.simpleUser!!.screenName)
                )
                //消息文本
                val textView = holder.getView<StatusView>(R.id.tv_status_text)
                textView.setText(dmStatusInfo.contentSpan)

                val textView2 = holder.getView<StatusView>(R.id.tv_quote)
                textView2.setText(dmStatusInfo.repostDMStatusInfo!!.contentSpan)

                when(dmStatusInfo.category){
                    9 -> {//视频,引用
                        holder.setGone(R.id.vs_dm_video_card, false)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        bindVideoCard(holder, dmStatusInfo, true)
                    }
                    // Unlike the unquoted single image, this branch sets a ChatImageTapListener
                    // even when the width is 0.
                    6 -> {//单张图片,引用
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, false)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        val dmImageInfo = dmStatusInfo.repostDMStatusInfo!!
                        // The image comes from the reposted info, whose imageList must be non-null
                        // and non-empty.
                        val timelineImage = dmImageInfo.imageList!![0]
                        val dmImageView = holder.getView<AppCompatImageView>(R.id.iv_multi_image)
                        if (timelineImage.width != 0) {
                            dmImageView.updateLayoutParams {
                                width = timelineImage.width
                                height = timelineImage.height
                            }
                            dmImageView.setBackgroundColor(
                                ViewUtils.getAttrColor(
                                    dmImageView,
                                    R.attr.vepor_gray_14
                                )
                            )
                            ViewUtils.glide(context).asBitmap()
                                .override(timelineImage.width, timelineImage.height).load(timelineImage.suitableUrl)
                                .into(
                                    dmImageView
                                )
                            holder.setText(R.id.tv_dm_image_label, timelineImage.label)
                            //文字处理
                            holder.setGone(R.id.tv_dm_image_label, timelineImage.label == "")
                        }
                        dmImageView.setOnClickListener(ChatImageTapListener(this, timelineImage))
                    }
                    // Same nine-image cap, column rule, adapter reuse and divider rule as category
                    // 5, using the reposted info's images.
                    7 -> {//组图九宫格,引用
                        val dmImageInfo = dmStatusInfo.repostDMStatusInfo!!
                        val imageList = dmImageInfo.imageList!!.take(9)
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, false)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        val dmImageList = holder.getView<RecyclerView>(R.id.nested_scrollView)
                        dmImageList.setNestedScrollingEnabled(false)
                        //设置排列方向和占用区域
                        when(imageList.size){
                            // Same widths as the unquoted grid: 562 px for two columns and 696 px
                            // for three in the 1080 px example.
                            2, 4 -> {dmImageList.updateLayoutParams { width = ((ViewUtils.getScreenWidth(context)*0.7-ViewUtils.dp2px(18))*0.8).roundToInt() }
                                dmImageList.setLayoutManager(GridLayoutManager(context, 2))}
                            else -> {dmImageList.updateLayoutParams { width = ((ViewUtils.getScreenWidth(context)*0.7-ViewUtils.dp2px(20))).roundToInt() }
                                dmImageList.setLayoutManager(GridLayoutManager(context, 3))}
                        }
                        if (dmImageList.adapter == null) {
                            val imgAdapter = TimeLineImageAdapter(imageList.toMutableList(), true)
                            imgAdapter.setOnItemClickListener(this)
                            dmImageList.adapter = imgAdapter
                        } else {
                            (dmImageList.adapter as TimeLineImageAdapter).setList(imageList)
                        }
                        if (dmImageList.itemDecorationCount == 0) {
                            context.dividerBuilder().apply {
                                color(
                                    ViewUtils.getAttrColor(
                                        dmImageList,
                                        R.attr.vepor_gray_14
                                    )
                                )
                                size(
                                    ViewUtils.getDimen(R.dimen.fd_divider_width).toInt(),
                                    1
                                )
                            }.build().addTo(dmImageList)
                        }
                    }
                    // Link card from the reposted info's card, with the gray quote colors.
                    11 -> {//图文链接，封面图加标题
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, false)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                        bindTextCard(holder, dmStatusInfo, true)
                    }
                    // Quote card from the reposted info's card, with the gray quote colors.
                    23 -> { //引用线
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, false)
                        bindQuoteCard(holder, dmStatusInfo, true)
                    }
                    else -> {
                        // Unknown categories hide every attachment, leaving the header, the text
                        // and the quoted text.
                        holder.setGone(R.id.vs_dm_video_card, true)
                        holder.setGone(R.id.vs_dm_image_card, true)
                        holder.setGone(R.id.nested_scrollView, true)
                        holder.setGone(R.id.ll_text_card, true)
                        holder.setGone(R.id.ccdl_dm_quote, true)
                    }

                }

            }
            // Page share: the cover is cropped to fill, and the title comes from topLabelContent
            // plus the page title. dmPageInfo must be non-null.
            6,806 ->{
                val bubbleLayout = holder.getView<BubbleLayout>(R.id.bl_message_body)
                bubbleLayout.setBubbleColor(
                    ViewUtils.getAttrColor(
                        bubbleLayout,
                        R.attr.vepor_deep_main_3
                    )
                )
                bubbleLayout.requestLayout()
                val dmPageInfo = chatMessage.dmPageInfo!!
                ViewUtils.glide(context).load(dmPageInfo.pagePic).centerCrop()
                    .into(holder.getView(R.id.iv_page_pic))
                //消息标题
                holder.setText(R.id.tv_title,
                    dmPageInfo.topLabelContent
                )
                //页面标题
                holder.setText(R.id.tv_page_title, dmPageInfo.pageTitle)
                //page entity
                if(dmPageInfo.pageDesc1.isNullOrBlank()||dmPageInfo.pageDesc2.isNullOrBlank()){
                    // If either description is blank, only tv_followers shows: pageDesc1 when it
                    // is not blank, otherwise pageDesc2. When both are blank, tv_followers stays
                    // visible with pageDesc2's value.
                    holder.setText(R.id.tv_followers,if(dmPageInfo.pageDesc1.isNullOrBlank()) dmPageInfo.pageDesc2 else dmPageInfo.pageDesc1)
                    holder.setGone(R.id.tv_del,true)
                    holder.setGone(R.id.tv_followers,false)
                }else{
                    // With both descriptions present, pageDesc1 goes to tv_del and pageDesc2 to
                    // tv_followers, and both are shown.
                    holder.setText(R.id.tv_del, dmPageInfo.pageDesc1)
                    holder.setText(R.id.tv_followers, dmPageInfo.pageDesc2)
                    holder.setGone(R.id.tv_del,false)
                    holder.setGone(R.id.tv_followers,false)
                }
            }
        }

    }

    /**
     * Partial bind for item changes that carry a payload. Only the first payload is read, and it
     * must be an Int or the cast throws. Payload 10 redraws the send status. Other values, and an
     * empty list, bind nothing here.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: ChatMessage,
        payloads: List<Any>
    ) {
        val chatMessage = item
        if(payloads.isNotEmpty()) {
            val payload = payloads[0] as Int
            when(payload){
                10 -> bindStatusIndicator(holder, chatMessage.msgStatus)
            }
        }
    }

    /**
     * Receives clicks from the nested grid adapters. The URL list is fullPicUrls of that adapter's
     * first item, which must be an Image with non-null fullPicUrls. position is the tapped cell's
     * index into that list, so tapping the third cell passes 2.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list = (adapter.getItem(0) as Image).fullPicUrls!!
        onImagesClick?.invoke(view, list, position)
    }

}
