/*
 * Hosts one fragment, chosen by the "TYPE_SINGLE_FRAGMENT" extra, in mSingleFragmentContainer.
 * initParams copies the user id, the status and the container id from the intent. initViews then
 * maps types 1 to 14 to a fragment, gives each one only the argument it needs, and adds it in one
 * transaction. Any other type, including the default -1, throws.
 */
package com.pelnerex.vepor.ui.activity

import android.os.Bundle
import app.util.ViewUtils.getStringRes
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.ui.fragment.CollectionFragment
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment
import com.pelnerex.vepor.ui.fragment.HotRepostFragment
import com.pelnerex.vepor.ui.fragment.MineCommentFragment
import com.pelnerex.vepor.ui.fragment.MySTFollowersFragment
import com.pelnerex.vepor.ui.fragment.MySTPostsFragment
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment
import com.pelnerex.vepor.ui.fragment.RelateSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchProfileStatusFragment
import com.pelnerex.vepor.ui.fragment.SearchSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SentLikeFragment
import com.pelnerex.vepor.ui.fragment.SettingFragment
import com.pelnerex.vepor.ui.fragment.StatusRecordFragment
import com.pelnerex.vepor.ui.fragment.StatusSourceFragment

class SingleFragmentActivity : BaseActivity() {

    /**
     * Assigned only when the intent carries "DETAIL_STATUS"; types 7 and 10 are the only ones that
     * read it.
     */
    private lateinit var mDetailStatus: Status
    /** 要展Fragment类型*/
    private var fragmentType = -1
    /**
     * Falls back to 0 when "USER_ID" is absent and is passed on only for types 1 and 8.
     */
    private var userId = 0L
    /**
     * Falls back to an empty string when "CONTAINER_ID" is absent and is passed on only for types
     * 12, 13 and 14.
     */
    private var containerId = ""

    override fun getLayoutId() = R.layout.activity_single_fragment

    override fun initParams() {
        fragmentType = intent.getIntExtra("TYPE_SINGLE_FRAGMENT", -1)
        userId = intent.getLongExtra("USER_ID", 0L)
        intent.getParcelableExtra<Status>("DETAIL_STATUS")?.let { mDetailStatus = it }
        containerId = intent.getStringExtra("CONTAINER_ID") ?: ""
    }

    override fun initViews() {
        // Types 2, 3, 4, 5 and 9 receive a localized "FRAGMENT_TITLE", and types 6 and 11 receive
        // no arguments. For example, type 13 yields MySTPostsFragment with CONTAINER_ID set to
        // containerId, or to "" if the extra was missing.
        val fragment = when (fragmentType) {
            1 -> StatusSourceFragment().also {
                it.arguments = Bundle().apply { putLong("USER_ID", userId) }
            }
            2 -> SentLikeFragment().also {
                it.arguments = Bundle().apply { putString("FRAGMENT_TITLE", getStringRes(R.string.local_sent_like_title)) }
            }
            3 -> NearbyStatusFragment().also {
                it.arguments = Bundle().apply { putString("FRAGMENT_TITLE", getStringRes(R.string.nearby)) }
            }
            4 -> CollectionFragment().also {
                it.arguments = Bundle().apply { putString("FRAGMENT_TITLE", getStringRes(R.string.floating_collect)) }
            }
            5 -> StatusRecordFragment().also {
                it.arguments = Bundle().apply { putString("FRAGMENT_TITLE", getStringRes(R.string.record_title_str)) }
            }
            6 -> SettingFragment()
            7 -> HotRepostFragment().also {
                it.arguments = Bundle().apply { putParcelable("STATUS", mDetailStatus) }
            }
            8 -> SearchProfileStatusFragment().also {
                it.arguments = Bundle().apply { putLong("USER_ID", userId) }
            }
            9 -> MineCommentFragment().also {
                it.arguments = Bundle().apply { putString("FRAGMENT_TITLE", getStringRes(R.string.my_comment_title_str)) }
            }
            10 -> EditedHistoryFragment().also {
                it.arguments = Bundle().apply { putParcelable("STATUS", mDetailStatus) }
            }
            11 -> SearchSuperTopicFragment()
            12 -> RelateSuperTopicFragment().also {
                it.arguments = Bundle().apply { putString("CONTAINER_ID", containerId) }
            }
            13 -> MySTPostsFragment().also {
                it.arguments = Bundle().apply { putString("CONTAINER_ID", containerId) }
            }
            14 -> MySTFollowersFragment().also {
                it.arguments = Bundle().apply { putString("CONTAINER_ID", containerId) }
            }
            else -> throw Exception()
        }

        // The fragment is added rather than replaced, and commit schedules the transaction instead
        // of running it immediately.
        supportFragmentManager.apply {
            beginTransaction()
                .add(R.id.mSingleFragmentContainer, fragment)
                .commit()
        }
    }
}
