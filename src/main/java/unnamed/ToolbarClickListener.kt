// The profile screen's toolbar buttons: mode 0 goes back, mode 1 opens the profile menu.
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.ui.callback.ProfileMenuListener
import app.util.ViewUtils
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.activity.ProfileActivity

/**
 * The mode is fixed when the listener is built, and each click acts on it afresh.
 */
class ToolbarClickListener(private val mode: Int, private val activity: ProfileActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Any mode other than 0 or 1 throws IllegalStateException on every click, not when the
        // listener is built.
        when (mode) {
            0 -> activity.onBackPressed()
            1 -> {
                // As with the header's buttons, a blank follow-state label means the profile has
                // not loaded yet, and the menu's entries all need the loaded user.
                if (activity.findViewById<AppCompatTextView>(R.id.mFollowState).text.isBlank()) {
                    // The toast is the only feedback; the tap can simply be repeated once the
                    // profile has loaded.
                    ToastUtils.show(R.string.show_data_error)
                } else {
                    // The labels are resolved from MENU_ENTRIES at each click, and the chosen
                    // entry goes to a new ProfileMenuListener holding this activity.
                    XPopup.Builder(activity).asDownList(
                        contentList = MENU_ENTRIES.map { ViewUtils.getString(it) },
                        selectListener = ProfileMenuListener(activity)
                    ).show()
                }
            }
            else -> throw IllegalStateException()
        }
    }

    /**
     * The list is built once and shared by all instances; its order is the order in which the
     * entries show in the down list.
     */
    companion object {
        /** The entries ProfileMenuListener acts on: statuses, remark, block, follow, group, report, share. */
        private val MENU_ENTRIES = listOf(
            2131755814, 2131755266, 2131755055, 2131755842, 2131755263, 2131755193, 2131755840
        )
    }
}
