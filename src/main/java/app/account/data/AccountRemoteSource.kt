/*
 * Each call returns a new mutable HashMap, so AccountRepositoryImpl can add captcha, SMS or alt
 * keys to one request's map without them reaching later requests.
 */
package app.account.data

import app.net.api.AccountApi

/**
 * Builds the sign-in requests of AccountApi: the client fields go with every call, the account's
 * name, password, signature and device id with each sign-in.
 */
class AccountRemoteSource(val accountApi: AccountApi) {

    fun clientParams(): HashMap<String, String> = HashMap<String, String>().apply {
        put("c", "weicoabroad")
        put("from", "1299295010")
        put("source", "YOUR_APP_KEY")
        put("lang", "zh_CN")
        put("wm", "2468_1001")
    }

    /**
     * Starts from a fresh clientParams map, so every sign-in carries the client fields and asks
     * for the user and cookies back.
     */
    fun loginParams(userName: String, securityPwd: String, calculateS: String, aid: String): HashMap<String, String> =
        clientParams().apply {
            put("u", userName)
            put("p", securityPwd)
            put("s", calculateS)
            put("aid", aid)
            put("getuser", "1")
            put("getcookie", "1")
        }
}
