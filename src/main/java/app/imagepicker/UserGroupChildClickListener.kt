package app.imagepicker

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.GroupEditActivity
import com.pelnerex.vepor.widget.UserGroupPopupView
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class UserGroupChildClickListener(val view: UserGroupPopupView) : OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        v: View,
        position: Int
    ) {
        // Only the manage button (mPopupGroupManageBtn, the child the popup registers) reacts. The popup is dismissed before GroupEditActivity
        // starts, and other child ids are ignored.
        when (v.id) {
            R.id.mPopupGroupManageBtn -> {
                view.dismiss()
                view.context.startActivity(Intent(view.context, GroupEditActivity::class.java))
            }
        }
    }
}
