/*
 * Defines integer codes that name the kinds of search-result and super-topic lists, so callers can
 * compare a kind against these constants.
 */
package com.pelnerex.vepor.mvp.bean

object SearchType {
    const val SEARCH_RESULT_COMPOSITE_FRAGMENT = 1
    const val SEARCH_RESULT_USER_FRAGMENT = 3

    const val SEARCH_RESULT_HOT_FRAGMENT = 60

    const val SEARCH_RESULT_REALTIME_FRAGMENT = 61

    const val SEARCH_RESULT_FOLLOW_PEOPLE_FRAGMENT = 62

    const val SEARCH_RESULT_PICTURE_FRAGMENT = 63

    const val SEARCH_RESULT_VIDEO_FRAGMENT = 64

    /**
     * These negative codes lie outside the range of the positive result codes above, so a value
     * from one group can never equal one from the other.
     */
    const val EDITED_HISTORY_FRAGMENT = -10086

    const val SEARCH_SUPER_TOPIC_ALL = -10087

    /**
     *   super topic
     */
    const val SUPER_TOPIC_FEED = -10088

    const val SUPER_TOPIC_ALL_FOLLOW = -10089

    const val SUPER_TOPIC_USUAL_VISIT = -10090
}
