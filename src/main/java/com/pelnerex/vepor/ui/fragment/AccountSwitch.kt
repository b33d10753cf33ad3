/*
 * Switches to another account by showing a message through the fragment's error display, pausing
 * one second, making the matching account current and restarting MainActivity as a new task.
 */
package com.pelnerex.vepor.ui.fragment

import android.content.Intent
import com.pelnerex.vepor.mvp.bean.entity.PopupAccountSection
import com.pelnerex.vepor.ui.activity.MainActivity
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils

suspend fun HomeFragment.AccountSwitchHandler.switchAccount(acc: PopupAccountSection.PopupAccountEntity) {
    fragment.showError(ViewUtils.getString(2131755041))
    CoroutineUtils.delay(1000)
    // start switch
    val account = fragment.presenter.findAccount(acc.id)
    fragment.presenter.setCurrentAccount(account)
    fragment.startActivity(Intent(fragment.requireContext(), MainActivity::class.java).apply {
        putExtra("FIRST_LOGIN", false)
        // Clearing the task removes the existing activity stack, so no screens from the previous
        // account remain behind the restarted MainActivity.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
    fragment.requireActivity().overridePendingTransition(2130771980, 2130771980)
}
