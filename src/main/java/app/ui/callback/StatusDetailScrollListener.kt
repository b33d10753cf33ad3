/*
 * Touch hook for StatusDetailActivity's ExtRecyclerView: whenever consumeTouch is asked, it finds
 * the fragment on the current page of mContentViewPager2 and stops its mContentRv from scrolling.
 * The fragment is looked up by "f" plus the current item index, the tag ViewPager2's
 * FragmentStateAdapter gives its fragments by default; for example, page 1 is "f1". It always
 * returns false, so the touch is never consumed here.
 */
package app.ui.callback

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import com.pelnerex.vepor.ui.fragment.StatusLikeFragment
import com.pelnerex.vepor.ui.fragment.StatusRepostFragment
import com.pelnerex.vepor.view.ExtRecyclerView

class StatusDetailScrollListener(private val activity: StatusDetailActivity) :
    ExtRecyclerView.OnDispatchTouchEventListener {
    override fun consumeTouch(): Boolean {
        /**
         * 给上下滑动组件设置一个回调
         * 准备在触摸滚动布局时停止当前页面内容Rv的滚动
         */
        var contentRv: RecyclerView? = null
        // Any exception, such as requireView on a fragment with no view, leaves contentRv null, so
        // the stopScroll call below is skipped.
        try {
            when (val fragment =
                activity.supportFragmentManager.findFragmentByTag("f${activity.findViewById<ViewPager2>(
                    R.id.mContentViewPager2
                ).currentItem}")) {
                is StatusRepostFragment -> {
                    contentRv = fragment.requireView().findViewById<RecyclerView>(R.id.mContentRv)
                }
                is StatusCommentFragment -> {
                    contentRv = fragment.requireView().findViewById<RecyclerView>(R.id.mContentRv)
                }
                is StatusLikeFragment -> {
                    contentRv = fragment.requireView().findViewById<RecyclerView>(R.id.mContentRv)
                }
            }
        } catch (exception: Exception) {
        }
        contentRv?.stopScroll()
        return false
    }
}
