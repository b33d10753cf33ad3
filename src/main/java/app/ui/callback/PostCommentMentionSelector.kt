/*
 * Handles picking the account to comment as. It finds the account whose user idstr equals the
 * selected text and makes that user the activity's currentUser. It then reloads avatars and shows
 * the user's screen name. If no account matches, the !! throws.
 */
package app.ui.callback

import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import android.widget.TextView

class PostCommentMentionSelector(
    private val activity: PostCommentActivity,
    private val accounts: List<Account>
) : com.lxj.xpopup.interfaces.OnSelectListener {
    override fun onSelect(k: Int, v: String?) {
        val user = accounts.firstOrNull { it.user!!.idstr == v }?.user!!
        activity.currentUser = user
        activity.loadAvatars()
        activity.findViewById<TextView>(R.id.mSecondaryDesc).text = user.screenName
    }
}
