/*
 * Shows a bottom sheet with a grid of share targets and carries out shares of users, statuses and
 * images. onCreate() fills the adapter with seven items, adds a dismiss footer, sets the item
 * click listener and registers a theme observer on the "UPDATE_VIEW_WITH_THEME" bus event.
 * dismiss() removes that same observer. The helpers build share text for a user or status, or save
 * a remote image to MediaStore on an IO thread and then start a share intent chosen by a target
 * index. shareItemAdapter may only be read after onCreate() has run.
 */
package com.pelnerex.vepor.widget

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.common.share2.ShareType
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.ui.activity.ChooseDMUserActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BottomPopupView
import app.imagepicker.PopupDismissListener
import app.imagepicker.ShareContainerObserver
import app.imagepicker.ShareItemClickListener
import app.ui.base.share.builder.ShareIntentBuilder
import app.common.ext.android.util.buildStatusLink
import app.common.ext.android.util.buildUserLink
import app.util.ViewUtils.dp2px
import app.util.getColorCompat
import app.util.glideWith
import app.util.ViewUtils.rs
import app.util.ViewUtils
import com.elvishew.xlog.XLog
import com.hjq.toast.ToastUtils
import kotlinx.android.synthetic.main.view_share_container.view.mShareList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ViewConstructor")
class ShareBottomPopup(
    context: Context,
    val shareType: ShareType,
    var status: Status? = null,
    val user: User? = null,
    val shareText: String? = null
) : BottomPopupView(context) {

    /**
     * pic is a drawable resource id that Glide loads into the icon, and title is the text shown
     * under it.
     */
    data class ShareItem(val pic: Int, val title: String)

    /**
     * This is assigned only in onCreate(), so reading shareItemAdapter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mShareItemAdapter: ShareItemAdapter

    /** The adapter of the share list, for the listeners that recolor or read it. */
    val shareItemAdapter: ShareItemAdapter get() = mShareItemAdapter

    /** The root of view_share_container, the box whose background follows the theme. */
    val mBottomShareContainer: View get() = bottomPopupContainer.getChildAt(0)

    /**
     * Each item shows an icon and a title. The adapter is given a null list here, and onCreate() fills
     * it.
     */
    class ShareItemAdapter : BaseQuickAdapter<ShareItem, BaseViewHolder>(R.layout.item_simple_share, null) {

        // This is the full bind: it loads the icon resource into iconShare and writes the title.
        override fun convert(holder: BaseViewHolder, item: ShareItem) {
            context.glideWith
                .load(item.pic)
                .into(holder.getView<ImageView>(R.id.iconShare))
            holder.setText(R.id.titleShare, item.title)
        }

        // This partial bind runs for change notifications that carry a payload. Only the first
        // payload is read, and it must be an Int or the cast throws. An empty payload list returns
        // without touching the view.
        override fun convert(holder: BaseViewHolder, item: ShareItem, payloads: List<Any>) {
            if (payloads.isEmpty()) return
            val payloadType = payloads[0] as Int
            // A payload of 19 recolors the title to the theme's contentColorDark attribute, and
            // any other value changes nothing.
            if (payloadType == 19) {
                val tv = holder.getView<AppCompatTextView>(R.id.titleShare)
                tv.setTextColor(tv.getColorCompat(R.attr.contentColorDark))
            }
        }
    }

    /**
     * Builds a full-width strip 6dp high, filled with the divider color and tagged "view" so it
     * can be found with findViewWithTag.
     */
    private fun getVerticalPaddingView(): View {
        return View(context).apply {
            tag = "view"
            layoutParams = LinearLayout.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                dp2px(
                    6
                )
            )
            setBackgroundColor(getColorCompat(R.attr.colorDividerDarkNight))
        }
    }

    /**
     * Held in a field so the same instance registered in onCreate() can be removed in dismiss().
     */
    private val themeObserver: Observer<Boolean> = ShareContainerObserver(this)

    /**
     * BottomPopupView inflates this layout into bottomPopupContainer, which is why
     * mBottomShareContainer can read its root as child 0.
     */
    override fun getImplLayoutId(): Int = R.layout.view_share_container

    /**
     * observeForever is not tied to a lifecycle, so unless it is removed here the observer keeps
     * this popup referenced and reacting to theme events after it closes.
     */
    override fun dismiss() {
        super.dismiss()
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
    }

    /**
     * Caps the sheet at 90% of the screen height; for example, a 2000px screen allows 1800px.
     */
    override fun getMaxHeight(): Int {
        return (ViewUtils.getScreenHeight(context) * 0.90f).toInt()
    }

    override fun onCreate() {
        mShareList.layoutManager = GridLayoutManager(context, 4)
        (mShareList.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // The list order matters: positions 0 to 5 follow the same order as the when cases in
        // cacheAndSharePic, and the seventh item, copy link, has no case there.
        mShareItemAdapter = ShareItemAdapter().apply {
            setList(
                mutableListOf(
                    ShareItem(
                        R.mipmap.ic_wechat_64dp,
                        rs(R.string.share_to_wechat)
                    ),
                    ShareItem(
                        R.mipmap.ic_wechat_moments_64dp,
                        rs(R.string.share_to_wechat_friends)
                    ),
                    ShareItem(
                        R.mipmap.ic_qq_64dp,
                        rs(R.string.share_to_qq)
                    ),
                    ShareItem(
                        R.mipmap.ic_qzone_64dp,
                        rs(R.string.share_to_qzone)
                    ),
                    ShareItem(
                        R.mipmap.ic_veporapp_horizontal_64dp,
                        rs(R.string.share_to_vepor_app)
                    ),
                    ShareItem(
                        R.mipmap.ic_system_share_64dp,
                        rs(R.string.share_with_system)
                    ),
                    ShareItem(
                        R.mipmap.ic_copy_link_64dp,
                        rs(R.string.share_copy_link)
                    )
                )
            )
        }
        mShareList.adapter = mShareItemAdapter
        val popupDismissListener = PopupDismissListener(this)
        // Inflating with mShareList as the parent but attachToRoot false gives the footer the
        // correct layout params without adding it to the list. The adapter adds it in the next
        // steps.
        val footerView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.dismiss_button, mShareList, false)
        footerView.findViewById<AppCompatTextView>(R.id.dismissButton).setOnClickListener(popupDismissListener)
        mShareItemAdapter.addFooterView(footerView)
        // Item taps go to ShareItemClickListener, which receives this popup and can therefore
        // reach its fields and helper methods.
        mShareItemAdapter.setOnItemClickListener(ShareItemClickListener(this))
        // The same themeObserver instance is removed in dismiss(), so this registration and that
        // removal have to stay paired.
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
    }

    /**
     * Fills share_user_format with the screen name and the profile link from buildUserLink().
     */
    fun buildUserShareText(user: User): String {
        val rs = context.resources
        return rs.getString(R.string.share_user_format, user.screenName, user.buildUserLink())
    }

    /**
     * The shared text uses originalContent rather than the displayed content. simpleUser must be
     * non-null, or the !! throws.
     */
    fun buildStatusShareText(status: Status): String {
        val res = context.resources
        val screenName = status.simpleUser!!.screenName
        var content = status.originalContent
        XLog.d("this content span ====== ${status.content}")
        // When the displayed text was cut, so that the part after its last "..." equals exactly
        // the view_more_text string, "..." is appended to the shared text to show that it is
        // incomplete.
        if (status.content.contains("...")) {
            val hasMore = status.content.substringAfterLast("...")
            if (hasMore == rs(R.string.view_more_text)) {
                content = status.originalContent + "..."
            }
        }
        return res.getString(R.string.share_status_format, screenName, content, status.buildStatusLink())
    }

    /**
     * target picks the destination (0 to 5, as in the when below). The toast is shown before the
     * download starts, and the bitmap is loaded at full original size.
     */
    fun cacheAndSharePic(url: String, target: Int) {
        ToastUtils.show(R.string.save_pic_begin_tips)
        context.glideWith
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                // This target keeps no reference to the bitmap after use, so there is nothing to
                // release here.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // A new MainScope coroutine starts for each loaded image. The file write moves
                    // to Dispatchers.IO, and the code then returns to the main thread to start
                    // activities.
                    MainScope().launch {
                        val uri: Uri? = withContext(Dispatchers.IO) { storePic(url, resource) }
                        // A null uri means the MediaStore insert or the compression failed, and
                        // the failure toast is shown. A target outside 0 to 5 does nothing.
                        if (uri != null) {
                            when (target) {
                                // WeChat chat
                                0 -> {
                                    // The cast requires the popup to have been created with a
                                    // FragmentActivity context, or it throws ClassCastException.
                                    // The explicit package and class send the image straight to
                                    // that activity.
                                    ShareIntentBuilder(context as FragmentActivity).apply {
                                        type = "image/*"
                                        this.uri = uri
                                        title = "Share Image"
                                        packageName = "com.tencent.mm"
                                        className = "com.tencent.mm.ui.tools.ShareImgUI"
                                    }.build().start()
                                }
                                // WeChat moments
                                1 -> {
                                    ShareIntentBuilder(context as FragmentActivity).apply {
                                        type = "image/*"
                                        this.uri = uri
                                        title = "Share Image"
                                        packageName = "com.tencent.mm"
                                        className = "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                                    }.build().start()
                                }
                                // QQ
                                2 -> {
                                    ShareIntentBuilder(context as FragmentActivity).apply {
                                        type = "image/*"
                                        this.uri = uri
                                        title = "Share Image"
                                        packageName = "com.tencent.mobileqq"
                                        className = "com.tencent.mobileqq.activity.JumpActivity"
                                    }.build().start()
                                }
                                // Qzone
                                3 -> {
                                    ShareIntentBuilder(context as FragmentActivity).apply {
                                        type = "image/*"
                                        this.uri = uri
                                        title = "Share Image"
                                        packageName = "com.qzone"
                                        className = "com.qzonex.module.operation.ui.QZonePublishMoodActivity"
                                    }.build().start()
                                }
                                // direct message inside the app
                                4 -> {
                                    // This case needs no activity cast. The saved image's Uri is
                                    // passed as a Parcelable extra together with SHARE_TYPE 2.
                                    val intent = Intent(context, ChooseDMUserActivity::class.java)
                                    intent.putExtra("SHARE_TYPE", 2)
                                    intent.putExtra("SHARE_PIC_URI", uri)
                                    context.startActivity(intent)
                                }
                                // system share sheet
                                5 -> {
                                    // No package or class is set here, so the intent is left to
                                    // the system share sheet.
                                    ShareIntentBuilder(context as FragmentActivity).apply {
                                        type = "image/*"
                                        this.uri = uri
                                        title = "Share Image"
                                    }.build().start()
                                }
                            }
                        } else {
                            ToastUtils.show(R.string.save_pic_failed_tips)
                        }
                    }
                }
            })
    }

    private suspend fun storePic(url: String, bitmap: Bitmap): Uri? {
        // Takes the last path segment without its query; for example, ".../photos/b.jpg?w=1" gives
        // "b.jpg". The row is still saved as image/png whatever extension the name keeps.
        val displayName = url.substringAfterLast("/").substringBefore("?")
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.TITLE, displayName)
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/vepor")
        }

        // A null from insert means no row was created, and returning null makes the caller show
        // the failure toast.
        val uri: Uri =
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return null
        context.contentResolver.openOutputStream(uri).use {
            // For PNG the quality value is ignored because the format is lossless. A false result
            // from compress makes this return null instead of the Uri.
            return if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, it)) null else uri
        }
    }
}
