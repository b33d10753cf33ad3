/*
 * Keeps the user-group arrow in step with the user-group popup. Each show and each dismiss adds
 * 180 to the fragment's lastTouchY and animates the arrow to that rotation over 300 ms. Before
 * showing, the popup also receives the groups and the current title text.
 */
package app.ui.listener

import androidx.appcompat.widget.AppCompatTextView
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.fragment.HomeFragment
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.lxj.xpopup.core.BasePopupView

class HomeUserGroupPopupListener(private val fragment: HomeFragment, private val groups: List<UserGroupSection>) : com.lxj.xpopup.interfaces.SimpleCallback() {
    override fun beforeShow(popupView: BasePopupView?) {
        // The rotation adds up over time. Starting from 0, showing turns the arrow to 180,
        // dismissing turns it to 360, and the next show turns it to 540.
        fragment.lastTouchY += 180f
        fragment.requireView()
            .findViewById<IconView>(R.id.mUserGroupArrow)
            .animate()
            .setDuration(300L)
            .rotation(fragment.lastTouchY)
            .start()
        // The !! throws if userGroupPopup is null when the popup is about to show.
        fragment.userGroupPopup!!.setUserGroupSections(
            groups,
            fragment.requireView().findViewById<AppCompatTextView>(R.id.mUserGroupTitle).text.toString()
        )
    }

    override fun beforeDismiss(popupView: BasePopupView?) {
        fragment.lastTouchY += 180f
        fragment.requireView()
            .findViewById<IconView>(R.id.mUserGroupArrow)
            .animate()
            .setDuration(300L)
            .rotation(fragment.lastTouchY)
            .start()
    }
}
