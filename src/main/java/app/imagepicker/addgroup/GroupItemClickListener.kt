// Row clicks of the add-to-group popup's list.
package app.imagepicker.addgroup

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pelnerex.vepor.mvp.bean.entity.UserGroupSection
import com.pelnerex.vepor.widget.addUserToGroup.GroupListObserver

/**
 * A group row toggles its check and adds its gid to, or removes it from, the ids the popup hands
 * to its confirm listener. A header row asks the popup's listener to create a new group.
 */
class GroupItemClickListener(private val observer: GroupListObserver) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val popup = observer.popup
        // A row whose userGroup is null counts as the header.
        val item = adapter.data[position] as UserGroupSection
        val group = item.userGroup
        if (group == null) {
            popup.listener?.onCreateGroup()
            return
        }
        // The check flips before the gid test, so the row redraws in either case.
        item.isChecked = !item.isChecked
        // A group with no gid still flips its check mark but changes no ids, so it can show
        // checked without being sent.
        val gid = group.gid ?: return adapter.notifyItemChanged(position)
        if (item.isChecked) {
            // The contains check keeps each gid once, and the list keeps the order in which groups
            // were checked.
            if (!popup.mCheckedGroupIds.contains(gid)) popup.mCheckedGroupIds.add(gid)
        } else {
            popup.mCheckedGroupIds.remove(gid)
        }
        adapter.notifyItemChanged(position)
    }
}
