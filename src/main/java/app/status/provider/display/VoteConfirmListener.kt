/*
 * When a popup is confirmed, it starts NetWorkService with an intent that carries a network task
 * of category OPERATE_PK_VOTE. The task is keyed by the status id, and its vote task holds the
 * vote object's id and the position given at construction. This class only builds and sends the
 * task; the service receives it.
 */
package app.status.provider.display

import android.content.Intent

import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.VoteObject
import com.pelnerex.vepor.mvp.bean.VoteTask
import com.pelnerex.vepor.net.NetWorkCategory
import com.pelnerex.vepor.net.NetWorkTask
import com.pelnerex.vepor.service.NetWorkService

import com.lxj.xpopup.interfaces.OnConfirmListener

class VoteConfirmListener(
    val provider: BaseStatusProvider<*>,
    val status: Status,
    val voteObject: VoteObject,
    val position: Int,
) : OnConfirmListener {
    override fun onConfirm() {
        provider.context.apply {
            // The task travels under the extra key "ON_ADD_NETWORK_TASK". The position is passed
            // through as given, without being checked against the vote object.
            startService(Intent(provider.context, NetWorkService::class.java).apply {
                putExtra(
                    "ON_ADD_NETWORK_TASK",
                    NetWorkTask(status.id.toString(),
                        NetWorkCategory.OPERATE_PK_VOTE,
                        VoteTask(
                            voteObject.id,
                            "",
                            position,
                            0
                        ))
                )
            })
        }
    }
}
