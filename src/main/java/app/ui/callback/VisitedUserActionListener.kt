/*
 * Handles the action menu for one visited-user card, choosing by label text. One label opens that
 * user's profile by screen name and id; another removes the card through the presenter.
 */
package app.ui.callback

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.VisitedUserCard
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import app.util.ViewUtils
import com.lxj.xpopup.interfaces.OnSelectListener

class VisitedUserActionListener(private val activity:VisitedUserActivity, private val card:VisitedUserCard):OnSelectListener {
    override fun onSelect(index: Int, v: String) {
        if (v== ViewUtils.getString(2131755989)){
            activity.startActivity(Intent(activity,ProfileActivity::class.java).apply {
                putExtra("USER_SCREEN_NAME",card.user.screenName)
                putExtra("USER_ID",card.user.idstr)
            })
            // Returning here keeps a profile choice from ever reaching the removal check.
            return
        }

        if (v== ViewUtils.getString(2131755231)){
            activity.presenter.removeVisitedUser(card)
        }
    }
}
