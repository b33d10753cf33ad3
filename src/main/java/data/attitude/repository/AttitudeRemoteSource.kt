package data.attitude.repository

import app.net.api.LikeApi

/**
 * api is public so AttitudeRepositoryImpl can call its endpoints directly.
 */
class AttitudeRemoteSource(
    val api: LikeApi
)
