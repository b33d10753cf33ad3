/*
 * Opens an image viewer for a clicked status image: it builds a transfer config, stores it in the
 * activity's transfereeHolder, applies it to the activity's transferee and shows that viewer with
 * a dismiss listener.
 */
package com.pelnerex.vepor.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.ui.callback.StatusDetailDismissListener
import app.ui.callback.StatusImageLoader

internal class ImageClickHandler(
  private val activity: BaseStatusActivity
) : Function3<View, List<String>, Int, Unit> {
  override fun invoke(view: View, imageUrls: List<String>, position: Int) {
    // The clicked view must sit directly inside a RecyclerView, or this cast throws
    // ClassCastException.
    val recyclerView = view.parent as RecyclerView
    activity.transfereeHolder = ViewUtils.buildTransferConfig(activity, imageUrls, position, recyclerView,
        2131231363, StatusImageLoader(activity, imageUrls))
    val transferee = activity.transferee
    transferee.apply(activity.transfereeHolder)
    transferee.show(StatusDetailDismissListener(activity))
  }
}
