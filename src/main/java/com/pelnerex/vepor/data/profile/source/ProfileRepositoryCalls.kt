// The API calls and request builder in the argument names ProfileRepository passes.
package com.pelnerex.vepor.data.profile.source

import app.net.api.FriendshipApi
import app.net.api.UserApi
import app.network.converter.RequestParamsBuilder
import com.pelnerex.vepor.mvp.bean.ResBlockUser
import com.pelnerex.vepor.mvp.bean.User
import com.pelnerex.vepor.net.response.ResFriendList
import com.pelnerex.vepor.net.response.ResponseProfile

/**
 * The map named path goes out as query parameters, not path parts.
 */
internal suspend fun UserApi.getProfile(path: Map<String, String>): ResponseProfile = getProfile(query = path)

/**
 * Sends params as query parameters of the request.
 */
internal suspend fun UserApi.showUser(params: Map<String, String>): User = showUser(query = params)

/** [query] carries the shared fields and [path] the uid whose filters are all removed. */
internal suspend fun UserApi.deleteAllBlockFilters(query: Map<String, String>, path: Map<String, String>): ResBlockUser =
    deleteAllBlockFilters(query = query, parts = path)

/**
 * The map named path is sent as query parameters.
 */
internal suspend fun FriendshipApi.getBilateralFriends(path: Map<String, String>): ResFriendList =
    getBilateralFriends(query = path)

/**
 * Unlike the reads above, params travel as a form body.
 */
internal suspend fun FriendshipApi.createFriendship(params: Map<String, String>): User = createFriendship(form = params)

/**
 * Sent as a form body, like createFriendship.
 */
internal suspend fun FriendshipApi.destroyFriendship(params: Map<String, String>): User = destroyFriendship(form = params)

/**
 * Maps the caller's positional arguments onto the builder's named ones, userScreeName becoming
 * screenName; the map is mutable so a caller can add fields before sending.
 */
internal fun RequestParamsBuilder.buildUserParams(userId: String, userScreeName: String): MutableMap<String, String> =
    buildUserParams(id = userId, screenName = userScreeName)
