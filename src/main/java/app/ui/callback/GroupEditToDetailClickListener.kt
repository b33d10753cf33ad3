/*
 * Click listener on the group edit screen that opens GroupDetailActivity for the group it was
 * built with.
 */
package app.ui.callback

import android.content.Intent
import android.view.View
import com.pelnerex.vepor.mvp.bean.entity.GroupEntity
import com.pelnerex.vepor.ui.activity.GroupDetailActivity
import com.pelnerex.vepor.ui.activity.GroupEditActivity

class GroupEditToDetailClickListener(
    val activity : GroupEditActivity,
    val group: GroupEntity
) : View.OnClickListener {
    override fun onClick(v: View?) { // 跳转详情页
        // The group goes in as an Intent extra under the key GROUP_ENTITY, so the detail screen
        // has to read it back with that exact key.
        activity.let { context ->
            with(Intent(context, GroupDetailActivity::class.java)) {
                context.startActivity(
                    putExtra(
                        "GROUP_ENTITY",
                        group
                    )
                )
            };
        }
    }
}
