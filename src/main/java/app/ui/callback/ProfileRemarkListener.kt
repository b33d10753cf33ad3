/*
 * Turns a submitted remark into a background request: the text is wrapped in an
 * UPDATE_PROFILE_REMARK NetWorkTask and handed to LowNetWorkService.
 */
package app.ui.callback

import android.content.Intent
import app.imagepicker.listener.RemarkSubmitCallback
import com.pelnerex.vepor.mvp.bean.SimpleUser
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.activity.ProfileActivity

class ProfileRemarkListener(private val activity: ProfileActivity) : RemarkSubmitCallback {
    override fun onRemarkSubmit(text: String) {
        // The text is both the task's first argument and the SimpleUser's second field, paired
        // with the profile user's id; startService returns immediately.
        activity.startService(Intent(activity, LowNetWorkService::class.java).apply {
            putExtra(
                "ON_ADD_NETWORK_TASK", NetWorkTask(
                    text, NetWorkCategory.UPDATE_PROFILE_REMARK,
                    SimpleUser(activity.currentUser!!.id, text)
                )
            )
        })
    }
}
