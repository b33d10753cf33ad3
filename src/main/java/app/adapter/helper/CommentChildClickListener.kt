/*
 * Handles child clicks in a comment list. A tap on the content area posts a trimmed copy of the
 * listener's comment to the event bus, and a tap on the inner comment text is passed on to its
 * parent view.
 */
package app.adapter.helper

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.jeremyliao.liveeventbus.LiveEventBus

class CommentChildClickListener(val comment: StatusComment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.item_status_content_ll -> {
                // The key comes from the tapped row's item, but the value is a copy of the
                // constructor's comment, with contentSpan and comments cleared on the copy rather
                // than on that comment.
                val item = adapter.data[position] as StatusComment
                val id = if (item.id != 0L) item.id else 0L
                val copied = comment.copy()
                copied.contentSpan = null
                copied.comments = null
                LiveEventBus.get("JUMP_DETAIL_COMMENT", Map::class.java).post(mapOf(Pair(id, copied)))
            }
            R.id.item_inner_comment_content_tv -> {
                // A tag of "1" keeps the click from reaching the parent view
                if (view.tag != null && "1" == view.tag.toString()) return
                // The parent must be a View for this cast to succeed; performClick then runs the
                // parent's own click handling.
                val viewGroup = view.parent as View
                viewGroup.performClick()
            }
            else -> {
            }
        }
    }
}
