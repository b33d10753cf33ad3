/*
 * Shows a centered verification popup with an optional title, a code picture loaded from
 * entity.pic, a code input, a refresh link and confirm and cancel buttons. Callers assign entity,
 * and optionally the title and both listeners, before creation; onCreate looks the views up once
 * into lateinit fields, fills them and routes clicks through VerifyCodeClickListener. While shown,
 * the popup repaints from theme attributes on each event of the shared "UPDATE_VIEW_WITH_THEME"
 * bus key, and dismiss unregisters that observer.
 */
package com.pelnerex.vepor.widget.refreshcode

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import app.util.ViewUtils
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.VerifyEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator

/**
 * 类说明：Custom view
 */
@SuppressLint("ViewConstructor")
class VerifyCodePopupView(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return 2131427565
    }

    var title: CharSequence? = null
    /**
     * Must be set before onCreate, which reads entity.pic; if it is still unset, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var entity: VerifyEntity
    private lateinit var titleView: TextView
    private lateinit var checkPicView: ImageView
    private lateinit var refreshCodeView: TextView
    /**
     * Both listeners are read at click time and may be null; then confirm only dismisses and
     * refresh does nothing.
     */
    var refreshListener: VerifyCodeRefreshListener? = null
    var confirmListener: VerifyCodeSubmitListener? = null
    private lateinit var confirmView: TextView
    private lateinit var cancelView: TextView
    /**
     * Touches the lateinit view fields, so it is registered only at the end of onCreate, after
     * they are assigned.
     */
    private val themeObserver = Observer<Boolean> {
        val color0 = ViewUtils.getAttrColor(this, 2130903720)
        val color1 = ViewUtils.getAttrColor(this, 2130904449)
        val color2 = ViewUtils.getAttrColor(this, 2130904639)
        val color3 = ViewUtils.getAttrColor(this, 2130904640)
        val color4 = ViewUtils.getAttrColor(this, 2130904455)
        val color5 = ViewUtils.getAttrColor(this, 2130903219)
        val view=findViewById<LinearLayoutCompat>(R.id.mVerifyCodeContainer)
        view.background = DrawableCreator.Builder()
            .setSolidColor(color2)
            .setCornersRadius(ViewUtils.dp2px(8f)).build()
        titleView.setTextColor(color1)
        findViewById<View>(R.id.xpopup_top_divider).setBackgroundColor(color0)
        // This uses the same attribute as the image's placeholder and error drawables, so an
        // unloaded or failed picture matches this background.
        checkPicView.setBackgroundColor(color5)
        refreshCodeView .setTextColor(color4)
        findViewById<AppCompatEditText>(R.id.mEnterCode).run {
            background = DrawableCreator.Builder()
                .setSolidColor(ViewUtils.getAttrColor(this@VerifyCodePopupView, 2130904290))
                .setCornersRadius(ViewUtils.dp2px(4f)).build()
        }
        findViewById<AppCompatEditText>(R.id.mEnterCode).setTextColor(color1)
        findViewById<AppCompatEditText>(R.id.mEnterCode).setHintTextColor(color4)

        // This divider is still recolored when an empty title hid it; it stays GONE.
        findViewById<View>(R.id.xpopup_divider).setBackgroundColor(color0)
        //取消按钮
        cancelView.run {
            background = DrawableCreator.Builder()
                .setCornersRadius(ViewUtils.dp2px(8f), 0f, 0f, 0f)
                .setPressedSolidColor(color3, color2)
                .build()
        }
        cancelView.setTextColor(color1)
        //左右两个按钮的分割线
        findViewById<View>(R.id.xpopup_divider_h).setBackgroundColor(color0)
        //确认按钮
        confirmView.run {
            background = DrawableCreator.Builder()
                .setCornersRadius(0f, ViewUtils.dp2px(8f), 0f, 0f)
                .setPressedSolidColor(color3, color2)
                .build()
        }
        confirmView.setTextColor(ViewUtils.getAttrColor(this, R.attr.colorPrimary))

    }

    //生命周期方法
    override fun dismiss() {
        super.dismiss()
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .removeObserver(themeObserver)
    }

    //初始化界面的方法
    override fun onCreate() {
        super.onCreate()
        //拿到窗口中各个查找到的控件
        titleView = findViewById(R.id.tv_title)
        checkPicView = findViewById(R.id.mCheckPic)
        refreshCodeView = findViewById(R.id.mRefreshCode)
        confirmView = findViewById(R.id.mConfirmBtn)
        cancelView = findViewById(R.id.mCancelBtn)
        //标题设置
        if (title == null || title!!.isEmpty()) {
            titleView.visibility = View.GONE
            findViewById<View>(R.id.xpopup_divider).visibility = View.GONE
        } else {
            titleView.text = title
        }
        // The picture area shows that solid color while the image loads and if the load fails.
        ViewUtils.glideWith(context).load(entity.pic)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(this, 2130903219)))
            .error(ColorDrawable(ViewUtils.getAttrColor(this, 2130903219)))
            .into(checkPicView)
        // Refresh keeps the popup open; confirm dismisses only after the confirm listener returns.
        refreshCodeView.setOnClickListener(VerifyCodeClickListener(1, this))
        confirmView.setOnClickListener(VerifyCodeClickListener(0, this))
        cancelView.setOnClickListener(VerifyCodeClickListener(2, this))
        LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME")
            .observeForever(themeObserver)
    }
}
