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
    IMPORT_SHIELD_LIST,

    /**
     * 重发私信
     */
    SEND_MESSAGE,

    /**
     * 保存广告设置
     */
    CREATE_OR_MODIFY_AD;

    /**
     * Names the services use for categories that stand above under another name. They are the same
     * constants, so a task queued under either name reaches the same branch.
     */
    companion object {
        val UPDATE_USER_CNAME get() = UPDATE_PROFILE_REMARK
        val DELETE_MESSAGE get() = DELETE_ALL_MESSAGE_WITH_USER
        val SUPER_TOPIC_REMARK get() = UPDATE_USER_IN_GROUP
        val SET_PUSH_NOTIFICATION get() = SET_PUSH_SETTING
        val MUTE_CONVERSATION get() = SHIELD_USER
        val MARK_READ get() = DELETE_DIRECT_MSG
        val MARK_MESSAGE_CATEGORY get() = RESET_MSG_COUNT
        val OPERATE_SHIELD_LIST_BACKUP get() = EXPORT_SHIELD_LIST
        val OPERATE_SHIELD_LIST_RESTORE get() = IMPORT_SHIELD_LIST
    }
}
