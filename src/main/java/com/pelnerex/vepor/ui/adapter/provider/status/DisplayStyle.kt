/*
 * Lists the layouts a status card can be shown in.
 */
package com.pelnerex.vepor.ui.adapter.provider.status

/**
 * 描述: 卡片展示样式
 */
enum class DisplayStyle { HOME_STYLE, DETAIL_STYLE, DRAFT_STYLE, COLLECT_STYLE, PROFILE_STYLE,
    SEARCH_STYLE, AT_MESSAGE_STYLE, RECORD_STYLE, EDITED_HISTORY_STYLE }
