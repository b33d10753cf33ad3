package data.attitude.repository

import com.pelnerex.vepor.net.response.ResStatusLikes

/**
 * Likes lists of a status; StatusLikePresent pages through them from page 1.
 */
interface AttitudeRepository {
    suspend fun fetchStatusLikers(statusId: Long, page: Int): ResStatusLikes
}
