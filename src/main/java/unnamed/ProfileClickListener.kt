// Click on one area of the "my super topics" header: the user, the three count cards or the two task cards.
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment

class ProfileClickListener(private val index: Int, private val fragment: SuperTopicMineFragment) :
    View.OnClickListener {
    /**
     * Area 0 opens the user's profile; areas 1 to 5 (posts, followers, points, first and second
     * task) open the page their card links to. Nothing opens before the header info has loaded.
     */
    override fun onClick(view: View?) {
        val info = fragment.profileInfo ?: return
        val context = fragment.requireContext()
        if (index == 0) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("USER_SCREEN_NAME", info.user.screenName)
            intent.putExtra("USER_ID", info.user.id.toString())
            context.startActivity(intent)
            return
        }
        val card = when (index) {
            1 -> info.postsCard
            2 -> info.followersCard
            3 -> info.pointsCard
            4 -> info.firstTaskCard
            else -> info.secondTaskCard
        } ?: return
        // A card links either by openUrl or by scheme; only web links can be shown.
        val url = card.openUrl.ifEmpty { card.scheme }
        if (!url.startsWith("http")) return
        val intent = Intent(context, WebViewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("LOGIN_VERIFY_URL", url)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
