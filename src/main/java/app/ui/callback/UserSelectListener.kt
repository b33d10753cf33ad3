/*
 * Switches the new-status screen's posting account to the one picked from a list, matched by user
 * id string, then refreshes the avatar and the name shown.
 */
package app.ui.callback

import androidx.appcompat.widget.AppCompatTextView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.lxj.xpopup.interfaces.OnSelectListener

class UserSelectListener(private val activity: NewStatusActivity, private val users:List<Account>):OnSelectListener {
    override fun onSelect(pos: Int, id: String) {
        var res: Account? = null
        // The first account whose idstr matches wins, and any later duplicates are ignored.
        for (user in users) {
            if (user.user!!.idstr == id) {
                res = user
                break
            }
        }
        // If no account's idstr equals id, res is null and this line throws NullPointerException.
        val selected = res?.user!!
        activity.apply {
            currentUser = selected
            loadUserAvatar()
            findViewById<AppCompatTextView>(R.id.mSecondaryDesc).text = selected.screenName
        }
    }
}
