// Click on one area of the "my super topics" header: the user, the three count cards or the two task cards.
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.extractContainerId
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment

/**
 * The index fixes the header area when the listener is built; the fragment supplies the loaded
 * profileInfo and the context at click time.
 */
class ProfileClickListener(private val index: Int, private val fragment: SuperTopicMineFragment) :
    View.OnClickListener {
    /**
     * Area 0 opens the user's profile; areas 1 and 2 (posts, followers) open the list of their card,
     * areas 3 to 5 (points, first and second task) the web page their card links to. Nothing opens
     * before the header info has loaded.
     */
    override fun onClick(view: View?) {
        val info = fragment.profileInfo ?: return
        // requireContext throws IllegalStateException if the fragment is detached when the click
        // arrives.
        val context = fragment.requireContext()
        if (index == 0) {
            val intent = Intent(context, ProfileActivity::class.java)
            intent.putExtra("USER_SCREEN_NAME", info.user.screenName)
            // The user id is passed as a String, not as a Long.
            intent.putExtra("USER_ID", info.user.id.toString())
            context.startActivity(intent)
            return
        }
        // Any index above 4, or below 0, falls to the second task card; a card that is null ends
        // the click silently.
        val card = when (index) {
            1 -> info.postsCard
            2 -> info.followersCard
            3 -> info.pointsCard
            4 -> info.firstTaskCard
            else -> info.secondTaskCard
        } ?: return
        // The posts and followers cards open their lists (SingleFragmentActivity 13 and 14) at
        // the container their scheme names
        if (index == 1 || index == 2) {
            // Example: a scheme with no containerid gives "", and the tap then opens nothing.
            val containerId = card.scheme.extractContainerId()
            if (containerId.isEmpty()) return
            val intent = Intent(context, SingleFragmentActivity::class.java)
            intent.putExtra("TYPE_SINGLE_FRAGMENT", if (index == 1) 13 else 14)
            // Index 1 (posts) opens type 13 and index 2 (followers) type 14, both with the same
            // container id extra.
            intent.putExtra("CONTAINER_ID", containerId)
            context.startActivity(intent)
            return
        }
        // Other cards link either by openUrl or by scheme; only web links can be shown.
        val url = card.openUrl.ifEmpty { card.scheme }
        // The prefix test lets both http and https links through; any other scheme ends the click
        // without opening anything.
        if (!url.startsWith("http")) return
        val intent = Intent(context, WebViewActivity::class.java)
        val bundle = Bundle()
        // The link travels in an extras bundle under LOGIN_VERIFY_URL, even for task and points
        // cards.
        bundle.putString("LOGIN_VERIFY_URL", url)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }
}
