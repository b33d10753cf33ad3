/*
 * Handles a choice in the popup menu of one message-inbox row, and acts only when the chosen text
 * equals string resource 2131755239. In that case the row is removed from the fragment's adapter,
 * and an empty state is shown once no rows remain. A delete-all-messages-with-user task carrying
 * the row's user id is then handed to LowNetWorkService.
 */
package app.ui.listener

import android.content.Intent
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.ui.fragment.MessageFragment

class MessageDeleteAllListener(
    val fragment: MessageFragment,
    val adapter: BaseQuickAdapter<*, *>,
    val position: Int
) : com.lxj.xpopup.interfaces.OnSelectListener {

    override fun onSelect(index: Int, text: String?) {
        if (text == ViewUtils.getString(2131755239)) {
            // Read before messageAdapter.removeAt(position) runs, because the user id is needed
            // afterwards.
            val item = adapter.getItem(position) as MessageUserEntity
            // delete all the messages with this user
            fragment.messageAdapter.removeAt(position)
            if (fragment.messageAdapter.data.isEmpty())
                ViewUtils.showEmptyState(fragment, ViewUtils.getString(2131755613))
            val context = fragment.requireContext()
            // The row has already left the list, so the user sees the removal without waiting for
            // the service.
            val intent = Intent(fragment.requireContext(), LowNetWorkService::class.java)
            // The task travels in the "ON_ADD_NETWORK_TASK" extra, so the service reads it from
            // the intent given to startService.
            intent.putExtra(
                "ON_ADD_NETWORK_TASK",
                NetWorkTask(
                    item.userId.toString(),
                    NetWorkCategory.DELETE_ALL_MESSAGE_WITH_USER,
                    null
                )
            )
            context.startService(intent)
        }
    }
}
