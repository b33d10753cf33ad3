/*
 * Sign-in comes in three forms. Login sends the credentials with an optional captcha from
 * fetchPicCpt. A login that needs SMS verification goes through sendSmsCode and then
 * loginBySmsVerify. loginWithAlt takes the ticket of the web verification page. A successful
 * result is then kept through saveAccount or setCurrentAccount, which also decide which stored
 * entry is current.
 */
package app.account.data

import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.ResPicCpt
import com.pelnerex.vepor.mvp.bean.ResSendSms
import com.pelnerex.vepor.net.response.ResAccount

/**
 * Stored accounts and sign-in. The non-suspend members work on the local Account box and block the
 * calling thread; the suspend ones call the account API.
 */
interface AccountRepository {
    /** Every stored account, the current one included. */
    val allAccounts: List<Account>

    /** The stored account signed in with this login name, or null. */
    fun findAccount(loginId: String): Account?

    /** The stored account of this user id; there must be one. */
    fun findAccountByUid(uid: String): Account

    /** Stored accounts whose login name contains text, for the login form's suggestions. */
    fun matchAccounts(text: String): List<Account>

    /**
     * An account of a user already stored replaces that entry. Saving an account marked current
     * unmarks every other one.
     */
    fun saveAccount(account: Account): Long

    /**
     * Marks the account current and saves it, so any other account marked current loses that mark.
     */
    fun setCurrentAccount(account: Account)

    /** Removes the current account from the store. */
    fun logout()

    /**
     * cpt and cptCode carry the captcha from fetchPicCpt; with an empty cpt the request goes
     * without a captcha.
     */
    suspend fun login(userName: String, securityPwd: String, calculateS: String, aid: String, cpt: String, cptCode: String): ResAccount

    /**
     * Resends the same credentials together with the phone data and the code that sendSmsCode had
     * the server send.
     */
    suspend fun loginBySmsVerify(userName: String, securityPwd: String, calculateS: String, aid: String, phone: String,
                                 retcode: String, number: String, area: String, smsCode: CharSequence?): ResAccount

    /** Signs in with the one-time alt ticket that the web verification page hands over. */
    suspend fun loginWithAlt(alt: String, thirdRegist: Boolean): ResAccount

    /** Asks the server to send the SMS code of a login that needs SMS verification. */
    suspend fun sendSmsCode(aid: String, phone: String, retcode: String, code: String): ResSendSms

    /** A new picture captcha. */
    suspend fun fetchPicCpt(): ResPicCpt
}
