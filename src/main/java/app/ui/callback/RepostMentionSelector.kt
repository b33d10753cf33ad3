/*
 * Selection handler for the repost screen's account chooser. It takes the account whose user idstr
 * equals the selected text, sets it as currentUser, reloads the avatar and shows the screen name.
 * If nothing matches, the !! throws.
 */
package app.ui.callback

import android.widget.TextView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.ui.activity.RepostStatusActivity

class RepostMentionSelector(
    private val activity: RepostStatusActivity,
    private val accounts: List<Account>
) : com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(k: Int, v: String?) {
        val user = accounts.firstOrNull { it.user!!.idstr == v }?.user!!
        activity.currentUser = user
        activity.loadUserAvatar()
        activity.findViewById<TextView>(R.id.mSecondaryDesc).text = user.screenName
    }
}
