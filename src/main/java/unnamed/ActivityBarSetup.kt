package unnamed

import android.view.View
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.matisse.ui.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar

class `ActivityBarSetup` private constructor(private val initBar: Boolean) : Function2<BaseActivity, View?, Unit> {
    override fun invoke(p1: BaseActivity, p2: View?) {
        if (!initBar) {
            // Only hands the view to the helper, no bar setup
            p2?.also {
                g.m.a.a.l1.e.i0(p1, it, null, 2)
            }
            return
        }
        val bar = ImmersionBar.with(p1)
        // If bar is null, nothing is applied, including the navigation bar flag.
        if (bar != null) {
            p2?.also {
                bar.titleBar(it)
                bar.statusBarColorInt(g.m.a.a.l1.e.g1(it, 2130903088))
            }
            bar.autoDarkModeEnable(true, 0.3f)
            // 判断是否开启辅助隐藏虚拟按键
            if (GlobalApp.appSetting.navbarHeight == 0) {
                bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            // Kept last so every option set on bar above comes before it.
            bar.init()
        }
    }

    companion object {
        /**
         * INSTANCE runs the full bar setup; VIEW_INSTANCE only passes the view on.
         */
        val INSTANCE: `ActivityBarSetup` = `ActivityBarSetup`(true)
        val VIEW_INSTANCE: `ActivityBarSetup` = `ActivityBarSetup`(false)
    }
}
