/*
 * Holds one status record as parsed from JSON by Gson. Each @SerializedName maps a snake_case key
 * onto a Kotlin property, and unannotated properties match by their own names. The same object
 * also carries display-side values such as decorateContent and contentSpan, and it can be written
 * with Java serialization. Value identity is defined by hand: equals compares every constructor
 * property, and hashCode folds the same properties, in the same order, through a multiply-by-31
 * chain. So equal instances hash alike as long as the nested types' own equals and hashCode agree.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * can build an instance through it and leave properties whose key is absent at these defaults,
 * such as sourceType at -100, recomState and draftCategory at -1, and isInHome at true. The
 * properties are vars and feed hashCode, so changing one after the instance is stored as a key in
 * a hash-based set or map moves its hash and makes later lookups miss it. Java serialization
 * writes every non-null nested object reached from here and throws if one of their classes is not
 * Serializable.
 */
data class ResStatus(
    var objectId: Long = 0,
    var id: Long = 0,
    var idstr: String = "",
    @SerializedName("created_at")
    var createdAt: String = "",
    var mid: String = "",

    @SerializedName("can_edit")
    var canEdit: Boolean = false,
    var type: Int = 0,

    @SerializedName("is_paid")
    var isPaid: Boolean = false,

    var text: String = "",
    var decorateContent: String = "",
    var decorateTail: String = "",
    var contentSpan: SerializableSpannableStringBuilder? = null,
    var source: String = "",
    var decorateSource: String = "",
    var isInHome: Boolean = true,

    @SerializedName("source_allowclick")
    var sourceAllowClick: Int = 0,

    @SerializedName("source_type")
    var sourceType: Int = -100,

    var favorited: Boolean = false,

    var liked: Boolean = false,
    var deleted: Int = 0,
    var truncated: Boolean = false,
    @SerializedName("pic_ids")
    var picIds: MutableList<String> = ArrayList(),
    @SerializedName("pic_types")
    var picTypes: String = "",
    @SerializedName("is_show_bulletin")
    var isShowBulletin: String = "",
    @SerializedName("thumbnail_pic")
    val thumbnailPic: String? = null,
    @SerializedName("bmiddle_pic")
    val bmiddlePic: String? = null,
    @SerializedName("original_pic")
    val originalPic: String? = null,
    @SerializedName("mblog_vip_type")
    var mblogVipType: Int = 0,
    var user: User? = null,
    @SerializedName("page_info")
    var pageInfo: PageInfo? = null,
    @SerializedName("url_struct")
    var urlStructList: List<UrlStruct> = arrayListOf(),
    @SerializedName("url_objects")
    var urlObjectList: List<UrlObject>? = null,
    @SerializedName("reposts_count")
    val repostsCount: Long = 0,
    @SerializedName("comments_count")
    val commentsCount: Long = 0,
    @SerializedName("reads_count")
    val readCount: Long = 0,
    @SerializedName("attitudes_count")
    val attitudesCount: Long = 0,
    @SerializedName("pending_approval_count")
    val pendingApprovalCount: Long = 0,
    @SerializedName("hide_flag")
    val hideFlag: Int = 0,
    var mlevel: Int = 0,
    @SerializedName("biz_feature")
    var bizFeature: Long = 0,
    var hasActionTypeCard: Int = 0,
    @SerializedName("text_tag_tips")
    var textTagTips: List<String> = arrayListOf(),
    @SerializedName("mblogtype")
    var mblogType: Int = 0,
    var userType: Int = 0,
    @SerializedName("more_info_type")
    var moreInfoType: Int = 0,
    @SerializedName("positive_recom_flag")
    var positiveRecomFlag: Int = 0,
    @SerializedName("enable_comment_guide")
    var enableCommentGuide: Boolean = false,
    @SerializedName("content_auth")
    var contentAuth: Int = 0,
    @SerializedName("gif_ids")
    var gifIds: String = "",
    @SerializedName("comment_manage_info")
    var commentManageInfo: CommentManageInfo = CommentManageInfo(),
    @SerializedName("pic_num")
    var picNum: Int = 0,
    @SerializedName("mblogtypename")
    var mblogTypeName: String = "",
    @SerializedName("pic_infos")
    var picInfos: MutableMap<String, PicInfo> = mutableMapOf(),
    var mblogid: String = "",

    @SerializedName("attitudes_status")
    var attitudesStatus: Int? = 0,
    @SerializedName("recom_state")
    var recomState: Int = -1,
    @SerializedName("continue_tag")
    var continueTag: ContinueTag? = null,
    @SerializedName("weibo_position")
    var weiboPosition: Int = 0,
    @SerializedName("show_attitude_bar")
    var showAttitudeBar: Int = 0,
    @SerializedName("edit_config")
    var editConfig: EditConfig? = null,
    @SerializedName("is_fold")
    var isFold: Int = 0,
    @SerializedName("readtimetype")
    var readTimeType: String = "",
    @SerializedName("comment_guide_type")
    var commentGuideType: Int = 0,
    @SerializedName("is_controlled_by_server")
    var isControlledByServer: String = "",
    @SerializedName("expire_after")
    var expireAfter: String = "",

    @SerializedName("isLongText")
    var isLongText: Boolean = false,
    var textLength: Long = 0,
    @SerializedName("retweeted_status")
    var retweetedStatus: ResStatus? = null,
    var visible: VisibleState = VisibleState(),
    @SerializedName("extend_info")
    var extendInfo: WeiboExtendInfo? = null,
    @SerializedName("longText")
    var longText: LongText? = null,

    @SerializedName("title")
    var label: StatusLabel? = null,
    @SerializedName("recommend")
    var recommend: String? = null,

    // 用户发送微博的位置信息
    var sendPoint: SendPoint? = null,

    // 草稿分类
    var draftCategory: Int = -1

) : Serializable {

    /** liked and favorited under their readings as questions. */
    val isLiked: Boolean get() = liked
    // Like isLiked and picList, this is a computed accessor with no backing field, so it adds no
    // state. Gson and Java serialization see only favorited, and equals and hashCode ignore it.
    // Setting picList swaps the list reference held in picIds.
    val isFavorited: Boolean get() = favorited

    /** picIds under the name the long-text merge uses. */
    var picList: MutableList<String>
        get() = picIds
        set(value) { picIds = value }

    // 判断两个实例是否等价
    override fun equals(other: Any?) = this === other || (other is ResStatus && objectId == other.objectId &&
            id == other.id && idstr == other.idstr && createdAt == other.createdAt && mid == other.mid &&
            canEdit == other.canEdit && type == other.type && isPaid == other.isPaid && text == other.text &&
            decorateContent == other.decorateContent && decorateTail == other.decorateTail &&
            contentSpan == other.contentSpan && source == other.source &&
            decorateSource == other.decorateSource && isInHome == other.isInHome &&
            sourceAllowClick == other.sourceAllowClick && sourceType == other.sourceType &&
            favorited == other.favorited && liked == other.liked && deleted == other.deleted &&
            truncated == other.truncated && picIds == other.picIds && picTypes == other.picTypes &&
            isShowBulletin == other.isShowBulletin && thumbnailPic == other.thumbnailPic &&
            bmiddlePic == other.bmiddlePic && originalPic == other.originalPic &&
            mblogVipType == other.mblogVipType && user == other.user && pageInfo == other.pageInfo &&
            urlStructList == other.urlStructList && urlObjectList == other.urlObjectList &&
            repostsCount == other.repostsCount && commentsCount == other.commentsCount &&
            readCount == other.readCount && attitudesCount == other.attitudesCount &&
            pendingApprovalCount == other.pendingApprovalCount && hideFlag == other.hideFlag &&
            mlevel == other.mlevel && bizFeature == other.bizFeature &&
            hasActionTypeCard == other.hasActionTypeCard && textTagTips == other.textTagTips &&
            mblogType == other.mblogType && userType == other.userType &&
            moreInfoType == other.moreInfoType && positiveRecomFlag == other.positiveRecomFlag &&
            enableCommentGuide == other.enableCommentGuide && contentAuth == other.contentAuth &&
            gifIds == other.gifIds && commentManageInfo == other.commentManageInfo &&
            picNum == other.picNum && mblogTypeName == other.mblogTypeName &&
            picInfos == other.picInfos && mblogid == other.mblogid &&
            attitudesStatus == other.attitudesStatus && recomState == other.recomState &&
            continueTag == other.continueTag && weiboPosition == other.weiboPosition &&
            showAttitudeBar == other.showAttitudeBar && editConfig == other.editConfig &&
            isFold == other.isFold && readTimeType == other.readTimeType &&
            commentGuideType == other.commentGuideType &&
            isControlledByServer == other.isControlledByServer &&
            expireAfter == other.expireAfter && isLongText == other.isLongText &&
            textLength == other.textLength && retweetedStatus == other.retweetedStatus &&
            visible == other.visible && extendInfo == other.extendInfo &&
            longText == other.longText && label == other.label &&
            recommend == other.recommend && sendPoint == other.sendPoint &&
            draftCategory == other.draftCategory
            )


    // HashCode
    override fun hashCode(): Int {
        // Seeds the chain with the first property's hash. Each following line multiplies the
        // running value by 31 and adds the next property's hash, in the order equals compares
        // them. With objectId = 5 and id = 7, the value is 5 after this line and 31 * 5 + 7 = 162
        // after the next.
        var result = objectId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + idstr.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + mid.hashCode()
        // Booleans add 1 for true and 0 for false; any fixed mapping works because equals compares
        // the same flag directly.
        result = 31 * result + (if (canEdit) 1 else 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (if (isPaid) 1 else 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + decorateContent.hashCode()
        result = 31 * result + decorateTail.hashCode()
        // The elvis swaps a null contentSpan for the Int 0, whose hash is 0, so a missing span
        // adds nothing at this step. A present span contributes its own hashCode, while equals
        // compares it with ==, so consistency here rests on that class.
        result = 31 * result + (contentSpan ?: 0).hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + decorateSource.hashCode()
        result = 31 * result + (if (isInHome) 1 else 0)
        result = 31 * result + sourceAllowClick.hashCode()
        result = 31 * result + sourceType.hashCode()
        result = 31 * result + (if (favorited) 1 else 0)
        result = 31 * result + (if (liked) 1 else 0)
        result = 31 * result + deleted.hashCode()
        result = 31 * result + (if (truncated) 1 else 0)
        // A list hash depends on its elements and their order, matching list == in equals, so
        // swapping two ids changes both results.
        result = 31 * result + picIds.hashCode()
        result = 31 * result + picTypes.hashCode()
        result = 31 * result + isShowBulletin.hashCode()
        // thumbnailPic is nullable; Kotlin's hashCode on a nullable receiver returns 0 for null,
        // so no elvis is needed. The same holds for the later nullable properties such as user,
        // pageInfo and urlObjectList.
        result = 31 * result + thumbnailPic.hashCode()
        result = 31 * result + bmiddlePic.hashCode()
        result = 31 * result + originalPic.hashCode()
        result = 31 * result + mblogVipType.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + pageInfo.hashCode()
        result = 31 * result + urlStructList.hashCode()
        result = 31 * result + urlObjectList.hashCode()
        // A Long hashes as (value xor (value ushr 32)).toInt(), so counts beyond Int range still
        // affect the result; for 5 it is just 5.
        result = 31 * result + repostsCount.hashCode()
        result = 31 * result + commentsCount.hashCode()
        result = 31 * result + readCount.hashCode()
        result = 31 * result + attitudesCount.hashCode()
        result = 31 * result + pendingApprovalCount.hashCode()
        result = 31 * result + hideFlag.hashCode()
        result = 31 * result + mlevel.hashCode()
        result = 31 * result + bizFeature.hashCode()
        result = 31 * result + hasActionTypeCard.hashCode()
        result = 31 * result + textTagTips.hashCode()
        result = 31 * result + mblogType.hashCode()
        result = 31 * result + userType.hashCode()
        result = 31 * result + moreInfoType.hashCode()
        result = 31 * result + positiveRecomFlag.hashCode()
        result = 31 * result + (if (enableCommentGuide) 1 else 0)
        result = 31 * result + contentAuth.hashCode()
        result = 31 * result + gifIds.hashCode()
        result = 31 * result + commentManageInfo.hashCode()
        result = 31 * result + picNum.hashCode()
        result = 31 * result + mblogTypeName.hashCode()
        // A map's hash is the sum of its entries' hashes, so the insertion order of picInfos does
        // not affect it, just as map equality ignores order.
        result = 31 * result + picInfos.hashCode()
        result = 31 * result + mblogid.hashCode()
        // attitudesStatus is Int? although its default is 0. A null hashes as 0, so null and 0
        // make the same contribution here, while equals still tells them apart.
        result = 31 * result + attitudesStatus.hashCode()
        result = 31 * result + recomState.hashCode()
        result = 31 * result + continueTag.hashCode()
        result = 31 * result + weiboPosition.hashCode()
        result = 31 * result + showAttitudeBar.hashCode()
        result = 31 * result + editConfig.hashCode()
        result = 31 * result + isFold.hashCode()
        result = 31 * result + readTimeType.hashCode()
        result = 31 * result + commentGuideType.hashCode()
        result = 31 * result + isControlledByServer.hashCode()
        result = 31 * result + expireAfter.hashCode()
        result = 31 * result + (if (isLongText) 1 else 0)
        result = 31 * result + textLength.hashCode()
        // Hashing recurses into the reposted status, whose own retweetedStatus is hashed in turn.
        // The chain stops at a status without a repost, since null hashes to 0; equals walks the
        // same chain.
        result = 31 * result + retweetedStatus.hashCode()
        result = 31 * result + visible.hashCode()
        result = 31 * result + extendInfo.hashCode()
        result = 31 * result + longText.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + recommend.hashCode()
        result = 31 * result + sendPoint.hashCode()
        // draftCategory is an Int, so adding it directly is the same as adding its hashCode. Every
        // multiply and add wraps silently on Int overflow, so a negative result is normal.
        result = 31 * result + draftCategory
        return result
    }

}
