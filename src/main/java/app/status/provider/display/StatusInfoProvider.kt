/*
 * Provides view type 9 by inflating the info stub into the shared item layout and filling its
 * video area through bindVideo. The detail style always binds the video. Other styles show or hide
 * video_wrapper according to the statusPicPreview setting, and they bind the video only when it is
 * shown.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import app.util.isWifiConnected

class StatusInfoProvider<T>(displayStyle: DisplayStyle) : StatusTextProvider<T>(displayStyle) {
    override fun viewType(): Int = 9

    override fun convert(helper: BaseViewHolder, item: T) {
        when (displayStyle) {
            DisplayStyle.DETAIL_STYLE -> {
                bindVideo(helper, item.toStatus())
            } else -> {
            // 0 shows and binds the video, 1 hides it with no count placeholder, and 2 shows and
            // binds it only on Wi-Fi. Other values leave the recycled visibility untouched.
            when (GlobalApp.appSetting.statusPicPreview) {
                0 -> {
                    helper.setGone(R.id.video_wrapper, false)
                    bindVideo(helper, item.toStatus())
                }
                1 -> {
                    helper.setGone(R.id.video_wrapper, true)
                }
                2 -> {
                    if (context.isWifiConnected()) {
                        helper.setGone(R.id.video_wrapper, false)
                        bindVideo(helper, item.toStatus())
                    } else {
                        helper.setGone(R.id.video_wrapper, true)
                    }
                }
            }
        }
        }
        // The base binding runs on every branch, even when the video is hidden.
        super.convert(helper, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_timeline_default_item, parent, false)
        inflateViewStub(view, R.layout.layout_status_info_view)
        return BaseViewHolder(view)
    }
}
