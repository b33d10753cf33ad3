/*
 * Draws a search-result card that lists up to five users in one grid row, each with avatar, name
 * and an optional verification badge, and opens that user's profile on tap. The card's convert
 * trims the user list, sets up the nested RecyclerView and creates the inner SearchUserAdapter
 * only once, reusing it through setList on later binds. The provider itself is the inner adapter's
 * click listener. Theme changes arrive as payload 19: the card's payload convert calls
 * refreshUsers, which repaints the list background and passes payload 19 down to the inner
 * adapter, whose payload convert reruns applyTheme on each user row.
 */
package com.pelnerex.vepor.ui.adapter.provider

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.R
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.mvp.bean.entity.SearchCompositeResult
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.noober.background.drawable.DrawableCreator
import app.util.dp
import app.util.ViewUtils.glide
import app.util.themeColor

class SearchResultMultiUserItemProvider : BaseItemProvider<SearchCompositeResult>(), OnItemClickListener {

    /**
     * The multi-type adapter sends rows whose reported item type is 104 to this provider.
     */
    override val itemViewType: Int = 104

    override val layoutId: Int = R.layout.layout_search_user_card

    /**
     * Adapter for the user cells inside the card; each cell uses item_user_simple.
     */
    class SearchUserAdapter : BaseQuickAdapter<User, BaseViewHolder> {

        constructor() : super(R.layout.item_user_simple, null)

        constructor(list: MutableList<User>?) : super(R.layout.item_user_simple, list)

        override fun convert(helper: BaseViewHolder, user: User) {
            // Colours are applied on every full bind as well, so a recycled cell never keeps an
            // old theme.
            applyTheme(helper)
            helper.setText(R.id.simpleUserNameView, user.screenName)
            val badgeView = helper.getView<AppCompatImageView>(R.id.simpleBadgeView)
            // Example: a verified user with verifiedType 3 gets badge_fans; verifiedType 0 or 8
            // falls back to verifiedTypeExt, where "1" gives the organization badge, "0" the
            // martial badge and any other value no badge; unverified users never get a badge.
            val badgeRes = if (user.isVerified) {
                val verifiedType = user.verifiedType
                if (verifiedType <= 0 || verifiedType > 7) {
                    when (user.verifiedTypeExt) {
                        "1" -> R.drawable.badge_organization
                        "0" -> R.drawable.badge_martial
                        else -> 0
                    }
                } else {
                    R.drawable.badge_fans
                }
            } else {
                0
            }
            if (badgeRes == 0) {
                // INVISIBLE keeps the badge's space, so names stay lined up whether or not a badge
                // is shown.
                badgeView.visibility = View.INVISIBLE
            } else {
                glide(context).load(badgeRes).into(badgeView)
                badgeView.visibility = View.VISIBLE
            }
            glide(context).load(user.avatarLarge)
                .into(helper.getView<ImageView>(R.id.simpleAvatarView))
        }

        /**
         * Only the first payload is read and it is cast to Int; payload 19 recolours the cell
         * without reloading text or images.
         */
        override fun convert(helper: BaseViewHolder, user: User, payloads: List<Any>) {
            if (payloads.isEmpty()) {
            } else {
                val payload = payloads[0]
                // payload 19 asks for the theme colours to be applied again
                if (payload as Int == 19) {
                    applyTheme(helper)
                }
            }
        }

        /**
         * The container gets a ripple drawn over the card background colour.
         */
        private fun applyTheme(helper: BaseViewHolder) {
            val container = helper.getView<ConstraintLayout>(R.id.mUserSimpleContainer)
            container.background = DrawableCreator.Builder()
                .setUnPressedDrawable(ColorDrawable(container.themeColor(R.attr.colorCardBackground)))
                .setRipple(true, container.themeColor(R.attr.colorCardRipple))
                .build()
            val nameView = helper.getView<AppCompatTextView>(R.id.simpleUserNameView)
            nameView.setTextColor(nameView.themeColor(R.attr.colorHeading1))
        }
    }

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult) {
        helper.getView<View>(R.id.mSearchResultUserCardView).layoutParams = helper.getView<View>(R.id.mSearchResultUserCardView).layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // With 8 users, slice(0..4) keeps indices 0 to 4, which is five users; lists of five or
        // fewer pass through unchanged. originalCard and its users must be non-null, or the !!
        // throws.
        val users = if (item.originalCard!!.users!!.size > 5) {
            item.originalCard!!.users!!.slice(0..4).toMutableList()
        } else item.originalCard!!.users

        helper.getView<RecyclerView>(R.id.mSearchResultRecyclerView).apply {
            setPadding(6.dp, 0, 6.dp, 0)
            isNestedScrollingEnabled = false
            layoutParams = layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT }
            // Five spans match the five-user cap, so the users fill a single row.
            layoutManager = GridLayoutManager(this@SearchResultMultiUserItemProvider.context, 5)
            // The adapter is built once per RecyclerView; later binds of a recycled view only swap
            // its data, and the click listener stays attached.
            if (adapter == null) {

                adapter = SearchUserAdapter(users?.toMutableList()).apply {
                    setOnItemClickListener(this@SearchResultMultiUserItemProvider)
                }
            } else {
                (adapter as SearchUserAdapter).setList(users)
            }
        }
        refreshUsers(helper)
    }

    override fun convert(helper: BaseViewHolder, item: SearchCompositeResult, payloads: List<Any>) {
        if (payloads.isEmpty()) return
        else {
            val payload = payloads[0]
            if (payload as Int == 19) {
                refreshUsers(helper)
            }
        }
    }

    /**
     * The position indexes the inner adapter's data, and the profile opens with an empty name and
     * the user's id as text.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data[position] as User
        ProfileActivity.lunch(context, name = "", uid = data.id.toString())
    }

    /**
     * The RecyclerView must already hold a SearchUserAdapter, which convert sets up; otherwise the
     * cast fails.
     */
    private fun refreshUsers(helper: BaseViewHolder) {
        val userRecyclerView = helper.getView<RecyclerView>(R.id.mSearchResultRecyclerView)
        userRecyclerView.setBackgroundColor(userRecyclerView.themeColor(R.attr.colorCardBackground))
        val adapter = userRecyclerView.adapter as SearchUserAdapter
        // payload 19 makes the user items refresh their theme colours
        adapter.notifyItemRangeChanged(if (adapter.hasHeaderLayout()) 1 else 0, adapter.data.size, 19)
    }
}
