/*
 * Follows or unfollows a super topic page by id through the general API. Each call builds the
 * session-bound form map from the current account and returns the API response unchanged.
 */
package com.pelnerex.vepor.data.common.source

import app.net.api.GeneralApi
import com.pelnerex.vepor.GlobalApp

class CommonRemoteSource(private val mCommonAPI: GeneralApi) {

    /** The general API itself, for the requests AppRepositoryImpl builds on its own. */
    val commonApi: GeneralApi get() = mCommonAPI

    suspend fun operateSuperTopicFriendShip(
        status: Int,
        id: String
    ) =
        mCommonAPI.run {
            // Only status 1 follows, through createFriendshipPage. Every other value, including 0
            // and negatives, takes the destroy branch.
            when (status) {
                1 -> createFriendshipPage(
                    HashMap<String, String>().apply {
                        put("c", "weicoabroad")
                        // The current account is read fresh on each call. The !! asserts throw
                        // NullPointerException before any request is sent if no account is signed
                        // in or its sValue or gsid is null.
                        put("s", GlobalApp.currentAccount!!.sValue!!)
                        put("gsid", GlobalApp.currentAccount!!.gsid!!)
                        put("aid", GlobalApp.currentAccount!!.aid)
                        put("from", "1299295010")
                        put("source", "YOUR_APP_KEY")
                        put("lang", "zh_CN")
                        put("wm", "2468_1001")
                        put("id", id)
                    }
                )

                else ->
                    destroyFriendshipPage(
                        HashMap<String, String>().apply {
                            put("c", "weicoabroad")
                            put("s", GlobalApp.currentAccount!!.sValue!!)
                            put("gsid", GlobalApp.currentAccount!!.gsid!!)
                            put("aid", GlobalApp.currentAccount!!.aid)
                            put("from", "1299295010")
                            put("source", "YOUR_APP_KEY")
                            put("lang", "zh_CN")
                            put("wm", "2468_1001")
                            put("id", id)
                        }
                    )
            }
        }
}
