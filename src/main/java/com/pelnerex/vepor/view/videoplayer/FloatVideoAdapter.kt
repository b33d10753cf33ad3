/*
 * Fills the floating window with a player: onCreateView inflates tiny_popup_video, and onBindView
 * sets its Jzvd up with the adapter's source as screen 3 on the IJK engine, starts it and wires
 * the close button. switchSource reuses that same player view for a new source.
 */
package com.pelnerex.vepor.view.videoplayer

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import cn.jzvd.FloatView
import cn.jzvd.FloatWindow
import cn.jzvd.JZDataSource
import cn.jzvd.JZMediaIjk
import cn.jzvd.Jzvd
import cn.jzvd.R

class FloatVideoAdapter(var source: JZDataSource) : FloatView.FloatViewAdapter {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.tiny_popup_video, container)
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onBindView(itemView: View) {
        val jzvd = itemView.findViewById<Jzvd>(R.id.mPopupJzvd)
        jzvd.setUp(source, 3, JZMediaIjk::class.java)
        jzvd.startVideo()
        // the window's close, the player's small-screen close (JzvdStd shows it on its screen 2 only): it
        // stops the video and takes the window away
        jzvd.findViewById<View>(R.id.back_tiny).apply { visibility = View.VISIBLE }
            .setOnClickListener { Jzvd.releaseAllVideos(); FloatWindow.getInstance(it.context).removeView() }
    }

    override fun switchSource(jzDataSource: JZDataSource, itemView: View) {
        val jzvd = itemView.findViewById<Jzvd>(R.id.mPopupJzvd)
        // Every player, the window's own included, is released before the same view is set up with
        // the new source and started.
        Jzvd.releaseAllVideos()
        jzvd.setUp(jzDataSource, 3, JZMediaIjk::class.java)
        jzvd.startVideo()
    }
}
