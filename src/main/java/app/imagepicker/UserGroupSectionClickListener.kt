package app.imagepicker

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.pelnerex.vepor.mvp.bean.SeaGroup
import com.pelnerex.vepor.widget.UserGroupPopupView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.chad.library.adapter.base.listener.OnItemClickListener

class UserGroupSectionClickListener(val view: UserGroupPopupView) : OnItemClickListener {

    // 处理分组点击
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ) {
        val item = adapter.data[position] as UserGroupSection
        // Tapping an already expanded group does nothing. Otherwise, the popup is dismissed and the group
        // is posted under the onUserGroupChange key.
        if (!item.isExpanded) {
            view.dismiss()
            // 通知切换分组
            LiveEventBus.get<SeaGroup?>("onUserGroupChange").post(item.userGroup)
        }
    }
}
