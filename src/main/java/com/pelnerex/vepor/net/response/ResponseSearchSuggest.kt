/*
 * One search suggestion from JSON; only the nullable user is readable outside the class.
 */
package com.pelnerex.vepor.net.response

import com.pelnerex.vepor.mvp.bean.User

data class ResponseSearchSuggest(
        private val desc: String?,
        private val pic: String?,
        val user: User?,
        private val type: String?
)
