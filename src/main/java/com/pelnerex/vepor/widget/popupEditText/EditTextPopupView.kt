/*
 * Shows a centered popup with an optional title, an input field and confirm and cancel buttons,
 * and hands the typed text back through an InputListener. Callers set the title, the pre-filled
 * text and the listener before creation, because onCreate reads them once and wires both buttons
 * to EditTextClickListener. While shown, the popup repaints itself from theme attributes on the
 * shared "UPDATE_VIEW_WITH_THEME" bus key, and dismiss stops that.
 */
package com.pelnerex.vepor.widget.popupEditText

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import app.util.ViewUtils
import app.imagepicker.input.InputListener
import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator

@SuppressLint("ViewConstructor")
class EditTextPopupView(context: Context) : CenterPopupView(context) {
    var mTitle: CharSequence? = null
    /**
     * Read by EditTextClickListener at click time, so it can still be replaced while the popup is
     * open.
     */
    var inputListener: InputListener? = null
    /**
     * Pre-filled into the input on create; null leaves the field as the layout defines it.
     */
    var mOldText: String? = null

    /** The title, the pre-filled text and the listener under the names the menus set them by. */
    var title: CharSequence? get() = mTitle; set(value) { mTitle = value }
    var oldText: String? get() = mOldText; set(value) { mOldText = value }
    var onSubmitListener: InputListener? get() = inputListener; set(value) { inputListener = value }

    override fun getImplLayoutId(): Int {
        return 2131427561
    }

    //生命周期方法
    override fun dismiss() {
        super.dismiss()
        // Unregisters the observer added in onCreate; otherwise the forever-observer would keep
        // the dismissed popup reachable and keep repainting it.
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .removeObserver(themeObserver)
    }

    /**
     * Runs on every Boolean delivered on the theme key and ignores the value; it re-reads each
     * color attribute so that the container, texts, input, dividers and both buttons follow the
     * current theme.
     */
    private val themeObserver = Observer<Boolean> {
        val color0 = ViewUtils.getAttrColor(this, 2130903720)
        val color1 = ViewUtils.getAttrColor(this, 2130904449)
        val color2 = ViewUtils.getAttrColor(this, 2130904639)
        val color3 = ViewUtils.getAttrColor(this, 2130904640)
        val color4 = ViewUtils.getAttrColor(this, 2130904455)
        val view = findViewById<LinearLayoutCompat>(R.id.mXpopupEtContainer)
        view.background = DrawableCreator.Builder()
            .setSolidColor(color2)
            .setCornersRadius(ViewUtils.dp2px(8f)).build()
        findViewById<AppCompatTextView>(R.id.mPopupTitle).setTextColor(color1)
        findViewById<AppCompatEditText>(R.id.mEnterText).setTextColor(color1)
        findViewById<AppCompatEditText>(R.id.mEnterText).setHintTextColor(color4)
        findViewById<AppCompatEditText>(R.id.mEnterText).run {
            background = DrawableCreator.Builder()
                .setSolidColor(ViewUtils.getAttrColor(this@EditTextPopupView, 2130904290))
                .setCornersRadius(ViewUtils.dp2px(4f)).build()
        }
        findViewById<View>(R.id.xpopup_divider).setBackgroundColor(color0)
        val mCancelBtn=findViewById<AppCompatTextView>(R.id.mCancelBtn)
        // Both buttons fill with color2 like the container and switch to color3 while pressed;
        // each rounds only one corner by 8dp to fit the container's rounded edge.
        mCancelBtn.background = DrawableCreator.Builder()
            .setCornersRadius(ViewUtils.dp2px(8f), 0f, 0f, 0f)
            .setPressedSolidColor(color3, color2)
            .build()
    findViewById<AppCompatTextView>(R.id.mCancelBtn).setTextColor(color1)
    findViewById<View>(R.id.xpopup_divider_h).setBackgroundColor(color0)
    val mConfirmBtn=findViewById<AppCompatTextView>(R.id.mConfirmBtn)
    mConfirmBtn.background = DrawableCreator.Builder()
        .setCornersRadius(0f, ViewUtils.dp2px(8f), 0f, 0f)
        .setPressedSolidColor(color3, color2)
        .build()
    findViewById<AppCompatTextView>(R.id.mConfirmBtn).setTextColor(ViewUtils.getAttrColor(
                                                                       this,
                                                                       R.attr.colorPrimary
                                                                   ))
}


//初始化界面的方法
override fun onCreate() {
    super.onCreate()
    //标题
    if (mTitle != null && !mTitle!!.isEmpty())
        findViewById<AppCompatTextView>(R.id.mPopupTitle).run {
            text = mTitle
            visibility = View.VISIBLE
        }
    else
        findViewById<AppCompatTextView>(R.id.mPopupTitle).run { visibility = View.GONE }
    //输入框
    if (mOldText != null) {
        findViewById<AppCompatEditText>(R.id.mEnterText).run {
            setText(mOldText)
            // Puts the cursor after the pre-filled text, so "abc" sets the cursor at position 3
            // and typing appends.
            setSelection(mOldText!!.length)
        }
    }
    //最下面的确定取消按钮
    findViewById<AppCompatTextView>(R.id.mConfirmBtn).setOnClickListener(EditTextClickListener(popup = this))
    findViewById<AppCompatTextView>(R.id.mCancelBtn).setOnClickListener(EditTextClickListener(1, this))
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
        .observeForever(themeObserver)
}
}
