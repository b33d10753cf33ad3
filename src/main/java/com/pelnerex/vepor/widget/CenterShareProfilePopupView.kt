/*
 * Shows a centered confirmation popup for sending a profile to a contact: the contact's avatar and
 * name sit above a preview of the profile's avatar and screen name, with cancel and confirm
 * buttons below. Callers set mProfileUser and mContactUser through their setters before the popup
 * is shown, because initPopupContent reads both lateinit fields and throws on an unset one.
 * initPopupContent fills the views and gives each button a listener built from an index (0 for
 * cancel, 1 for confirm) and this popup. It also registers themeObserver, which dismiss removes
 * again, and bus events on the theme key restyle the views from theme attributes.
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
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils
import unnamed.ProfileButtonListener

@SuppressLint("ViewConstructor")
class CenterShareProfilePopupView(context: Context) : CenterPopupView(context) {
    /**
     * Holds the wrapper built by setInputConfirmListener and stays null until that setter runs.
     */
    var inputConfirmListener: com.lxj.xpopup.interfaces.OnInputConfirmListener? = null
    var title: CharSequence? = null
    lateinit var mProfileUser: SimpleUser
    lateinit var mContactUser: ContactUserEntity

    /** The profile this popup shares. */
    fun setProfileUser(user: SimpleUser) { mProfileUser = user }

    /** The contact the share goes to. */
    fun setContactUser(user: ContactUserEntity) { mContactUser = user }

    /** Runs [listener] with the typed note when the share is confirmed. */
    fun setInputConfirmListener(listener: (String) -> Unit) {
        inputConfirmListener = com.lxj.xpopup.interfaces.OnInputConfirmListener { listener(it) }
    }
    /**
     * This is the same layout resource as CenterShareStatusPopupView, so both popups share view
     * ids such as mStatusContent, mEnterText and the two dividers.
     */
    override fun getImplLayoutId(): Int {
        return 2131427559
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<AppCompatTextView>(R.id.tv_title).text = ViewUtils.getString(2131755839)
        // Both avatar loads use the same theme color attribute as a placeholder while the image is
        // fetched.
        ViewUtils.imageLoader(context).load(mContactUser.avatarUrl)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(this, 2130903219)))
            .into(findViewById<NiceImageView>(R.id.mUserAvatar))
        findViewById<AppCompatTextView>(R.id.mUserName).text = mContactUser.userName
        ViewUtils.imageLoader(context).load(mProfileUser.avatarUrl)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(this, 2130903219)))
            .into(findViewById<AppCompatImageView>(R.id.mStatusImage))

        // The preview shows only the profile's screen name in mStatusContent, where the status
        // popup puts parsed status text.
        findViewById<AppCompatTextView>(R.id.mStatusContent).text = mProfileUser.screenName

        findViewById<AppCompatTextView>(R.id.mCancelBtn).setOnClickListener(
            ProfileButtonListener(
                0,
                this
            )
        )
        findViewById<AppCompatTextView>(R.id.mConfirmBtn).setOnClickListener(
            ProfileButtonListener(
                1,
                this
            )
        )
        // observeForever is not tied to a lifecycle, so this observer stays registered until the
        // matching removeObserver call in dismiss().
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
    }


    override fun dismiss() {
        // super.dismiss runs first, and then the observer is removed so the bus no longer holds a
        // reference to this popup after it closes.
        super.dismiss()
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)
    }

    /**
     * The Boolean payload is never read, so any event on the key restyles the whole popup from the
     * current theme's attribute colors. This lets an open popup follow a theme switch, and it
     * relies on the views that initPopupContent has already inflated.
     */
    private val themeObserver = Observer<Boolean> {
        val centerShareStatusLayout = findViewById<LinearLayoutCompat>(R.id.mCenterShareStatusLayout)
        // The popup body gets a solid fill with 8dp corners, and the same attribute later serves
        // as each button's unpressed color, so the buttons blend into this background.
        centerShareStatusLayout.background = DrawableCreator.Builder()
            .setSolidColor(ViewUtils.getAttrColor(this, 2130904639))
            .setCornersRadius(ViewUtils.dpToPx(8f))
            .build()
        findViewById<AppCompatTextView>(R.id.tv_title).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        findViewById<AppCompatTextView>(R.id.mUserName).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
        // A 0.8dp outline, in the same attribute color as both dividers, frames the profile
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
        // The pressed color is given first and the normal one second. Each button rounds a single
        // 8dp corner, cancel and confirm on opposite sides, so together they follow the body's 8dp
        // rounding.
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
        // Confirm's text uses the theme's colorPrimary, while cancel shares the title's text
        // color.
        mConfirmBtn.setTextColor(ViewUtils.getAttrColor(this, R.attr.colorPrimary))
    }
}
