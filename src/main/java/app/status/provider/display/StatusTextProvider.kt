/*
 * An abstract base for providers whose status text is either a repost or a deleted-status notice.
 * A full bind runs the base class first. It then colours the repost container and text, applies
 * the text size and line spacing from the settings, and fills in the deleted text or the reposted
 * content with its link line. Payload 19 re-applies only the colours, through the two colour
 * helpers.
 */
package app.status.provider.display

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ui.adapter.provider.status.DisplayStyle
import com.pelnerex.vepor.view.statusView.StatusView
import com.noober.background.drawable.DrawableCreator

import app.util.getColor
import app.util.ViewUtils.getString

/**
 * onItemSelected is handed unchanged to BaseStatusProvider and defaults to null.
 */
abstract class StatusTextProvider<T>(
    displayStyle: DisplayStyle,
    onItemSelected: ((View, List<String>, Int) -> Unit)? = null,
) : BaseStatusProvider<T>(displayStyle, onItemSelected) {

    /**
     * Each view is looked up with getViewOrNull, so a layout that lacks one of them skips it. The
     * repost container gets a pressed colour and a normal colour.
     */
    fun BaseViewHolder.bindStatusColors() {
        getViewOrNull<LinearLayoutCompat>(R.id.repostContainer)?.let {
            it.background = DrawableCreator.Builder().setPressedSolidColor(
                it.getColor(R.attr.repostBackgroundPressed),
                it.getColor(R.attr.repostBackground)
            ).build()
        }

        getViewOrNull<StatusView>(R.id.text)?.let { contentView ->
            contentView.setTextColor(contentView.getColor(R.attr.colorOnPrimarySurface))
        }

        getViewOrNull<IconView>(R.id.repostAccessHint)?.let { repostAccessHint ->
            repostAccessHint.setTextColor(repostAccessHint.getColor(R.attr.colorOnSurface))
        }
    }

    /**
     * Only the repost link and the edited mark are coloured. A full bind calls this only for a
     * status that is not deleted.
     */
    fun BaseViewHolder.bindSecondaryColors() {
        getViewOrNull<AppCompatTextView>(R.id.repostLink)?.let {
            it.setTextColor(it.getColor(R.attr.colorOnPrimarySurface))
        }
        getViewOrNull<AppCompatTextView>(R.id.repostEdited)?.let {
            it.setTextColor(it.getColor(R.attr.colorOnPrimarySurface))
        }
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // Unlike the picture providers, this class lets the base class bind first.
        super.convert(helper, item)
        val status = item.toStatus()

        // level 25 shows the deleted-status text instead of the repost
        if (status.level == 25) {
            helper.bindStatusColors()

            helper.getView<StatusView>(R.id.text).apply {
                textSize = GlobalApp.appSetting.statusTextSize
                // The multiplier is the setting divided by 10, plus 1.1. For example, a setting of
                // 5 gives 1.6 and a setting of 0 gives 1.1.
                setLineSpacing(
                    1.0f,
                    GlobalApp.appSetting.statusLineSpacingExtra / 10.0f + 1.1f
                )
                text = getString(R.string.status_deleted)
            }
        } else {
            helper.bindStatusColors()

            helper.getView<StatusView>(R.id.text).apply {
                textSize = GlobalApp.appSetting.statusTextSize
                setLineSpacing(
                    1.0f,
                    GlobalApp.appSetting.statusLineSpacingExtra / 10.0f + 1.1f
                )
                // Any status whose level is not 25 must have a non-null repostStatus. Otherwise
                // the !! throws.
                text = status.repostStatus!!.contentSpan
            }

            helper.bindSecondaryColors()

            // An empty bottomDesc hides the whole link container, and the edited mark is left as
            // it was. Otherwise the mark shows only when the repost is edited.
            if (status.repostStatus!!.bottomDesc == "") {
                helper.setGone(R.id.repostLinkContainer, true)
            } else {
                helper.setText(R.id.repostLink, status.repostStatus!!.bottomDesc)
                helper.setGone(R.id.repostLinkContainer, false)
                helper.setGone(
                    R.id.repostEdited,
                    !status.repostStatus!!.edited
                )
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {
        super.convert(helper, item, payloads)
        val status = item.toStatus()

        // 19 re-applies the theme colours
        val type = payloads[0] as Int
        when (type) {
            19 -> {
                helper.bindStatusColors()

                helper.bindSecondaryColors()
            }
            else -> {
            }
        }
    }


}
