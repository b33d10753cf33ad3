/*
 * Holds a long-text response with outer error fields and a nested LongTexts that carries its own
 * error pair and a nullable status list.
 */
package com.pelnerex.vepor.net.response

import com.pelnerex.vepor.mvp.bean.ResStatus

data class ResLongTextShow(
    val longtexts: LongTexts?,
    private val errno: Long,
    private val errmsg: String?,
    private val errtype: String?,
    private val isblock: Boolean?
) {
    /** longtexts under the name the status builders use. */
    val longTexts: LongTexts? get() = longtexts

    data class LongTexts(
        val data: MutableList<ResStatus>?,
        private val errno: Long,
        private val errmsg: String?
    )
}
