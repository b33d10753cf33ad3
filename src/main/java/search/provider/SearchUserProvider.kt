/*
 * Binds user rows in search results: the avatar, the verification badge, the name, one or two
 * description lines and a follow label, with colours and ripple backgrounds taken from theme
 * attributes. A full bind does all of it. A payload of 19 reruns only the theming, and a payload
 * of 16 rebinds only the follow label, so a follow change can update the row without reloading the
 * avatar.
 */
package search.provider

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.commonlibrary.widget.iconview.IconView
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.noober.background.drawable.DrawableCreator
import app.util.ViewUtils

class SearchUserProvider(type: Int) : BaseItemProvider<SearchCompositeResult>() {

    override val layoutId: Int
        get() = R.layout.item_search_user

    override val itemViewType: Int
        get() = 103

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult) {
        applyTheme(helper)
        // Both originalCard and its user must be non-null, or the !! throws before anything is
        // bound.
        val card = item.originalCard!!
        val user: User = card.user!!
        // The avatar loads avatarLarge and shows a flat background colour until the image arrives.
        ViewUtils.imageLoader(context)
            .load(user.avatarLarge)
            .placeholder(ColorDrawable(ViewUtils.getAttrColor(
                context, R.attr.original_color_background
            )))
            .into(helper.getView<ImageView>(R.id.ivUserItemAvatar))
        if (user.isVerified) {
            helper.setGone(R.id.ivUserVerified, false)
            val type: Int = user.verifiedType
            // A verifiedType from 1 to 7 wins; otherwise a verifiedTypeExt of "0" or "1" picks the
            // daren or agency icon. Example: type 0 with ext "1" gives the agency icon, while any
            // other pairing sets no image and leaves the badge visible.
            when {
                type > 0 && type <= 7 -> {
                    helper.setImageResource(
                        R.id.ivUserVerified,
                        R.drawable.ic_v_verified
                    )
                }
                user.verifiedTypeExt == "0" -> {
                    helper.setImageResource(
                        R.id.ivUserVerified,
                        R.drawable.ic_v_verified_daren
                    )
                }
                user.verifiedTypeExt == "1" -> {
                    helper.setImageResource(
                        R.id.ivUserVerified,
                        R.drawable.ic_v_verified_agency
                    )
                }
            }
        } else {
            helper.setGone(R.id.ivUserVerified, true)
        }
        helper.setText(R.id.tvUserItemName, user.screenName)
        // A desc2 of exactly one space marks a single-line card: desc1 becomes the followers text
        // and the title line is hidden. Otherwise desc1 is the title and desc2 is the followers
        // line.
        if (card.desc2 == " ") {
            helper.setGone(R.id.tvRecentlyReadTitle,true)
            helper.setText(R.id.tvUserFollowers, card.desc1)
        } else {
            helper.setGone(R.id.tvRecentlyReadTitle,false)
            helper.setText(R.id.tvRecentlyReadTitle, card.desc1)
            helper.setText(R.id.tvUserFollowers, card.desc2)
        }
        bindFollowText(helper, user)
    }

    override fun convert(
        helper: BaseViewHolder,
        item: SearchCompositeResult,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) return
        val payload = payloads[0] as Int
        if (payload == 19) {
            applyTheme(helper)
        } else if (payload == 16) {
            val card = item.originalCard!!
            val user: User = card.user!!
            bindFollowText(helper, user)
        }
    }

    fun bindFollowText(helper: BaseViewHolder, user: User) {
        // A following value of "0" or "false" shows follow and takes precedence over isFollowMe.
        // Otherwise isFollowMe picks following_together, and the rest show following. Example:
        // following "1" with isFollowMe true shows following_together.
        when {
            user.following == "0" || user.following == "false" -> {
                helper.setText(
                    R.id.tvUserFollowing,
                    R.string.follow
                )
            }
            user.isFollowMe -> {
                helper.setText(
                    R.id.tvUserFollowing,
                    R.string.following_together
                )
            }
            else -> {
                helper.setText(
                    R.id.tvUserFollowing,
                    R.string.following
                )
            }
        }
    }

    fun applyTheme(helper: BaseViewHolder) {
        // The row background is a flat colorNormal with a rippleColor ripple, rebuilt on each
        // theme pass.
        helper.getView<ConstraintLayout>(R.id.rootLayout).apply {
            this.background = DrawableCreator.Builder()
                .setUnPressedDrawable(
                    ColorDrawable(
                        ViewUtils.getAttrColor(this, R.attr.colorNormal)
                    )
                )
                .setRipple(
                    true,
                    ViewUtils.getAttrColor(this, R.attr.rippleColor)
                )
                .build()
        }
        // The let chain only sequences the calls; each step looks up its own view and discards the
        // previous result.
        helper.getView<AppCompatTextView>(R.id.tvUserItemName)
                .apply { setTextColor(ViewUtils.getAttrColor(this, R.attr.tagTextSelectedColor)) }
            .let {
                helper.getView<AppCompatTextView>(R.id.tvRecentlyReadTitle)
                    .apply { setTextColor(ViewUtils.getAttrColor(this, R.attr.subTextColor)) }
            }.let {
                helper.getView<AppCompatTextView>(R.id.tvUserFollowers)
                    .apply { setTextColor(ViewUtils.getAttrColor(this, R.attr.subTextColor)) }
            }.let {
                helper.getView<IconView>(R.id.tvUserFollowing)
                    .apply {
                        // The follow label gets an oval background whose colours come from
                        // rippleColor and followButtonColor through setPressedSolidColor.
                        this.background = DrawableCreator.Builder()
                            .setShape(DrawableCreator.Shape.Oval)
                            .setPressedSolidColor(
                                ViewUtils.getAttrColor(this, R.attr.rippleColor),
                                ViewUtils.getAttrColor(this, R.attr.followButtonColor)
                            ).build()
                    }
            }
    }

}
