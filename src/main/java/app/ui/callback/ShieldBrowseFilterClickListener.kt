/*
 * Click listener for the shield filter control. Outside select mode it opens a drop-down list of
 * three filter names, passing activity.currentFilter and a ShieldFilterChoosePopupListener that
 * gets the clicked view. The v!! throws if the click comes with a null view.
 */
package app.ui.callback

import android.view.View
import com.hjq.toast.ToastUtils
import app.util.ViewUtils
import com.pelnerex.vepor.ext.asDownList
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.pelnerex.vepor.ui.activity.ShieldFilterChoosePopupListener
import com.lxj.xpopup.XPopup

class ShieldBrowseFilterClickListener(
    val activity : ShieldBrowseActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // In select mode no list opens; only a fixed toast is shown.
        if (activity.selectMode) {
            ToastUtils.show(2131755149)
        } else {
            // 弹窗选择屏蔽类型
            XPopup.Builder(activity).asDownList(
                null,
                listOf(
                    ViewUtils.getString(2131755080),
                    ViewUtils.getString(2131755851),
                    ViewUtils.getString(2131755844)
                ),
                activity.currentFilter,
                selectListener = ShieldFilterChoosePopupListener(
                    activity,
                    v!!
                )
            ).show()
        }
    }
}
