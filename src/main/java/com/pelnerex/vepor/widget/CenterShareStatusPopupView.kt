/*
 * Shows a centered confirmation popup for sending a status to a contact: the contact's avatar and
 * name sit above a preview of the status author's avatar and the status text, with cancel and
 * confirm buttons below. mStatus and mContactUser must be set before the popup is shown, because
 * initPopupContent reads both lateinit fields, and the status needs a non-null simpleUser or the
 * avatar load throws. initPopupContent fills the views, builds the status text in a coroutine, and
 * gives each button a listener built from an index (0 for cancel, 1 for confirm) and this popup.
 * It also registers themeObserver until dismiss, and bus events on the theme key restyle the views
 * from theme attributes.
 */
package com.pelnerex.vepor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import com.example.commonlibrary.widget.NiceImageView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.Status
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.StatusPopupClickListener

@SuppressLint("ViewConstructor")
class CenterShareStatusPopupView(context: Context) : CenterPopupView(context) {
    /**
     * Holds the wrapper built by setInputConfirmListener and stays null until that setter runs.
     */
    var inputConfirmListener: com.lxj.xpopup.interfaces.OnInputConfirmListener? = null
    var title: CharSequence? = null
    lateinit var mStatus: Status
    lateinit var mContactUser: ContactUserEntity

    /** The status this popup shares. */
    fun setDetailStatus(status: Status) { mStatus = status }

    /** The contact the share goes to. */
    fun setContactUser(user: ContactUserEntity) { mContactUser = user }

    /** Runs [listener] with the typed note when the share is confirmed. */
    fun setInputConfirmListener(listener: (String) -> Unit) {
        inputConfirmListener = com.lxj.xpopup.interfaces.OnInputConfirmListener { listener(it) }
    }
    /**
     * This is the same layout resource as CenterShareProfilePopupView, which is why view ids like
     * mStatusImage and mStatusContent serve both popups.
     */
    override fun getImplLayoutId(): Int {
        return 2131427559
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<AppCompatTextView>(R.id.tv_title).text = ViewUtils.getString(2131755839)
        ViewUtils.imageLoader(context).load(mContactUser.avatarUrl)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(this, 2130903219)))
            .into(findViewById<NiceImageView>(R.id.mUserAvatar))
        findViewById<AppCompatTextView>(R.id.mUserName).text = mContactUser.userName
        // The !! throws NullPointerException when the status has no simpleUser, and the preview
        // image is the author's avatar rather than anything taken from the status itself.
        ViewUtils.imageLoader(context).load(mStatus.simpleUser!!.avatarUrl)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(this, 2130903219)))
            .into(findViewById<AppCompatImageView>(R.id.mStatusImage))
        // MainScope dispatches to the main thread instead of running inline, so this block runs
        // after initPopupContent returns, and the status text appears just after the other views
        // are filled.
        MainScope().launch {
            // The span is built from the status content and its urlStructList, with text colored
            // by a theme attribute that differs from the one the theme observer later applies to
            // this view.
            findViewById<AppCompatTextView>(R.id.mStatusContent).text =
                StatusContentParser.buildContentSpan(
                    mStatus.content,
                    mStatus.urlStructList,
                    null,
                    textColor = ViewUtils.getAttrColor(this@CenterShareStatusPopupView, 2130903850),
                    mentionLinkListener = null,
                    topicLinkListener = null
                )
        }


        findViewById<AppCompatTextView>(R.id.mCancelBtn).setOnClickListener(
            StatusPopupClickListener(
                0,
                this
            )
        )
        // Confirm gets index 1 and this popup, and the listener uses findCachedViewById below to
        // reach views such as the note field.
        findViewById<AppCompatTextView>(R.id.mConfirmBtn).setOnClickListener(
            StatusPopupClickListener(
                1,
                this
            )
        )
        // observeForever ignores lifecycles, so this registration lasts until it is removed in
        // dismiss().
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
    }


    override fun dismiss() {
        // super.dismiss runs first, and then the observer is removed so the bus stops holding a
        // reference to this popup after it closes.
        super.dismiss()
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
    }

    /**
     * The Boolean payload is never read, so any event on the key recolors every styled view from
     * the current theme. This keeps an open popup in step with a theme switch, and it relies on
     * views that initPopupContent has already inflated.
     */
    private val themeObserver = Observer<Boolean> {
        val centerShareStatusLayout = findViewById<LinearLayoutCompat>(R.id.mCenterShareStatusLayout)
        // The popup body gets a solid fill with 8dp corners, and the same attribute is reused as
        // the buttons' unpressed color below, so they match the body.
        centerShareStatusLayout.background = DrawableCreator.Builder()
            .setSolidColor(ViewUtils.getAttrColor(this, 2130904639))
            .setCornersRadius(ViewUtils.dpToPx(8f))
            .build()
        findViewById<AppCompatTextView>(R.id.tv_title).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        findViewById<AppCompatTextView>(R.id.mUserName).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        // A 0.8dp outline, in the same attribute color as both dividers, frames the status
        // preview.
        findViewById<LinearLayoutCompat>(R.id.mStatusContainer).background = DrawableCreator.Builder()
            .setStrokeWidth(ViewUtils.dpToPx(0.8f))
            .setStrokeColor(ViewUtils.getAttrColor(this, 2130903720))
            .build()
        findViewById<AppCompatTextView>(R.id.mStatusContent).setTextColor(ViewUtils.getAttrColor(this, 2130904455))
        findViewById<AppCompatEditText>(R.id.mEnterText).background = DrawableCreator.Builder()
            .setSolidColor(ViewUtils.getAttrColor(this, 2130904290))
            .setCornersRadius(ViewUtils.dpToPx(4f))
            .build()
        findViewById<View>(R.id.xpopup_divider).setBackgroundColor(ViewUtils.getAttrColor(this, 2130903720))
        val cancelBtn = findViewById<AppCompatTextView>(R.id.mCancelBtn)
        // The pressed color comes first and the normal one second. Each button rounds one 8dp
        // corner, cancel and confirm on opposite sides, following the body's 8dp rounding.
        cancelBtn.background = DrawableCreator.Builder()
            .setCornersRadius(ViewUtils.dpToPx(8f), 0f, 0f, 0f)
            .setPressedSolidColor(
                ViewUtils.getAttrColor(
                    this,
                    2130904640
                ), ViewUtils.getAttrColor(
                    this,
                    2130904639
                )
            ).build()
        cancelBtn.setTextColor(ViewUtils.getAttrColor(this, 2130904449))

        findViewById<View>(R.id.xpopup_divider_h).setBackgroundColor(ViewUtils.getAttrColor(this, 2130903720))
        val mConfirmBtn = findViewById<AppCompatTextView>(R.id.mConfirmBtn)
        mConfirmBtn.background = DrawableCreator.Builder()
            .setCornersRadius(0f, ViewUtils.dpToPx(8f), 0f, 0f)
            .setPressedSolidColor(
                ViewUtils.getAttrColor(
                    this,
                    2130904640
                ), ViewUtils.getAttrColor(
                    this,
                    2130904639
                )
            ).build()
        // Confirm's text takes colorPrimary, while cancel shares the title's text color.
        mConfirmBtn.setTextColor(ViewUtils.getAttrColor(this, R.attr.colorPrimary))
    }

    /** A view of this popup's layout, under the name its click listener uses. */
    fun findCachedViewById(id: Int): View? = findViewById(id)
}
