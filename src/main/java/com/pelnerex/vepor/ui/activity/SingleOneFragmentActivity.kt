/*
 * Shows a received-comments fragment (type 0) or a received-likes fragment (type 1), chosen by the
 * "TYPE_SINGLE_FRAGMENT" extra. initViews adds the first fragment and passes the "UNREAD_MSG"
 * parcelable on as "UNREAD_MESSAGE". When a new intent arrives with the same type, onNewIntent
 * posts a reload event on LiveEventBus; a different type switches fragmentType and adds a new
 * fragment instead. Any type other than 0 or 1 throws.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Intent
import android.os.Bundle
import com.pelnerex.vepor.R
import com.pelnerex.vepor.base.BaseActivity
import com.pelnerex.vepor.mvp.bean.UnreadMessage
import com.pelnerex.vepor.ui.fragment.ReceiveCommentFragment
import com.pelnerex.vepor.ui.fragment.ReceiveLikeFragment
import com.jeremyliao.liveeventbus.LiveEventBus

class SingleOneFragmentActivity : BaseActivity() {

    private var fragmentType = -1
    /**
     * Read once in initParams; onNewIntent reuses this value and never reads the new intent's
     * "UNREAD_MSG".
     */
    private var unreadMessage: UnreadMessage? = null

    override fun getLayoutId(): Int = R.layout.activity_single_fragment

    override fun initParams() {
        fragmentType = intent.getIntExtra("TYPE_SINGLE_FRAGMENT", -1)
        intent.getLongExtra("USER_ID", 0L)
        unreadMessage = intent.getParcelableExtra("UNREAD_MSG")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { intent ->
            val type = intent.getIntExtra("TYPE_SINGLE_FRAGMENT", -1)

            val fragment = when {
                // For a repeated type, no fragment is created; posting true on the matching bus
                // key asks the fragment already on screen to reload.
                type == fragmentType -> {
                    when (fragmentType) {
                        0 -> LiveEventBus.get<Boolean>("ON_RELOAD_RECEIVE_COMMENT").post(true)
                        1 -> LiveEventBus.get<Boolean>("ON_RELOAD_RECEIVE_LIKE").post(true)
                        else -> throw Exception()
                    }
                    null
                }
                else -> {
                    // fragmentType is updated before building the fragment, so a later intent with
                    // this type takes the reload path.
                    fragmentType = type
                    when (fragmentType) {
                        0 -> ReceiveCommentFragment().also {
                            it.arguments = Bundle().apply {
                                putParcelable("UNREAD_MESSAGE", unreadMessage)
                            }
                        }
                        1 -> ReceiveLikeFragment().also {
                            it.arguments = Bundle().apply {
                                putParcelable("UNREAD_MESSAGE", unreadMessage)
                            }
                        }
                        else -> throw Exception()
                    }
                }
            }
            // The new fragment goes into the same container without removing the earlier one; the
            // reload path returns null and skips this step.
            fragment?.let {
                supportFragmentManager.beginTransaction().apply {
                    add(R.id.mSingleFragmentContainer, it)
                    commit()
                }
            }
        }
    }

    override fun initViews() {
        // Same mapping as onNewIntent, so the default -1 from a missing extra throws here.
        val fragment = when (fragmentType) {
            0 -> ReceiveCommentFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("UNREAD_MESSAGE", unreadMessage)
                }
            }
            1 -> ReceiveLikeFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("UNREAD_MESSAGE", unreadMessage)
                }
            }
            else -> throw Exception()
        }

        supportFragmentManager.apply {
            beginTransaction()
                .add(R.id.mSingleFragmentContainer, fragment)
                .commit()
        }
    }
}
