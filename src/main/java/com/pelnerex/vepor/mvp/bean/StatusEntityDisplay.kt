/*
 * Lists two ways a status can be shown: timeline and detail.
 */
package com.pelnerex.vepor.mvp.bean

enum class StatusEntityDisplay {
    TimeLine,
    Detail
}
