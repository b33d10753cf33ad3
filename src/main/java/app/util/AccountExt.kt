package app.util

import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.AccountCredential
import com.pelnerex.vepor.net.response.ResAccount

/**
 * The account a sign-in answer stands for, marked current: the session (gsid, uid, cookies, user)
 * from the answer, the login name, password, signature and device id from the sign-in itself.
 */
fun ResAccount.toAccount(userName: String, aid: String, securityPwd: String, calculateS: String): Account =
    Account(
        isCurrent = true,
        sValue = calculateS,
        aid = aid,
        loginId = userName,
        loginPwd = securityPwd,
        loginSValue = calculateS,
        credential = responseOauth?.let { AccountCredential(accessToken = it.accessToken, expiryDate = it.expires) },
        screenName = screenName,
        gsid = gsid,
        uid = uid,
        user = user,
        resCookie = cookieRes
    )
