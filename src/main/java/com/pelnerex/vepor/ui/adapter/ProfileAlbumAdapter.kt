/*
 * Binds a sectioned list of profile album entries. Header rows show the section's header text on a
 * themed strip, and item rows load an album picture. A full header bind sets the colours, a left
 * padding and the text. A partial refresh with payload 19 reapplies only the colours and leaves
 * the text alone. Item rows load the picture's middle-size URL, or show only the placeholder
 * colour when there is no URL. Paging comes from LoadMoreModule.
 */
package com.pelnerex.vepor.ui.adapter

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.entity.ProfileAlbumSection
import app.util.ViewUtils

@Suppress("CheckResult")
class ProfileAlbumAdapter(layout: Int, sectionHeadResId: Int) :
    BaseSectionQuickAdapter<ProfileAlbumSection, BaseViewHolder>(
        layout,
        sectionHeadResId
    ), LoadMoreModule {
    /**
     * Full header bind in three steps: theme colours, then a 4 dp left padding on the wrapper,
     * then the section's header string into the title view.
     */
    override fun convertHeader(helper: BaseViewHolder, item: ProfileAlbumSection) {


        applyTheme(helper)

        val wrapperLL = helper.getView<LinearLayoutCompat>(R.id.ll_profile_album_wrapper)
        wrapperLL.setPadding(ViewUtils.dp(4), 0, 0, 0)

        helper.setText(R.id.tv_profile_album_year, item.header)


    }

    override fun convertHeader(
        helper: BaseViewHolder,
        item: ProfileAlbumSection,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind, which is handed to the base implementation.
        // Otherwise only the first payload is read, cast to Int, so a non-Int payload throws
        // ClassCastException and any integer other than 19 changes nothing.
        if (payloads.isEmpty()) {
            super.convertHeader(helper, item, payloads)
        } else {
            // 19 asks for the theme colours to be applied again
            when (payloads[0] as Int) {
                19 -> applyTheme(helper)
            }
        }
    }

    /**
     * Colours are resolved from theme attributes against each view at call time, so calling this
     * again after a theme switch picks up the new values.
     */
    fun applyTheme(holder: BaseViewHolder) {
        holder.getView<LinearLayoutCompat>(R.id.ll_profile_album_wrapper).run {
            setBackgroundColor(
                ViewUtils.themeColor(
                    this,
                    R.attr.sectionBackgroundColor
                )
            )
        }

        holder.getView<AppCompatTextView>(R.id.tv_profile_album_year).run {
            setTextColor(
                ViewUtils.themeColor(
                    this,
                    R.attr.titleTextColor
                )
            )
        }


    }


    /**
     * The first branch is taken when albumPic is null or its middle URL is null or blank.
     */
    override fun convert(holder: BaseViewHolder, item: ProfileAlbumSection) {

        val imageView = holder.getView<AppCompatImageView>(R.id.profile_album_image)
        if (item.albumPic?.getPicMiddle().isNullOrBlank()) {
            // No model is set on this request, so the view only ever shows the placeholder colour,
            // which is given both as the error and as the placeholder drawable.
            ViewUtils.imageLoader(imageView.context)
                .asDrawable()
                .error(
                    ColorDrawable(
                        ViewUtils.themeColor(
                            imageView,
                            R.attr.default_placeholder_color
                        )
                    )
                )
                .placeholder(
                    ColorDrawable(
                        ViewUtils.themeColor(
                            imageView,
                            R.attr.default_placeholder_color
                        )
                    )
                )
                .into(imageView)

        } else {

            // The !! cannot fail here, because the check above only falls through when albumPic is
            // non-null and its middle URL is non-blank.
            ViewUtils.imageLoader(imageView.context)
                .load(item.albumPic!!.getPicMiddle())
                .placeholder(
                    ColorDrawable(
                        ViewUtils.themeColor(
                            imageView,
                            R.attr.default_placeholder_color
                        )
                    )
                )
                .into(imageView)

        }


    }


}
