/*
 * An item provider for search results of view type 109, shown as a card with a picture, title,
 * description and one button. A full bind applies the theme colours, loads the picture, fills the
 * description by card type and binds the first button. Partial binds take an Int payload: 19
 * re-applies the colours and 25 re-binds the first button. bindBackground and bindButton are
 * shared by both paths, so a colour or button refresh needs no full rebind.
 */
package search.provider

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.NiceImageView
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.CardButtonInfo
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.noober.background.drawable.DrawableCreator

import app.util.getColor
import app.util.getThemeColor
import app.util.ViewUtils.glideWith

class SearchCardProvider :
    BaseItemProvider<SearchCompositeResult>() {

    override val layoutId: Int
        get() = R.layout.item_search_card
    override val itemViewType: Int
        get() = 109

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult) {
        // The colours are applied before any data is bound, on every full bind.
        bindBackground(helper)

        helper.getView<NiceImageView>(R.id.headPicture).apply {
            setBorderVisible(false)
        }

        // originalCard must be non-null. Otherwise this throws before anything else is bound.
        val card = item.originalCard!!

        // While loading, the picture shows the theme's surface colour.
        glideWith(context).load(card.pic)
            .placeholder(ColorDrawable(context.getThemeColor(R.attr.colorSurface)))
            .into(helper.getView<ImageView>(R.id.headPicture))

        helper.setGone(R.id.headContainer, true)

        helper.setText(R.id.headTitle, card.subTitle)
        // For type 8 with a non-blank desc2, desc1 becomes the heading and desc2 the body. For a
        // blank desc2, desc1 is the body and the heading is hidden. Other types, apart from 25,
        // leave the description views as they were.
        if (card.cardType == 8) {
            val desc2 = card.desc2
            if (desc2.isNullOrBlank()) {
                helper.setGone(R.id.descriptionHead, true)
                helper.setText(R.id.description, card.desc1)
            } else {
                helper.setGone(R.id.descriptionHead, false)
                helper.setText(R.id.descriptionHead, card.desc1)
                helper.setText(R.id.description, card.desc2)
            }
        } else if (card.cardType == 25) {
            helper.setGone(R.id.descriptionHead, true)
            // If desc is null, the template shows the text "null".
            helper.setText(R.id.description, "${card.desc}")
        }

        // Only the first button is bound. A non-null but empty list binds no button.
        card.buttons?.let { buttons ->
            buttons.firstOrNull()?.let { bindButton(helper, it) }
        }
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SearchCompositeResult,
        payloads: List<Any>
    ) {
        // An empty payload list leaves the row untouched.
        if (payloads.isEmpty()) return

        // 19 re-applies the theme colours, 25 re-binds the card button
        val type = payloads[0] as Int
        when (type) {
            19 -> {
                bindBackground(helper)
            }
            25 -> {
                // Unlike the full bind, which tolerates a null or empty button list, this path
                // throws on either.
                bindButton(helper, item.originalCard!!.buttons!![0])
            }
            else -> {}
        }
    }

    /**
     * Maps the button type to a label and a colour. "link" uses the on-surface colour, and the
     * three follow states use the primary colour. Any other type leaves the button's text and
     * colour from its last bind.
     */
    fun bindButton(helper: BaseViewHolder, info: CardButtonInfo) {
        helper.getView<IconView>(R.id.cardButton).apply {
            when (info.type) {
                "link" -> {
                    setText(R.string.link)
                    setTextColor(getColor(R.attr.colorOnPrimarySurface))
                }
                "default" -> {
                    setText(R.string.text_follow)
                    setTextColor(getColor(R.attr.colorPrimary))
                }
                "followed" -> {
                    setText(R.string.text_followed)
                    setTextColor(getColor(R.attr.colorPrimary))
                }
                "follow" -> {
                    setText(R.string.text_un_follow)
                    setTextColor(getColor(R.attr.colorPrimary))
                }
            }
        }
    }

    /**
     * Recolours the card from the current theme attributes: a ripple background for the container,
     * the text colours, and a pressed or normal oval for the button. The full bind and payload 19
     * both call it.
     */
    fun bindBackground(helper: BaseViewHolder) {
        helper.getView<ConstraintLayout>(R.id.container).apply {
            // The ripple is shown over a plain item-background colour when the card is not
            // pressed.
            background = DrawableCreator.Builder().setUnPressedDrawable(
                ColorDrawable(getColor(R.attr.itemBackground))
            ).setRipple(
                true, getColor(R.attr.itemBackgroundPressed)
            ).build()
        }

        helper.getView<AppCompatTextView>(R.id.headTitle).apply {
            setTextColor(getColor(R.attr.colorOnSurface))
        }
        helper.getView<AppCompatTextView>(R.id.descriptionHead).apply {
            setTextColor(getColor(R.attr.colorOnPrimarySurface))
        }
        helper.getView<AppCompatTextView>(R.id.description).apply {
            setTextColor(getColor(R.attr.colorOnPrimarySurface))
        }
        helper.getView<IconView>(R.id.cardButton).let { button ->
            button.background = DrawableCreator.Builder()
                .setShape(DrawableCreator.Shape.Oval)
                .setPressedSolidColor(
                    button.getColor(R.attr.itemBackgroundPressed),
                    button.getColor(R.attr.colorOutline)
                )
                .build()
        }
    }

}
