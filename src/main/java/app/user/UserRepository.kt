package app.user

import com.pelnerex.vepor.mvp.bean.ResBlockUser
import com.pelnerex.vepor.mvp.bean.StatusResult
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.ResFriendList
import com.pelnerex.vepor.net.response.ResponseProfile
import com.pelnerex.vepor.net.response.cardlist.ResCardList

interface UserRepository {
    suspend fun fetchUser(uid: Long, screenName: String): User
    suspend fun fetchUserByName(screenName: String, extParams: String): User
    suspend fun fetchUserByPage(containerId: String, extParams: String, page: Int): User
    /**
     * page defaults to 1 but count has no default, so omitting page means passing count by name.
     */
    suspend fun fetchFriendList(uid: Long, page: Int = 1, count: Int): ResFriendList

    /** Follows the user when [type] is 1, unfollows otherwise; returns the user. */
    suspend fun operateFriendship(userId: String, userScreeName: String, type: Int): User

    /**
     * sinceId and maxId default to 0; skipping them requires naming page. sourceAllowList is sent
     * as the timeline's feature filter (0 for all statuses).
     */
    suspend fun fetchStatuses(
        userId: String, sourceAllowList: Int, sinceId: Long = 0, maxId: Long = 0, page: Int
    ): StatusResult

    suspend fun fetchCardList(
        containerId: String, extParams: String, page: Int
    ): ResCardList

    suspend fun fetchBlockList(containerId: String): ResBlockUser
    suspend fun blockUsers(screenName: Long, targetUserIdsStr: List<Boolean>): ResBlockUser
    suspend fun fetchProfile(containerId: String, uid: String): ResponseProfile

    /** Shows the user with id [uid], and [screenName] when known. */
    suspend fun fetchUser(uid: String, screenName: String): User = fetchUserByName(uid, screenName)

    /** Reloads the user [uid], to refresh the stored current user. */
    suspend fun updateUserName(uid: String): User = fetchUserByName(uid, "")

    /** Sets the block filters of the user [uid]: statuses, interactions and follows, in that order. */
    suspend fun blockUser(uid: Long, blockStateList: List<Boolean>): ResBlockUser = blockUsers(uid, blockStateList)

    /** Sets [remark] as the remark of the user [uid]; the server returns the updated user. */
    suspend fun followUser(uid: Long, remark: String): User = fetchUser(uid, remark)
}
