/*
 * Item click handler for the group edit list that opens GroupDetailActivity for the tapped group.
 * It reads the row at the given position, casts it to GroupEntity, and passes it in the intent
 * under GROUP_ENTITY, so every row in this adapter must be a GroupEntity.
 */
package app.ui.callback

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnerex.vepor.mvp.bean.entity.GroupEntity
import com.pelnerex.vepor.ui.activity.GroupDetailActivity
import com.pelnerex.vepor.ui.activity.GroupEditActivity
import com.chad.library.adapter.base.listener.OnItemClickListener

class GroupItemClickListener(private val activity:GroupEditActivity):OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val card = adapter.data[position] as GroupEntity
        activity.startActivity(Intent(activity, GroupDetailActivity::class.java).apply {
            putExtra("GROUP_ENTITY", card)

        })
    }
}
