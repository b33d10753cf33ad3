/*
 * Sets up a BaseActivity's status and navigation bars through ImmersionBar, as a function of the
 * activity and an optional title view. INSTANCE runs the full bar setup, while VIEW_INSTANCE only
 * pads the view through ViewUtils and never touches the bars. Both are stateless shared
 * singletons.
 */
package unnamed

import android.view.View
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.matisse.ui.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import app.util.ViewUtils

class `ActivityBarSetup` private constructor(private val initBar: Boolean) : Function2<BaseActivity, View?, Unit> {
    override fun invoke(p1: BaseActivity, p2: View?) {
        if (!initBar) {
            // Only hands the view to the helper, no bar setup
            p2?.also {
                ViewUtils.applyStatusBarPadding(p1, it)
            }
            return
        }
        val bar = ImmersionBar.with(p1)
        if (bar != null) {
            // With a null view the title bar and its color are skipped, but dark mode, navigation
            // bar hiding and init still run.
            p2?.also {
                bar.titleBar(it)
                bar.statusBarColorInt(ViewUtils.getAttrColor(it, 2130903088))
            }
            bar.autoDarkModeEnable(true, 0.3f)
            // 判断是否开启辅助隐藏虚拟按键
            if (GlobalApp.appSetting.navigationBarMode == 0) {
                bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            // The calls above only queue settings and init applies them, so it must stay the last
            // call.
            bar.init()
        }
    }

    companion object {
        val INSTANCE: `ActivityBarSetup` = `ActivityBarSetup`(true)
        val VIEW_INSTANCE: `ActivityBarSetup` = `ActivityBarSetup`(false)

        /** The two instances under the names the image pickers set them by. */
        val primaryInstance: `ActivityBarSetup` get() = INSTANCE
        val secondaryInstance: `ActivityBarSetup` get() = VIEW_INSTANCE
    }
}
