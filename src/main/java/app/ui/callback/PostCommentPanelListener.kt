/*
 * Keeps PostCommentActivity's emotion button and face panel in step with the panel switcher.
 * Showing a panel, the keyboard or nothing swaps the button's text resource and invalidates the
 * button so it redraws. When the size callback reports the mFunctionLayout panel, the face
 * ViewPager is tied to the bottom tabs and given a new FacePageAdapter, and this happens again
 * each time that callback arrives. Views are looked up by id on every call, so the listener holds
 * no view references.
 */
package app.ui.callback

import androidx.viewpager.widget.ViewPager
import com.effective.android.panel.view.panel.PanelView
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.adapter.face.FacePageAdapter
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.view.panel.IPanelView

/**
 * onKeyboard() and onNone() set the same emotion-button text; onPanel(panel) sets a different one.
 */
class PostCommentPanelListener(private val activity: PostCommentActivity) : OnPanelChangeListener {
    override fun onPanel(panel: IPanelView?) {
        activity.findViewById<IconView>(R.id.mEmotionBtn).setText(2131755451)
        activity.findViewById<IconView>(R.id.mEmotionBtn).invalidate()
    }

    override fun onKeyboard() {
        activity.findViewById<IconView>(R.id.mEmotionBtn).setText(2131755431)
        activity.findViewById<IconView>(R.id.mEmotionBtn).invalidate()
    }

    override fun onPanelSizeChange(panel: IPanelView?, visible: Boolean, h: Int, oldH: Int, type: Int, length: Int) {
        if (panel is PanelView && panel.id == R.id.mFunctionLayout) {
            activity.findViewById<TabLayout>(R.id.mBottomTab)
                .setupWithViewPager(activity.findViewById<ViewPager>(R.id.mFaceVp))
            activity.findViewById<ViewPager>(R.id.mFaceVp).adapter = FacePageAdapter(activity)
        }
    }

    override fun onNone() {
        activity.findViewById<IconView>(R.id.mEmotionBtn).setText(2131755431)
        activity.findViewById<IconView>(R.id.mEmotionBtn).invalidate()
    }
}
