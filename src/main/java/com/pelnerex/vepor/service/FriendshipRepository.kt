package com.pelnerex.vepor.service

import app.net.api.FriendshipApi
import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.mvp.bean.FriendShipTask
import com.pelnerex.vepor.mvp.bean.User

/**
 * Follow and unfollow, sent by NetWorkService.
 */
class FriendshipRepository(private val friendshipApi: FriendshipApi) {
    /**
     * followType 1 follows the user itemIdStr, any other value unfollows; returns the user.
     */
    suspend fun operateFriendship(task: FriendShipTask): User {
        val params = RequestParamsBuilder.buildFollowParams(task.itemIdStr, task.itemName)
        return if (task.followType == 1) friendshipApi.createFriendship(params) else friendshipApi.destroyFriendship(params)
    }
}
