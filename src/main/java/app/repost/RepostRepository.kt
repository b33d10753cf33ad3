/*
 * Declares a suspend fetch of one status's reposts by id and paging values.
 */
package app.repost

import com.pelnerex.vepor.mvp.bean.ResStatusReposts

interface RepostRepository {
    suspend fun fetchReposts(
        id: Long, sinceId: Long, maxId: String, count: Int, page: Int
    ): ResStatusReposts
}
