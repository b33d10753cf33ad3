/*
 * On confirmation, follows a fixed user ID through UserRepository, marks the account as following
 * and saves it, all inside one coroutine launched in the given scope; onSuccess runs only if every
 * step finished without throwing.
 */
package com.pelnerex.vepor.ext

import com.pelnerex.vepor.mvp.bean.Account
import app.account.data.AccountRepository
import app.user.UserRepository
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.interfaces.OnConfirmListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pro用户弹窗确认后的点击事件监听
 */
class ProUserPopupListener(private val scope: CoroutineScope, private val api: UserRepository, private val account: Account, private val accountStore: AccountRepository, private val onSuccess: () -> Unit) :
    OnConfirmListener {
    override fun onConfirm() {
        scope.launch {
            var result = true
            // If saveAccount throws, followDeveloper has already been set on the in-memory account
            // even though result becomes false.
            try {
                api.operateFriendship(6372924324L.toString(), "", 1)
                account.followDeveloper = true
                accountStore.saveAccount(account)
            } catch (e: Exception) {
                // 失败时标记为 false
                result = false
            }


            if (result) {
                // 在成功时，调用外部传入的成功回调
                onSuccess()
            } else {
                // 在失败时，显示 Toast
                ToastUtils.show(2131755751)
            }
        }
    }
}
