/*
 * Supplies one pager page per EmoticonManager tab, each page an eight-column grid of FaceAdapter
 * cells, with a tab title whose first character is enlarged. Taps on every page go through one
 * shared listener, which posts the tapped bean on the "PASS_EMOTICON_BEAN" LiveEventBus channel so
 * any observer of that key receives the selection.
 */
package com.pelnerex.vepor.ui.adapter.face

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.ui.base.FontHolder
import app.comment.text.EmoticonManager
import app.imagepicker.CustomTypefaceSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.EmoticonBean
import com.jeremyliao.liveeventbus.LiveEventBus

class FacePageAdapter(var context: Context) : PagerAdapter() {

    /**
     * One object can serve every page because it reads the bean from whichever adapter fired the
     * click and holds no state of its own.
     */
    object EmoticonClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val bean = adapter.data[position] as EmoticonBean
            LiveEventBus.get<EmoticonBean>("PASS_EMOTICON_BEAN").post(bean)
        }
    }

    override fun getCount(): Int {
        return EmoticonManager.tabs.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the RecyclerView itself as the page key, so a plain equality
        // check is enough.
        return view == obj
    }

    override fun getPageTitle(position: Int): CharSequence {
        // first character of the group title, enlarged and drawn with the custom typeface
        val tf = FontHolder.defaultTypeface
        val span = CustomTypefaceSpan(tf)
        val title = EmoticonManager.tabs[position].group.title
        val spannable = SpannableString(title)
        // Both spans cover index 0 to 1, so every group title needs at least one character; an
        // empty title would make setSpan throw.
        spannable.setSpan(RelativeSizeSpan(1.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Removes the same RecyclerView that instantiateItem added, keeping the container in step
        // with the pager.
        container.removeView(obj as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_recyclerview_face, container, false) as RecyclerView
        // Eight columns matches the width/8 cell sizing in FaceAdapter.
        view.layoutManager = GridLayoutManager(context, 8)
        val emotions: List<EmoticonBean> = EmoticonManager.tabs[position].emoticons
        val adapter = FaceAdapter(emotions.toMutableList())
        view.adapter = adapter
        adapter.setOnItemClickListener(EmoticonClickListener)
        container.addView(view)
        return view
    }
}
