package com.pelnerex.vepor.net

/**
 * Constants are parceled by ordinal in NetWorkTask, so reordering, inserting or removing entries
 * changes which category an already parceled task decodes to.
 */
enum class NetWorkCategory {
    UPDATE_CURRENT_USER_INFO,
    CHECK_FOLLOW_STATE,
    OPERATE_VOTE,
    OPERATE_PK_VOTE,
    SHARE_WITH_DM,
    POST_STATUS,
    RESEND_POST_STATUS,
    RESEND_REPOST_STATUS,
    DELETE_STATUS,
    /**
     * 删除草稿评论
     */
    DELETE_COMMENT_DRAFT,
    MODIFY_VISIBLE,
    REPOST_STATUS,
    BLOCK_USER,
    CANCEL_BLOCK_USER,
    COLLECT_STATUS,
    CANCEL_COLLECT_STATUS,
    POST_COMMENT,
    RESEND_POST_COMMENT,
    LIKE_STATUS,
    CANCEL_LIKE_STATUS,
    DELETE_COMMENT,
    /**
     * 评论点赞
     */
    LIKE_COMMENT,
    /**
     * 评论取消点赞
     */
    CANCEL_LIKE_COMMENT,
    EDIT_DRAFT_STATUS,
    OPERATE_FRIENDSHIP,
    UPDATE_USER_IN_GROUP,
    UPDATE_PROFILE_REMARK,

    /**
     * 私信
     */
    DELETE_ALL_MESSAGE_WITH_USER,
    DELETE_DIRECT_MSG,
    RECALL_DIRECT_MSG,
    COMPLAIN_DIRECT_MSG,
    RESET_MSG_COUNT,

    SET_PUSH_SETTING,
    /**
     * Vepor内部设置
     */
    UPDATE_APP_SETTING,
    /**
     * 屏蔽用户
     */
    SHIELD_USER,

    /**
     * 超话签到
     */
    SUPER_TOPIC_CHECK_IN,

    /**
     * 超话关注
     */
    OPERATE_SUPER_TOPIC_FRIENDSHIP,

    /**
     * 超话签到
     */
    SUPER_TOPIC_CHECK_IN_V2,

    /**
     * 添加下载任务
     */
    ADD_VIDEO_DOWNLOAD_TASK,

    EXPORT_SHIELD_LIST,
    IMPORT_SHIELD_LIST
}
