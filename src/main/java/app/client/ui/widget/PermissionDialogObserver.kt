/*
 * Restyles a permission dialog each time the observed value changes. Every color is resolved from
 * the current theme attributes through the dialog's context, so the dialog follows a theme switch
 * while it is open.
 */
package app.client.ui.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import app.util.attrResArgb
import app.util.d2pFloat
import com.pelnerex.vepor.R
import com.pelnerex.vepor.view.PermissionForwardDialog
import com.noober.background.drawable.DrawableCreator

class PermissionDialogObserver<T>(private val dialog: PermissionForwardDialog) :
  Observer<T> {
  override fun onChanged(t: T) {
    // The cast requires the observed value to be a Boolean; any other type throws
    // ClassCastException.
    val isDarkMode = t as Boolean
    dialog.run {
      //center_confirm_container
      getCachedView<LinearLayout>(R.id.center_confirm_container)
        .background = DrawableCreator.Builder()
        .setSolidColor(requireContext().attrResArgb(R.attr.colorAttrLevel3))
        .setCornersRadius(8f.d2pFloat())
        .build()
      getCachedView<TextView>(R.id.tv_content).setTextColor(
        requireContext().attrResArgb(
          R.attr.colorAttrPrimary
        )
      )
      getCachedView<View>(R.id.xpopup_divider1).setBackgroundColor(
        requireContext().attrResArgb(
          R.attr.colorAttrDivider
        )
      )
      // Cancel and confirm each round a single corner by the same 8f radius, set in different
      // argument slots so the two mirror each other along the container's edge. When pressed they
      // use colorAttrControl; otherwise they use colorAttrLevel3, the container's own fill.
      getCachedView<TextView>(R.id.tv_cancel).background = DrawableCreator.Builder()
        .setCornersRadius(8f.d2pFloat(), 0f, 0f, 0f)
        .setPressedSolidColor(
          requireContext().attrResArgb(R.attr.colorAttrControl),
          requireContext().attrResArgb(R.attr.colorAttrLevel3)
        )
        .build()
      getCachedView<TextView>(R.id.tv_cancel).setTextColor(
        requireContext().attrResArgb(
          R.attr.colorAttrPrimary
        )
      )
      getCachedView<View>(R.id.xpopup_divider2).setBackgroundColor(
        requireContext().attrResArgb(
          R.attr.colorAttrDivider
        )
      )
      getCachedView<TextView>(R.id.tv_confirm).background = DrawableCreator.Builder()
        .setCornersRadius(0f, 8f.d2pFloat(), 0f, 0f)
        .setPressedSolidColor(
          requireContext().attrResArgb(R.attr.colorAttrControl),
          requireContext().attrResArgb(R.attr.colorAttrLevel3)
        )
        .build()
      // Only the confirm text uses colorPrimary; the content and cancel text use colorAttrPrimary.
      getCachedView<TextView>(R.id.tv_confirm).setTextColor(
        requireContext().attrResArgb(R.attr.colorPrimary)
      )
    }
  }
}
