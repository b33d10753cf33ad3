/*
 * A two-argument callback taking an activity and an optional view. Index 0 configures an
 * ImmersionBar for the activity's status and navigation bars, index 1 only pads the view below the
 * status bar, and any other index throws NullPointerException.
 */
package unnamed

import android.view.View
import com.gyf.immersionbar.BarHide
import com.pelnerex.vepor.GlobalApp
import com.matisse.ui.activity.BaseActivity
import app.util.ViewUtils.applyStatusBarPadding
import app.util.getAttrColor
import kotlin.jvm.internal.Lambda
import com.gyf.immersionbar.ImmersionBar

class ImmersionBarSetup(@JvmField val index: Int) :
    Lambda<Unit>(2), Function2<BaseActivity, View?, Unit> {
    companion object {
        @JvmField val instanceFor0 = ImmersionBarSetup(0)
        @JvmField val instanceFor1 = ImmersionBarSetup(1)
    }

    override fun invoke(params: BaseActivity, view: View?) {
        when(index) {
        
        0 -> {
            
		// When view is null, no title bar or status bar color is set, but automatic dark mode, the
		// navigation-bar check and init still run.
		val bar = ImmersionBar.with(params)
		if (bar != null) {
			if (view != null) {
				bar.titleBar(view)
				// color taken from a theme attribute
				bar.statusBarColorInt(view.getAttrColor(2130903088))
			}
			bar.autoDarkModeEnable(true, 0.3F)
			// The navigation bar is hidden only when the app setting's navigationBarMode is 0; any
			// other value leaves it visible.
			if (GlobalApp.appSetting.navigationBarMode == 0) {
				bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
			}
			// init comes last so that every setting made on bar above takes effect.
			bar.init()
		}
	
            
        }
        
        1 -> {
            
		if (view != null) {
			applyStatusBarPadding(params, view)
		}
	
            
        }
        
        else -> throw NullPointerException()
        }
    }
}
