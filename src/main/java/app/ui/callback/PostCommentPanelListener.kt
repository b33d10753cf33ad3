package app.ui.callback

import androidx.viewpager.widget.ViewPager
import com.effective.android.panel.view.panel.PanelView
import com.example.commonlibrary.widget.iconview.IconView
import com.google.android.material.tabs.TabLayout
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.adapter.face.FacePageAdapter
import g.i.a.a.d.d.c
import g.i.a.a.g.h.a

/**
 * c() and e() set the same emotion-button text; a(panel) sets a different one.
 */
class PostCommentPanelListener(private val activity: PostCommentActivity) : c {
    override fun a(panel: a) {
        // invalidate follows each setText so the icon view redraws with the new text.
        activity.findViewById<IconView>(R.id.mEmotionBtn).setText(2131755451)
        activity.findViewById<IconView>(R.id.mEmotionBtn).invalidate()
    }

    override fun c() {
        activity.findViewById<IconView>(R.id.mEmotionBtn).setText(2131755431)
        activity.findViewById<IconView>(R.id.mEmotionBtn).invalidate()
    }

    /**
     * Only the PanelView with id mFunctionLayout sets up the face pages; other panels are ignored.
     */
    override fun d(panel: a, visible: Boolean, h: Int, oldH: Int, type: Int, length: Int) {
        if (panel is PanelView && panel.id == R.id.mFunctionLayout) {
            // Tabs are bound before the adapter is set; setupWithViewPager follows adapter
            // changes, so the tabs fill once it arrives.
            activity.findViewById<TabLayout>(R.id.mBottomTab)
                .setupWithViewPager(activity.findViewById<ViewPager>(R.id.mFaceVp))
            // A new FacePageAdapter is assigned on every call for this panel.
            activity.findViewById<ViewPager>(R.id.mFaceVp).adapter = FacePageAdapter(activity)
        }
    }

    override fun e() {
        activity.findViewById<IconView>(R.id.mEmotionBtn).setText(2131755431)
        activity.findViewById<IconView>(R.id.mEmotionBtn).invalidate()
    }
}
