/*
 * Holds one status record parsed from JSON with Gson, carrying its text, author, pictures,
 * counters, display flags and an optional reposted status. Gson fills the constructor properties
 * by reflection: keys named in @SerializedName map to snake_case JSON fields, and the other
 * properties use their own names as keys unless the Gson instance sets a naming policy. Nothing
 * here reads or checks the values.
 */
package com.pelnerex.vepor.mvp.bean.card

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.mvp.bean.CommentManageInfo
import com.pelnerex.vepor.mvp.bean.ContinueTag
import com.pelnerex.vepor.mvp.bean.Geo
import com.pelnerex.vepor.mvp.bean.PageInfo
import com.pelnerex.vepor.mvp.bean.PicInfo
import com.pelnerex.vepor.mvp.bean.ResStatus
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, and a
 * key missing from the JSON keeps its default: null for most fields, empty text and type name,
 * false truncated, textLength 0 and picNum -1. The repost, comment, attitude and pending counts
 * are kept as strings, not numbers. The retweeted_status field holds a ResStatus rather than
 * another StatusCard. Properties declared with val cannot be reassigned after parsing, while the
 * var ones can be changed later.
 */
data class StatusCard(
    @SerializedName("created_at")
    val createdAt: String? = null,
    val id: Long? = null,
    val text: String = "",
    var source: String? = null,
    var sourceAllowClick:Boolean? = null,
    var sourceType:Int? = null,
    var favorited: Boolean? = null,
    var truncated: Boolean = false,
    var picIds: List<String>? = null,
    var picTypes: String? = null,
    val thumbnailPic: String? = null,
    val bmiddlePic: String? = null,
    val originalPic: String? = null,
    var geo: Geo? = null,
    @SerializedName("mblog_vip_type")
    var mblogVipType:Int? = null,
    var user: User? = null,
    @SerializedName("page_info")
    var pageInfo: PageInfo? = null,
    @SerializedName("url_struct")
    var urlStructList: List<UrlStruct>? = null,
    @SerializedName("reposts_count")
    val repostsCount: String? = null,
    @SerializedName("comments_count")
    val commentsCount: String? = null,
    @SerializedName("attitudes_count")
    val attitudesCount: String? = null,
    @SerializedName("pending_approval_count")
    val pendingApprovalCount: String? = null,
    @SerializedName("hide_flag")
    val hideFlag: Int? = null,
    var mlevel: Int? = null,
    @SerializedName("biz_feature")
    var bizFeature: Long? = null,
    var hasActionTypeCard: Int? = null,
    @SerializedName("text_tag_tips")
    var textTagTips: List<String>? = null,
    @SerializedName("mblogtype")
    var mblogType: Int? = null,
    var userType: Int? = null,
    @SerializedName("more_info_type")
    var moreInfoType: Int? = null,
    @SerializedName("positive_recom_flag")
    var positiveRecomFlag: Int? = null,
    @SerializedName("enable_comment_guide")
    var enableCommentGuide: Boolean? = null,
    @SerializedName("content_auth")
    var contentAuth: Int? = null,
    @SerializedName("gif_ids")
    var gifIds: String? = null,
    @SerializedName("comment_manage_info")
    var commentManageInfo: CommentManageInfo? = null,
    @SerializedName("pic_num")
    var picNum:Int = -1,
    @SerializedName("mblogtypename")
    var mblogTypeName:String = "",
    @SerializedName("pic_infos")
    var picInfos:Map<String,PicInfo>? = null,
    var mblogid:String? = null,
    @SerializedName("recom_state")
    var recomState:Int? = null,
    @SerializedName("continue_tag")
    var continueTag: ContinueTag? = null,
    @SerializedName("weibo_position")
    var weiboPosition:Long? = null,
    @SerializedName("show_attitude_bar")
    var showAttitudeBar:Int? = null,
    @SerializedName("is_fold")
    var isFold: Int? = null,
    @SerializedName("readtimetype")
    var readTimeType: String? = null,
    @SerializedName("comment_guide_type")
    var commentGuideType: Int? = null,
    @SerializedName("is_controlled_by_server")
    var isControlledByServer: String? = null,
    @SerializedName("expire_after")
    var expireAfter: String? = null,
    var isLongText: Boolean? = null,
    var textLength: Int = 0,
    @SerializedName("retweeted_status")
    var retweeted_status:ResStatus? = null
)
