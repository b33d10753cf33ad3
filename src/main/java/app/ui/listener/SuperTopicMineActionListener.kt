/*
 * Popup-menu handler for one item of the fragment. If the chosen text equals string resource
 * 2131755242, it asks the fragment to confirm deleting that item's status, which must not be null.
 * Any other text is ignored.
 */
package app.ui.listener

import app.util.ViewUtils
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment

class SuperTopicMineActionListener(
    val fragment: SuperTopicMineFragment,
    val position: Int,
    val result: SearchCompositeResult
) : com.lxj.xpopup.interfaces.OnSelectListener {

    override fun onSelect(which: Int, text: String?) {
        when (text) {
            ViewUtils.getString(2131755242) -> fragment.confirmDeleteStatus(position, result.status!!)
        }
    }
}
