// Web links of a status and of a user, put into shared and copied texts.
package app.common.ext.android.util

import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.User

/** The mobile web page of this status, reached by its id. */
fun Status.buildStatusLink(): String = "https://m.weibo.cn/status/$id"

/** The web profile page of this user, the same form the direct-message share sends. */
fun User.buildUserLink(): String = "https://weibo.com/u/$id"
