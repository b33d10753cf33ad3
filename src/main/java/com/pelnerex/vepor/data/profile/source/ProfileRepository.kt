/*
 * Builds query and body maps for profile, timeline, friendship, remark and block-filter requests,
 * and passes them to the injected UserApi, FriendshipApi or SearchApi, returning the parsed
 * response unchanged. Most methods start a fresh HashMap with the same fixed client keys and fill
 * the "s", "gsid" and "aid" fields through putAccountFields or putAccountFieldsCopy before adding
 * keys for that call. The follow, unfollow and user lookup calls use RequestParamsBuilder instead.
 * The repository keeps no state besides the three API references, and every method is a suspend
 * function, so callers need a coroutine.
 */
package com.pelnerex.vepor.data.profile.source

import app.user.UserRepository
import app.network.converter.RequestParamsBuilder
import app.net.api.FriendshipApi
import app.net.api.SearchApi
import app.net.api.UserApi
import app.util2.CommonHelpers.putAccountFields
import app.util2.CommonHelpers.putAccountFieldsCopy
import com.pelnerex.vepor.mvp.bean.ResBlockUser
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.ResFriendList
import com.pelnerex.vepor.net.response.ResponseProfile
import com.pelnerex.vepor.net.response.cardlist.ResCardList

/**
 * The three APIs are supplied by the caller and are only read here; each request goes to exactly
 * one of them.
 */
