/*
 * Shows a centred confirm dialog whose title, body and button labels come from nullable fields
 * that onCreate() reads. A blank value hides the title or body, or keeps the layout's own button
 * text. Clicks on both buttons go through onClick() to the cancel or confirm listener. Cancel
 * always dismisses, while confirm dismisses only when popupInfo.autoDismiss is set. While the
 * popup is shown, it restyles its views from theme attributes on each "UPDATE_VIEW_WITH_THEME"
 * LiveEventBus event, through an observer added in onCreate() and removed in dismiss().
 */
package com.pelnerex.vepor.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.jzvd.R as JzvdR
import com.pelnerex.vepor.R
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils

/**
 * Description: 左右按钮个数动态修改的单纯中间显示的弹窗
 */
open class CenterConfirmPopupView(context: Context) : CenterPopupView(context), View.OnClickListener {

  /**
   * Set these before the popup is shown, since onCreate() is where they are copied into the views.
   */
  var title: CharSequence? = null
  var content: CharSequence? = null
  var hint: CharSequence? = null
  var cancelText: CharSequence? = null
  var confirmText: CharSequence? = null
  /**
   * When true, onCreate() hides the cancel button and the divider beside it, so only confirm is
   * left.
   */
  var hideCancel = false
  /**
   * Called before any auto-dismiss, so it runs while the popup is still showing.
   */
  var confirmListener: com.lxj.xpopup.interfaces.OnConfirmListener? = null
  var cancelListener: com.lxj.xpopup.interfaces.OnCancelListener? = null
  /** Run once each time the popup is dismissed, however it was closed. Wired up by [prepare]. */
  var dismissListener: Runnable? = null

  /**
   * Hooks [dismissListener] into popupInfo's callback, keeping any callback already set there.
   * Call after setting the listener and before show().
   */
  fun prepare() {
    // Captured so the wrapper below can forward each callback to whatever was installed before.
    // Calling prepare() twice wraps the first wrapper, and dismissListener then runs twice.
    val previous = popupInfo.xPopupCallback
    popupInfo.xPopupCallback = object : com.lxj.xpopup.interfaces.SimpleCallback() {
      override fun onCreated(popupView: com.lxj.xpopup.core.BasePopupView) { previous?.onCreated(popupView) }
      override fun beforeShow(popupView: com.lxj.xpopup.core.BasePopupView) { previous?.beforeShow(popupView) }
      override fun onShow(popupView: com.lxj.xpopup.core.BasePopupView) { previous?.onShow(popupView) }
      override fun beforeDismiss(popupView: com.lxj.xpopup.core.BasePopupView) { previous?.beforeDismiss(popupView) }
      // The earlier callback runs first, then dismissListener.
      override fun onDismiss(popupView: com.lxj.xpopup.core.BasePopupView) {
        previous?.onDismiss(popupView)
        dismissListener?.run()
      }
    }
  }
  /**
   * The Boolean payload is ignored. Any event re-reads every colour from the current theme
   * attributes and rebuilds the drawables, so running it again is harmless.
   */
  val themeObserver = Observer<Boolean> {
    findCachedView<LinearLayout>(R.id.center_confirm_container).background = DrawableCreator.Builder()
      .setSolidColor(ViewUtils.getAttrColor(this, 2130904639))
      .setCornersRadius(ViewUtils.dpToPx(8f))
      .build()
    findCachedView<TextView>(R.id.tv_title).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
    findCachedView<TextView>(R.id.tv_content).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
    findCachedView<EditText>(R.id.et_input).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
    findCachedView<EditText>(R.id.et_input).setHintTextColor(ViewUtils.getAttrColor(this, 2130904455))
    findCachedView<View>(R.id.xpopup_divider1).setBackgroundColor(ViewUtils.getAttrColor(this, 2130903720))
    findCachedView<TextView>(R.id.tv_cancel).background = DrawableCreator.Builder()
      .setCornersRadius(ViewUtils.dpToPx(8f), 0f, 0f, 0f)
      // Button presses color transition
      .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130904640), ViewUtils.getAttrColor(this, 2130904639))
      .build()
    findCachedView<TextView>(R.id.tv_cancel).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
    findCachedView<View>(R.id.xpopup_divider2).setBackgroundColor(ViewUtils.getAttrColor(this, 2130903720))
    findCachedView<TextView>(R.id.tv_confirm).background = DrawableCreator.Builder()
      .setCornersRadius(0f, ViewUtils.dpToPx(8f), 0f, 0f)
      // Button presses color transition
      .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130904640), ViewUtils.getAttrColor(this, 2130904639))
      .build()
    // The confirm text takes colorPrimary from the cn.jzvd R class, not from this app's attrs.
    findCachedView<TextView>(R.id.tv_confirm).setTextColor(ViewUtils.getAttrColor(this, JzvdR.attr.colorPrimary))
  }
  /**
   * Maps a view id to the view found for it. An entry is filled on first lookup and never removed.
   */
  private val viewCache = mutableMapOf<Int, View>()

  override fun getImplLayoutId(): Int {
    // A non-zero bindLayoutId set on the popup replaces the default layout.
    return if (bindLayoutId == 0) 2131427556 else bindLayoutId
  }

  override fun getMaxWidth(): Int {
    return super.getMaxWidth()
  }

  override fun onCreate() {


    // Makes links in spanned content clickable.
    findCachedView<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
    findCachedView<TextView>(R.id.tv_cancel).setOnClickListener(this)
    findCachedView<TextView>(R.id.tv_confirm).setOnClickListener(this)

    // isNullOrBlank treats null, "" and whitespace-only text such as "  " the same, so each of
    // them hides the title.
    if (title.isNullOrBlank()) {
      findCachedView<TextView>(R.id.tv_title).visibility = View.GONE
    } else {
      findCachedView<TextView>(R.id.tv_title).text = title
    }

    if (content.isNullOrBlank()) {
      findCachedView<TextView>(R.id.tv_content).visibility = View.GONE
    } else {
      findCachedView<TextView>(R.id.tv_content).text = content
    }
    // A blank label leaves the layout's default button text in place.
    if (!cancelText.isNullOrBlank()) {
      findCachedView<TextView>(R.id.tv_cancel).text = cancelText
    }
    if (!confirmText.isNullOrBlank()) {
      findCachedView<TextView>(R.id.tv_confirm).text = confirmText
    }

    if (hideCancel) {
      findCachedView<TextView>(R.id.tv_cancel).visibility = View.GONE
      findCachedView<View>(R.id.xpopup_divider2).visibility = View.GONE
    }

    // observeForever is not tied to any lifecycle. The matching removeObserver in dismiss() is the only
    // thing that detaches it.
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)

  }

  override fun dismiss() {
    super.dismiss()
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)

  }

  /**
   * The buttons are matched against the cached views, which are the same instances the listeners
   * were attached to in onCreate().
   */
  override fun onClick(v: View) {
    if (v == findCachedView<TextView>(R.id.tv_cancel)) {
      cancelListener?.onCancel()
      // Cancel dismisses whatever autoDismiss says.
      dismiss()
    } else if (v == findCachedView<TextView>(R.id.tv_confirm)) {
      confirmListener?.onConfirm()
      if (popupInfo.autoDismiss) dismiss()
    }
  }

  /**
   * Returns the cached view cast to the caller's type. The type is not checked here, so a
   * mismatched type fails where the result is used.
   */
  open fun <T : View> findCachedView(value: Int): T {
    return (viewCache.getOrPut(value) { findViewById<T>(value) }) as T
  }



}
