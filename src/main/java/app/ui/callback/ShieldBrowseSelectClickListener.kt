/*
 * Click listener for the shield browse menu icon, whose label decides the action: with one fixed
 * label it goes back, otherwise it leaves select mode.
 */
package app.ui.callback

import android.view.View
import app.util.ViewUtils
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity

class ShieldBrowseSelectClickListener(
    val activity : ShieldBrowseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The clicked view must be an IconView, or the cast throws.
        val verticalClicked: IconView = v as IconView
        if (verticalClicked.text == ViewUtils.getString(2131755400)) {
            // normal menu
            activity.onBackPressed()
        } else {
            // select mode menu
            activity.selectMode = false
            activity.updateSelectModeUi()

            // 清空 & exit choose mode
            val adapter = activity.getShieldAdapter()

            // Every item loses both its choose mode and its check, so select mode starts again
            // with nothing checked.
            for (item in adapter.data) {
                item.isInChooseMode = false
                item.isChecked = false
            }

            // The range starts after the header if there is one: with a header and 5 items,
            // positions 1 to 5 rebind with payload 23.
            adapter.notifyItemRangeChanged(
                if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size,
                23
            )
        }
    }
}