class ProfileRepository(
    val mProfileAPI: UserApi,
    val mFriendShipsAPI: FriendshipApi,
    val mSearchAPI: SearchApi,
) : UserRepository {

    override suspend fun fetchCardList(
        userId: String,
        containerId: String,
        page: Int,
    ): ResCardList {
        // A new map is built on every call, so parameters never leak between requests.
        val params = HashMap<String, String>()
        params["c"] = "weicoabroad"
        putAccountFields(params, "s", "gsid", "aid")
        params["from"] = "1299295010"
        params["source"] = "YOUR_APP_KEY"
        params["lang"] = "zh_CN"
        params["wm"] = "2468_1001"
        params["fid"] = containerId
        // The card container is scoped to a user by prefixing the id, so userId "123" gives
        // "profile_uid:123".
        params["container_ext"] = "profile_uid:$userId"
        // The page size is fixed at 20, and only the page number varies between calls.
        params["count"] = 20.toString()
        params["page"] = page.toString()
        // The same containerId is sent under both "fid" and "containerid".
        params["containerid"] = containerId
        return mSearchAPI.getCardList(params)
    }

    override suspend fun fetchStatuses(
        userId: String,
        sourceAllowList: Int,
        sinceId: Long,
        maxId: Long,
        page: Int
    ): StatusResult {


        val params = HashMap<String, String>()
        params["c"] = "weicoabroad"
        putAccountFields(params, "s", "gsid", "aid")

        params["from"] = "1299295010"
        params["source"] = "YOUR_APP_KEY"
        params["lang"] = "zh_CN"
        params["wm"] = "2468_1001"

        // The since_id and max_id values are sent as decimal strings as given, with no check on
        // their order or sign.
        params["uid"] = userId
        params["since_id"] = sinceId.toString()
        params["max_id"] = maxId.toString()
        // The timeline page size is fixed at 50, unlike the 20 used for card lists.
        params["count"] = "50"
        params["page"] = page.toString()
        params["base_app"] = "0"
        // The sourceAllowList integer is forwarded unchanged as the "feature" filter.
        params["feature"] = sourceAllowList.toString()
        params["trim_user"] = "0"
        params["v_p"] = "72"

        return mProfileAPI.getUserTimeline(
           params
        )
    }

    override suspend fun fetchProfile(id: String,nick:String): ResponseProfile {
        val params = HashMap<String, String>()
        params["c"] = "weicoabroad"
        putAccountFieldsCopy(params, "s", "gsid", "aid")
        params["from"] = "1299295010"
        params["source"] = "YOUR_APP_KEY"
        params["lang"] = "zh_CN"
        params["wm"] = "2468_1001"
        params["uid"] = id
        // The same id is sent as both "uid" and "user_domain", together with the nickname.
        params["user_domain"] = id
        params["nick"] = nick

        return mProfileAPI.getProfile(path = params)
    }

    override suspend fun fetchFriendList(uId: Long, page: Int, count: Int): ResFriendList {
        val params = HashMap<String, String>()
        params["c"] = "weicoabroad"
        putAccountFields(params, "s", "gsid", "aid")
        params["from"] = "1299295010"
        params["source"] = "YOUR_APP_KEY"
        params["lang"] = "zh_CN"
        params["wm"] = "2468_1001"
        params["uid"] = uId.toString()
        params["page"] = page.toString()
        params["count"] = count.toString()
        // The caller chooses the page size here, unlike the timeline and card list calls.
        params["v_f"] = "2"

        return mFriendShipsAPI.getBilateralFriends(
            path = params
        )
    }

    /**
     * Sends the block filter settings for one user; shieldStateList must hold at least three
     * entries, otherwise indexing below throws IndexOutOfBoundsException.
     */
    override suspend fun blockUsers(userId: Long, shieldStateList: List<Boolean>): ResBlockUser {

        // The common fields go into a separate query map, while the request-specific fields go in
        // params.
        val query = HashMap<String, String>()
        query["c"] = "weicoabroad"
        putAccountFieldsCopy(query, "s", "gsid", "aid")
        query["from"] = "1299295010"
        query["source"] = "YOUR_APP_KEY"
        query["lang"] = "zh_CN"
        query["wm"] = "2468_1001"

        var params = HashMap<String, String>()
        params["c"] = "weicoabroad"
        putAccountFieldsCopy(params, "s", "gsid", "aid")
        params["from"] = "1299295010"
        params["source"] = "YOUR_APP_KEY"
        params["lang"] = "zh_CN"
        params["wm"] = "2468_1001"
        params["uid"] = userId.toString()

        // Entries 0, 1 and 2 map to "status", "interact" and "follow", with true sent as "1" and
        // false as "0"; any further entries are ignored.
        params["status"] = if (shieldStateList[0]) "1" else "0"
        params["interact"] = if (shieldStateList[1]) "1" else "0"
        params["follow"] = if (shieldStateList[2]) "1" else "0"
        params["is_flex"] = "1"

        return mProfileAPI.updateBlockFilters(
            query,
            params
        )

    }

    /**
     * Despite its name, this sends a uid and remark pair to updateRemark and returns the resulting
     * User.
     */
    override suspend fun fetchUser(id: Long, remarkName: String): User {


        val params = HashMap<String, String>()
        params["c"] = "weicoabroad"
        putAccountFieldsCopy(params, "s", "gsid", "aid")

        params["from"] = "1299295010"
        params["source"] = "YOUR_APP_KEY"
        params["lang"] = "zh_CN"
        params["wm"] = "2468_1001"
        params["uid"] = id.toString()
        // The remark text is sent as given, so an empty string is passed through unchanged.
        params["remark"] = remarkName

        return mProfileAPI.updateRemark(
            params
        )
    }

    /** Follows the user [containerId] (page 1); see [operateFriendship]. */
    override suspend fun fetchUserByPage(containerId: String, extParams: String, page: Int): User =
        operateFriendship(containerId, extParams, page)

    /**
     * The fetchUserByPage delegate passes its page value as type, so only 1 creates a friendship;
     * 0, 2 or any other value destroys it.
     */
    override suspend fun operateFriendship(userId: String, userScreeName: String, type: Int): User {

        val map = RequestParamsBuilder.buildFollowParams(userId ,userScreeName )
        return if(type == 1){
            mFriendShipsAPI.createFriendship(params = map)
        }else{
            mFriendShipsAPI.destroyFriendship(params = map)
        }
    }

    /**
     * The id and screen name are both handed to the builder, and this method sends no other keys
     * of its own.
     */
    override suspend fun fetchUserByName(userId: String, userScreeName: String): User {

         return mProfileAPI.showUser(
            params = RequestParamsBuilder.buildUserParams(userId = userId ,userScreeName = userScreeName)
        )
    }



    /**
     * This calls deleteAllBlockFilters, sending the common fields as the query and repeating them
     * with the uid in the path map.
     */
    override suspend fun fetchBlockList(userIdStr: String): ResBlockUser {

       return mProfileAPI.deleteAllBlockFilters(query = hashMapOf<String,String>().apply {
                this["c"] = "weicoabroad"
                putAccountFields(this, "s", "gsid", "aid")
                this["from"] = "1299295010"
                this["source"] = "YOUR_APP_KEY"
                this["lang"] = "zh_CN"
                this["wm"] = "2468_1001"
            },path=hashMapOf<String,String>().apply {

                this["c"] = "weicoabroad"
                putAccountFields(this, "s", "gsid", "aid")

                this["from"] = "1299295010"
                this["source"] = "YOUR_APP_KEY"
                this["lang"] = "zh_CN"
                this["wm"] = "2468_1001"

                // Only the path map carries the target user's id; the query map holds just the
                // shared client and account fields.
                this["uid"] = userIdStr

            }
        )
    }


}
