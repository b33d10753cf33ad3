/*
 * Routes a click on one settings row to its destination. Positions 0 and 2 through 7 swap in a
 * sub-screen through SettingFragment.replaceFragment. Position 1 instead opens WebViewActivity
 * with a verification URL built from the app id and the current account's gsid.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.sina.weibo.sdk.utils.Utility

// Handles clicks on the setting rows, selected by position.
class ItemClickListener(
    val position: Int,
    val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        // For every valid position, owner must be a SettingFragment, or the cast throws
        // ClassCastException; a position outside 0..7 throws instead of doing nothing.
        when (this.position) {
            0 -> SettingFragment.replaceFragment(this.owner as SettingFragment, fragment = AccountManageFragment())
            1 -> {
                val target = this.owner as SettingFragment
                val context = target.requireContext()
                context.run {
                    // GlobalApp.currentAccount and its gsid must both be non-null, or the !!
                    // assertions throw before any activity starts.
                    val verifyUrl = "https://security.weibo.com/account/security?aid=${Utility.getAid(
                        GlobalApp.appContext,
                        "YOUR_WEIBO_APP_KEY"
                    )}&gsid=${GlobalApp.currentAccount!!.gsid!!}"
                    val intent = Intent(this, WebViewActivity::class.java)
                    val bundle = Bundle()
                    // The URL travels as the LOGIN_VERIFY_URL extra, so whatever reads it must use
                    // the same key string.
                    bundle.putString("LOGIN_VERIFY_URL", verifyUrl)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            2 -> SettingFragment.replaceFragment(this.owner as SettingFragment, fragment = BrowseSettingFragment())
            3 -> SettingFragment.replaceFragment(this.owner as SettingFragment, fragment = DisplaySettingFragment())
            4 -> SettingFragment.replaceFragment(this.owner as SettingFragment, fragment = NotificationSettingFragment())
            5 -> SettingFragment.replaceFragment(this.owner as SettingFragment, fragment = PrivacySettingFragment())
            6 -> SettingFragment.replaceFragment(this.owner as SettingFragment, fragment = NightModeFragment())
            7 -> SettingFragment.replaceFragment(this.owner as SettingFragment, fragment = AboutSettingFragment())
            else -> throw NullPointerException()
        }
    }
}
