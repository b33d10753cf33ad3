/*
 * Handles taps in the account popup's grid. Header rows are ignored. A tap on a "common" account
 * queues a switch to it. A tap on any other entry opens a fresh login, shows an account switch
 * dialog or shows a limit notice, depending on how many accounts are stored. Work that must wait
 * until the popup is gone is never run directly: it is stored in popupView.dismissWithRunnable
 * before dismiss() is called. AccountSwitchTask carries a mode plus the object its run() casts
 * back to.
 */
package com.pelnerex.vepor.widget

import android.content.Intent
import android.view.View
import app.imagepicker.OpenLoginRunnable
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.asCenterConfirm
import com.pelnerex.vepor.mvp.bean.entity.PopupAccountSection
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class AccountItemClickListener(val popupView: AccountPopupView) : OnItemClickListener {
  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    val item = adapter.data[position] as PopupAccountSection
    if (item.isHeader) return
    val accountEntity = item.accountEntity!!
    if (accountEntity.category != "common") {
      // A null account list counts as 1, so it opens the login directly. For example, 1 stored
      // account gives the add-login task, 5 give the switch dialog and 11 give the limit notice.
      val accounts = popupView.mAccountDataSource.allAccounts?.size ?: 1
      when (accounts) {
        in 0..1 -> {
          popupView.dismissWithRunnable = AccountSwitchTask(AccountSwitchTask.TYPE_ADD_LOGIN, this)
          popupView.dismiss()
        }
        in 2..10 -> {
          ViewUtils.showAccountSwitchDialog(
              popupView.mCoroutineScope,
              popupView.activity,
              popupView.mProfileDataSource,
              popupView.mAccountDataSource,
              ViewUtils.getStringRes(R.string.add_login)) {
                // The dialog's callback does not open the login itself; it queues the work and
                // closes the popup first.
                popupView.dismissWithRunnable = OpenLoginRunnable(this@AccountItemClickListener)
                popupView.dismiss()
              }
        }
        else -> {
          XPopup.Builder(popupView.activity)
              .asCenterConfirm(
                  "",
                  ViewUtils.getStringRes(R.string.account_limit_tips),
                  "",
                  ViewUtils.getStringRes(R.string.confirm),
                  ConfirmCallback,
                  CancelCallback,
                  true)
              .show()
        }
      }
    } else {
      popupView.dismissWithRunnable = AccountSwitchTask(AccountSwitchTask.TYPE_SWITCH_ACCOUNT, item)
      popupView.dismiss()
    }
  }

  /**
   * The target must match the mode: this listener for TYPE_ADD_LOGIN and the tapped
   * PopupAccountSection for TYPE_SWITCH_ACCOUNT. Otherwise the cast in run() throws.
   */
  class AccountSwitchTask(private val mode: Int, private val target: Any) : Runnable {

    override fun run() {
      when (mode) {
        TYPE_ADD_LOGIN -> {
          val popup = (target as AccountItemClickListener).popupView
          val activity = popup.activity
          val intent = Intent(popup.activity, LoginActivity::class.java)
          intent.putExtra("FIRST_LOGIN", false)
          activity.startActivity(intent)
        }
        TYPE_SWITCH_ACCOUNT -> {
          val ancEnt = target as PopupAccountSection
          val context = GlobalApp.appContext
          val accountIdStr = ancEnt.accountEntity?.id
          // The change is posted only when the tapped id differs from the current user's idstr, so
          // tapping the active account does nothing.
          if (accountIdStr != GlobalApp.currentAccount?.user?.idstr) {
            LiveEventBus.get<Any>("ON_CURRENT_USER_CHANGE").post(ancEnt.accountEntity)
          }
        }
        else -> throw NullPointerException()
      }
    }

    companion object {
      const val TYPE_ADD_LOGIN = 0
      const val TYPE_SWITCH_ACCOUNT = 1
    }
  }

  object ConfirmCallback : OnConfirmListener {
    override fun onConfirm() {}
  }

  object CancelCallback : OnCancelListener {
    override fun onCancel() {}
  }
}
