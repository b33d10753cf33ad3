/*
 * Gson-mapped record that serves both as a user and as a group, with snake_case JSON keys bound
 * through @SerializedName and other keys matched by property name. Counts such as followersCount
 * and statusesCount are kept as strings, while group sizes are Ints. The getters at the end expose
 * some fields under the names other code reads: isSuperFan returns isBlocked, label returns
 * memberCount and group returns members.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor. A
 * key missing from the JSON therefore leaves its default in place: null for objects, 0 for numbers
 * and false for flags.
 */
data class MessageGroupUser(
        var id: Long = 0, // 用户id , 在群组关系中表示群id
        var idstr: String? = null,
        @SerializedName(value = "screen_name")
        var screenName: String? = null,
        var name: String? = null, // 微博昵称
        var province: String? = null,
        var city: String? = null,
        var location: String? = null,
        var description: String? = null, // 描述
        var url: String? = null,
        @SerializedName(value = "profile_image_url")
        var profileImageUrl: String? = null,
        @SerializedName(value = "profile_url")
        var profileUrl: String? = null,
        @SerializedName(value = "cover_image_phone")
        var coverImagePhone: String? = null, // 手机版详情页顶部的背景大图
        var domain: String? = null, // 个性域名
        var weihao: String? = null, // 微号
        var gender: String? = null, // 性别
        @SerializedName(value = "followers_count")
        var followersCount: String? = null, // 粉丝数
        @SerializedName(value = "friends_count")
        var friendsCount: String? = null, // 用户关注数
        @SerializedName(value = "statuses_count")
        var statusesCount: String? = null,
        @SerializedName(value = "favourites_count")
        var favouritesCount: String? = null, // 该用户个人收藏的微博数
        @SerializedName(value = "created_at")
        var createdAt: String? = null,
        var following: String? = null, // 当前登录用户是否关注了当前显示的用户
        @SerializedName(value = "allow_all_act_msg")
        var allowAllActMsg: Boolean = false,
        @SerializedName(value = "geo_enabled")
        var geoEnabled: Boolean = false,
        var verified: Boolean = false,
        @SerializedName(value = "verified_type")
        var verifiedType: Int = 0, // 认证类型
        var remark: String? = null, // 用户备注信息
        var status: ResStatus? = null,
        @SerializedName(value = "allow_all_comment")
        var allowAllComment: Boolean = false, // 允许所有人评论
        @SerializedName(value = "avatar_large")
        var avatarLarge: String? = null,
        @SerializedName(value = "avatar_hd")
        var avatarHd: String? = null,
        @SerializedName(value = "verified_reason")
        var verifiedReason: String? = null,
        @SerializedName(value = "verified_type_ext")
        var verifiedTypeExt: String? = null,
        @SerializedName(value = "follow_me")
        var followMe: Boolean = false, // 该用户是否关注了当前登录用户
        var lang: String? = null, // 显示语言版本
        @SerializedName(value = "video_status_count")
        var videoStatusCount: Long =0,
        var type: Int = 0,
        var admins: List<Long>? = null, // 管理员id列表
        var creator: Long? = null, // 创建者
        @SerializedName(value = "group_name")
        var groupName: String? = null, // 群名称
        @SerializedName(value = "join_time")
        var joinTime: Long? = null, // 加入群的时间
        @SerializedName(value = "max_member_count")
        var maxMemberCount: Int = 0, // 最大群成员数
        @SerializedName(value = "member_count")
        var memberCount: Int = 0, // 成员的个数
        @SerializedName(value = "is_blocked")
        var isBlocked: Boolean = false,
        var members: List<Long>? = null, // 成员的id列表
        var owner: Long? = null, // 该群的群主
        var remindSetting: Int? = null, // 提醒设置
        @SerializedName(value = "round_profile_image_url")
        var roundProfileImageUrl: String? = null,
        @SerializedName(value = "round_avatar_large")
        var roundAvatarLarge: String? = null,
        @SerializedName(value = "top_timestamp")
        var topTimestamp: Long? = null
) {

    /** verified under its reading as a question. */
    val isVerified: Boolean get() = verified
    /** The names the DM-list builder reads: the flags and counts above under the list's names. */
    val isSuperFan: Boolean get() = isBlocked
    // Reads memberCount directly, so a group whose JSON has no member_count shows 0.
    val label: Int get() = memberCount
    // Picks the first non-null source in order: avatarLarge, then profileImageUrl, then an empty
    // string, so the result is never null. For example, avatarLarge = null and profileImageUrl =
    // "p" gives "p".
    val avatar: String get() = avatarLarge ?: profileImageUrl ?: ""
    // Unlike avatar, this has no fallback and is null whenever round_avatar_large was absent.
    val groupAvatar: String? get() = roundAvatarLarge
    // A getter, so it returns the same list reference held in members, and reassigning members
    // changes what it returns.
    val group: List<Long>? get() = members
}
