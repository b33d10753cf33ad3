/*
 * When a popup is confirmed, it sends NetWorkService a task of category OPERATE_VOTE, keyed by the
 * vote object's id. Its vote task carries the index of the selected option. Unlike
 * VoteConfirmListener, this class works out the position itself from the vote list at the moment
 * of confirming.
 */
package app.status.provider.display

import android.content.Intent

import com.pelnerex.vepor.mvp.bean.VoteObject
import com.pelnerex.vepor.mvp.bean.VoteTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService

import com.lxj.xpopup.interfaces.OnConfirmListener

class VoteItemConfirmListener(
    val provider: BaseStatusProvider<*>,
    val voteObject: VoteObject
): OnConfirmListener {
    override fun onConfirm() {
        provider.context.apply {
            startService(Intent(provider.context, NetWorkService::class.java).apply {
                putExtra(
                    "ON_ADD_NETWORK_TASK",
                    NetWorkTask(
                        voteObject.id,
                        NetWorkCategory.OPERATE_VOTE,
                        VoteTask(
                            voteObject.id,
                            "",
                            // index of the first option whose selected flag is 1
                            voteObject.voteList.withIndex().firstOrNull {
                                // At least one option must have selected equal to 1. Otherwise
                                // firstOrNull returns null and the !! throws. For example, flags
                                // [0, 1, 1] give index 1.
                                it.value.selected == 1
                            }!!.index,
                            0
                        )
                    )
                )
            })
        }
    }
}
