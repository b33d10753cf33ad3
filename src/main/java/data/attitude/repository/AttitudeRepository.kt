/*
 * Declares the two suspend reads of likes, one paged by number for a status and one by cursor for
 * the current account.
 */
package data.attitude.repository

import com.pelnerex.vepor.mvp.bean.LikedResult
import com.pelnerex.vepor.net.response.ResStatusLikes

/**
 * Likes lists of a status; StatusLikePresent pages through them from page 1.
 */
interface AttitudeRepository {
    suspend fun fetchStatusLikers(statusId: Long, page: Int): ResStatusLikes

    /** Likes the current user received; cursor is the previous answer's next_cursor, 0 for the newest. */
    suspend fun fetchLikesToMe(cursor: Long): LikedResult
}
