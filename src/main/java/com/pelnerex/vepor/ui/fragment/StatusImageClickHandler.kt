/*
 * Opens the image viewer for an image tapped in a home status. It builds a transferee config from
 * the image URLs and the tapped position and stores it on the fragment as activeResource. It then
 * applies that config to the fragment's transferee and shows the viewer with a dismiss listener.
 * The tapped view's parent is cast to RecyclerView, so the view must sit directly inside one.
 */
package com.pelnerex.vepor.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseStatusFragment
import app.ui.listener.HomeImageLoader
import app.ui.listener.HomeStatusDismissListener
import app.util.ViewUtils.createTransferee

/**
 * Opens the image viewer for a clicked status image.
 */
internal class StatusImageClickHandler(
    private val fragment: HomeFragment
) : (View, List<String>, Int) -> Unit {
    /**
     * Does nothing when fragmentActivity is null.
     */
    override fun invoke(
        view: View,
        imageUrls: List<String>,
        curPos: Int
    ) {
        fragment.fragmentActivity?.let {
        // 浏览大图
        fragment.activeResource = createTransferee(
            context = it,
            urls = imageUrls,
            curPos = curPos,
            rv = view.parent as RecyclerView,
            viewID = R.id.item_iv_content,
            loader = HomeImageLoader(
                activity = it,
                adapterItem = HomeStatusAdapterItem(HomeStatusAdapterItem.Owner(fragment)),
                data = imageUrls,
                position = curPos,
                view = view
            )
        )
        val transferee = fragment.transferee
        // activeResource is assigned just above, so apply receives the config built for this click
        // before show opens the viewer.
        transferee.apply(fragment.activeResource)
        transferee.show(
            HomeStatusDismissListener(
                owner = `HomeFragment$mStatusAdapter$2$1`(`HomeFragment$mStatusAdapter$2$1`.Initializer(fragment)),
                items = imageUrls,
                position = curPos,
                view = view
            )
        )
        }
    }
}
