package app.imagepicker

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.GroupEditActivity
import com.pelnerex.vepor.widget.UserGroupPopupView
import g.a.a.a.a.o.a

class UserGroupChildClickListener(val view: UserGroupPopupView) : a {

    override fun a(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        v: View,
        position: Int
    ) {
        // Only the item_popup_group_edit child reacts. view.p() runs before GroupEditActivity
        // starts, and other child ids are ignored.
        when (v.id) {
            R.id.item_popup_group_edit -> {
                view.p()
                view.context.startActivity(Intent(view.context, GroupEditActivity::class.java))
            }
        }
    }
}
