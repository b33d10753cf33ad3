/*
 * Renders a status of view type 8 by inflating the shared general wrapper and filling its view
 * stub with the content-status layout. On each bind, the display style's ordinal, the
 * picture-preview setting and the Wi-Fi state decide whether the detail container is shown and the
 * video bound.
 */
package app.status.provider.display

import android.view.LayoutInflater
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle

import app.util.isWifiConnected

class ContentStatusProvider<T>(displayStyle: DisplayStyle) : BaseStatusProvider<T>(displayStyle, null) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // The wrapper is inflated without attaching it to the parent, so the RecyclerView can add
        // it itself. inflateViewStub then puts the content layout into the wrapper's stub.
        return BaseViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_status_general_wrapper,
                parent,
                false
            )
        ).apply {
            inflateViewStub(this.itemView, R.layout.layout_content_status)
        }
    }

    override val itemViewType: Int
        get() = 8

    override fun convert(helper: BaseViewHolder, item: T) {
        // Follows the same display rules as pictures. Ordinal 1 always binds. Mode 0 shows the
        // details, mode 1 hides them, and mode 2 shows them only on Wi-Fi.
        when (displayStyle.ordinal) {
            // This branch never touches detailContainer, so the container keeps its layout default
            // or whatever state the recycled holder had from its last bind.
            1 -> bindVideo(helper, item.toStatus())
            else -> {
                // A setting value outside 0 to 2 neither sets the visibility nor binds the video,
                // so the row keeps its previous state.
                when (GlobalApp.appSetting.statusPicPreview) {
                    0 -> {
                        helper.setGone(R.id.detailContainer, false)

                        bindVideo(helper, item.toStatus())
                    }
                    1 -> {
                        helper.setGone(R.id.detailContainer, true)
                    }
                    2 -> {
                        when (context.isWifiConnected()) {
                            true -> {
                                helper.setGone(R.id.detailContainer, false)
                                bindVideo(helper, item.toStatus())
                            }
                            else -> {
                                helper.setGone(R.id.detailContainer, true)
                            }
                        }
                    }
                }
            }
        }
        // The base class binds last in every branch, after the detail visibility above has been
        // settled.
        super.convert(helper, item)
    }

}
