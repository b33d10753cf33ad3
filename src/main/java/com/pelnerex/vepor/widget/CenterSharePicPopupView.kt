/*
 * Shows a centred card for sharing to one contact. onCreate() sets the title from a string
 * resource, loads contactUser's avatar and name, hides the status block and wires up the two
 * buttons. Confirm hands the typed note to inputConfirmListener and then dismisses, while cancel
 * only dismisses. On each "UPDATE_VIEW_WITH_THEME" event the card restyles itself through
 * themeObserver, which is registered in onCreate() and removed in dismiss(). View lookups go
 * through a per-instance map, so each id is resolved once.
 */
package com.pelnerex.vepor.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import cn.jzvd.R as JzvdR
import com.example.commonlibrary.widget.NiceImageView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.CenterPopupView
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils

class CenterSharePicPopupView(context: Context) : CenterPopupView(context) {
  var title: CharSequence? = null
  /**
   * This must be set before onCreate() runs, or reading avatarUrl throws
   * UninitializedPropertyAccessException.
   */
  lateinit var contactUser: ContactUserEntity
  var inputConfirmListener: com.lxj.xpopup.interfaces.OnInputConfirmListener? = null

  /** Runs [listener] with the typed note when the share is confirmed. */
  fun setInputConfirmListener(listener: (String) -> Unit) {
    // Wraps the Kotlin lambda in the library's interface. Calling this again replaces the earlier
    // listener.
    inputConfirmListener = com.lxj.xpopup.interfaces.OnInputConfirmListener { listener(it) }
  }

  /**
   * Re-themes the popup on each "UPDATE_VIEW_WITH_THEME" event. It is registered in onCreate() and
   * removed in dismiss().
   */
  val themeObserver = Observer<Boolean> {
    findCachedView<LinearLayoutCompat>(R.id.mCenterShareStatusLayout).background = DrawableCreator.Builder()
      .setSolidColor(ViewUtils.getAttrColor(this, 2130904639))
      .setCornersRadius(ViewUtils.dpToPx(8f))
      .build()
    findCachedView<AppCompatTextView>(R.id.tv_title).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
    findCachedView<AppCompatTextView>(R.id.mUserName).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
    // The status container gets only a thin stroke border and no fill.
    findCachedView<LinearLayoutCompat>(R.id.mStatusContainer).background = DrawableCreator.Builder()
      .setStrokeWidth(ViewUtils.dpToPx(0.8f))
      .setStrokeColor(ViewUtils.getAttrColor(this, 2130903720))
      .build()
    findCachedView<AppCompatTextView>(R.id.mStatusContent).setTextColor(ViewUtils.getAttrColor(this, 2130904455))
    // The note field gets its own filled background with a 4dp corner radius, against the card's
    // 8dp.
    findCachedView<AppCompatEditText>(R.id.mEnterText).background = DrawableCreator.Builder()
      .setSolidColor(ViewUtils.getAttrColor(this, 2130904290))
      .setCornersRadius(ViewUtils.dpToPx(4f))
      .build()
    findCachedView<View>(R.id.xpopup_divider).setBackgroundColor(ViewUtils.getAttrColor(this, 2130903720))
    findCachedView<AppCompatTextView>(R.id.mCancelBtn).background = DrawableCreator.Builder()
      .setCornersRadius(ViewUtils.dpToPx(8f), 0f, 0f, 0f)
      // Button presses color transition
      .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130904640),
        ViewUtils.getAttrColor(
          this, 2130904639
        )
      )
      .build()
    findCachedView<AppCompatTextView>(R.id.mCancelBtn).setTextColor(ViewUtils.getAttrColor(this, 2130904449))
    findCachedView<View>(R.id.xpopup_divider_h).setBackgroundColor(ViewUtils.getAttrColor(this, 2130903720))
    findCachedView<AppCompatTextView>(R.id.mConfirmBtn).background = DrawableCreator.Builder()
      .setCornersRadius(0f, ViewUtils.dpToPx(8f), 0f, 0f)
      // Button presses color transition
      .setPressedSolidColor(ViewUtils.getAttrColor(this, 2130904640), ViewUtils.getAttrColor(this, 2130904639))
      .build()
    findCachedView<AppCompatTextView>(R.id.mConfirmBtn).setTextColor(ViewUtils.getAttrColor(this, JzvdR.attr.colorPrimary))
  }
  /**
   * Every dismissal path ends here: both buttons call dismiss(). That makes this the one place the
   * forever observer is detached.
   */
  override fun dismiss() {
    super.dismiss()
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").removeObserver(themeObserver)

  }

  override fun onCreate() {
    super.onCreate()

    findCachedView<AppCompatTextView>(R.id.tv_title).text = ViewUtils.getString(2131755839)

    // Until the avatar loads, the placeholder is a flat ColorDrawable taken from a theme
    // attribute.
    ViewUtils.imageLoader(context).load(contactUser.avatarUrl).placeholder(ColorDrawable(ViewUtils.getAttrColor(this, 2130903219))).into(
    findCachedView<NiceImageView>(R.id.mUserAvatar))
    findCachedView<AppCompatTextView>(R.id.mUserName).text = contactUser.userName

    // The status block starts hidden, but themeObserver still styles it.
    findCachedView<LinearLayoutCompat>(R.id.mStatusContainer).visibility = View.GONE
    findCachedView<AppCompatTextView>(R.id.mCancelBtn).setOnClickListener { dismiss() }
    findCachedView<AppCompatTextView>(R.id.mConfirmBtn).setOnClickListener {
      // The note is passed exactly as typed, with no trimming, and dismiss() always follows
      // because there is no autoDismiss check.
      inputConfirmListener?.onConfirm(findCachedView<AppCompatEditText>(R.id.mEnterText).text.toString())
      dismiss()
    }


    // observeForever is not bound to a lifecycle. If dismiss() is never reached, the observer stays
    // registered.
    LiveEventBus.get<Boolean>("UPDATE_VIEW_WITH_THEME").observeForever(themeObserver)
  }

  /**
   * Always uses this popup's own layout, since there is no bindLayoutId override here.
   */
  override fun getImplLayoutId(): Int {
    return 2131427559
  }


  /**
   * Entries are filled on first lookup and kept for the popup's lifetime.
   */
  private val viewCache = mutableMapOf<Int, View>()
  /**
   * The cast to T is unchecked, so the caller's type must match the view behind the id.
   */
  fun <T : View> findCachedView(value: Int): T = viewCache.getOrPut(value) { findViewById(value) } as T

}
