/*
 * XPopup confirm callback that follows the super topic it was built with, through
 * SuperTopicActivity.followSuperTopic.
 */
package app.ui.callback

import com.pelnerex.vepor.mvp.bean.SuperTopicPageInfo
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.lxj.xpopup.interfaces.OnConfirmListener

class SuperTopicConfirmListener(
    val activity: SuperTopicActivity,
    val pageInfo: SuperTopicPageInfo
) : OnConfirmListener {
    override fun onConfirm() {
        return this.activity.followSuperTopic(pageInfo)
    }
}
