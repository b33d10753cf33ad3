/*
 * Local reads and writes run ObjectBox queries and puts on the calling thread. saveAccount keeps
 * one entry per uid, and when the saved account is current it clears the current mark on the
 * others. Every remote call builds its own parameter maps from AccountRemoteSource and hands them
 * to AccountApi unchanged.
 */
package app.account.data

import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.Account_
import com.pelnerex.vepor.mvp.bean.ResPicCpt
import com.pelnerex.vepor.mvp.bean.ResSendSms
import com.pelnerex.vepor.net.response.ResAccount
import io.objectbox.kotlin.query
import io.objectbox.query.QueryBuilder

/**
 * Local calls go straight to the Account box; remote calls send the maps AccountRemoteSource
 * builds.
 */
class AccountRepositoryImpl(
    private val remoteSource: AccountRemoteSource,
    private val localSource: AccountLocalSource
) : AccountRepository {

    override val allAccounts: List<Account>
        get() = localSource.accountBox.all

    /**
     * An exact, case-sensitive match on loginId; findFirst returns null when nothing matches.
     */
    override fun findAccount(loginId: String): Account? = localSource.accountBox.query {
        equal(Account_.loginId, loginId, QueryBuilder.StringOrder.CASE_SENSITIVE)
    }.findFirst()

    /**
     * The !! throws NullPointerException when no stored account has this uid.
     */
    override fun findAccountByUid(uid: String): Account = localSource.accountBox.query {
        equal(Account_.uid, uid, QueryBuilder.StringOrder.CASE_SENSITIVE)
    }.findFirst()!!

    /**
     * A case-insensitive substring match, so "ab" finds an account whose loginId is "xAbc".
     */
    override fun matchAccounts(text: String): List<Account> = localSource.accountBox.query {
        contains(Account_.loginId, text, QueryBuilder.StringOrder.CASE_INSENSITIVE)
    }.find()

    override fun saveAccount(account: Account): Long {
        val box = localSource.accountBox
        // Only the account's own id is left out, so an unsaved account (objBoxId 0, which
        // ObjectBox reads as new) is compared with every stored entry.
        val others = box.all.filter { it.objBoxId != account.objBoxId }
        // A new sign-in of a stored user takes over that user's entry.
        others.firstOrNull { it.uid != null && it.uid == account.uid }?.let {
            // Only an unsaved account takes over the stored id, so put overwrites that user's
            // entry instead of adding a second one. An account that already has an id keeps it,
            // and a null uid never matches.
            if (account.objBoxId == 0L) account.objBoxId = it.objBoxId
        }
        if (account.isCurrent) {
            // Leaving out the adopted id keeps the entry being replaced from being written back.
            // All the other unmarked entries go out in one batch put before this account is saved.
            box.put(others.filter { it.isCurrent && it.objBoxId != account.objBoxId }.onEach { it.isCurrent = false })
        }
        // Returns the id that put assigns or keeps.
        return box.put(account)
    }

    /**
     * The mark is set before the save so that saveAccount takes its branch that unmarks the other
     * accounts.
     */
    override fun setCurrentAccount(account: Account) {
        account.isCurrent = true
        saveAccount(account)
    }

    override fun logout() {
        // Removes every entry marked current, not just the first one; when none is marked, nothing
        // is removed.
        localSource.accountBox.query { equal(Account_.isCurrent, true) }.remove()
    }

    override suspend fun login(
        userName: String, securityPwd: String, calculateS: String, aid: String, cpt: String, cptCode: String
    ): ResAccount = remoteSource.accountApi.login(
        remoteSource.loginParams(userName, securityPwd, calculateS, aid).also {
            // The captcha goes along only once the server asked for one.
            if (cpt.isNotEmpty()) {
                // cptCode goes only together with cpt, so a code sent with an empty cpt is
                // dropped.
                it["cpt"] = cpt
                it["cptcode"] = cptCode
            }
        }
    )

    /**
     * The client fields go twice: once as their own argument and again inside the sign-in map.
     */
    override suspend fun loginBySmsVerify(
        userName: String, securityPwd: String, calculateS: String, aid: String, phone: String,
        retcode: String, number: String, area: String, smsCode: CharSequence?
    ): ResAccount = remoteSource.accountApi.loginBySmsVerify(
        remoteSource.clientParams(),
        remoteSource.loginParams(userName, securityPwd, calculateS, aid).also {
            it["phone"] = phone
            it["retcode"] = retcode
            it["number"] = number
            it["area"] = area
            it["smscode"] = smsCode.toString()
        }
    )

    /**
     * No user name or password is sent: the alt ticket stands in their place, and getuser and
     * getcookie are set as loginParams would set them.
     */
    override suspend fun loginWithAlt(alt: String, thirdRegist: Boolean): ResAccount =
        remoteSource.accountApi.login(remoteSource.clientParams().also {
            it["alt"] = alt
            it["thirdregist"] = if (thirdRegist) "1" else "0"
            it["getuser"] = "1"
            it["getcookie"] = "1"
        })

    /**
     * The request map holds only the verification fields; the client fields go in a separate map.
     */
    override suspend fun sendSmsCode(aid: String, phone: String, retcode: String, code: String): ResSendSms =
        remoteSource.accountApi.verifySmsLogin(
            remoteSource.clientParams(),
            HashMap<String, String>().apply {
                put("aid", aid)
                put("phone", phone)
                put("retcode", retcode)
                put("code", code)
            }
        )

    /**
     * Only the client fields go with the captcha request.
     */
    override suspend fun fetchPicCpt(): ResPicCpt = remoteSource.accountApi.getCaptcha(remoteSource.clientParams())
}
