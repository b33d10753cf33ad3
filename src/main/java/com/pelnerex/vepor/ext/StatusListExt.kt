// Helpers of the status list screens: network checks and the content text of a single status.
package com.pelnerex.vepor.ext

import android.app.Activity
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import app.util.NetWorkUtil
import com.pelnerex.vepor.common.StatusContentParser
import com.pelnerex.vepor.mvp.bean.Status

/**
 * Whether a network is connected, seen from the given activity; false when there is none.
 */
fun isNetworkConnected(activity: Activity?): Boolean =
    activity != null && app.util.isNetworkConnected(activity)

/**
 * Whether a network is connected, seen from the fragment's context. The fragment must be attached.
 */
fun isFragmentNetworkConnected(fragment: Fragment): Boolean = NetWorkUtil.isNetworkAvailable(fragment)

/**
 * Builds the content text of a status that did not come through a list load (one being posted or
 * reposted), and of the status it reposts, with links in the given color.
 */
suspend fun parseStatusContent(status: Status, @ColorInt linkColor: Int) {
    status.contentSpan = StatusContentParser.buildContentSpan(
        status.content, status.urlStructList, status.poiCard, linkColor
    )
    status.repostStatus?.let { repost ->
        repost.contentSpan = StatusContentParser.buildContentSpan(
            repost.content, repost.urlStructList, repost.poiCard, linkColor
        )
    }
}
