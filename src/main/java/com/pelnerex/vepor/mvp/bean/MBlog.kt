/*
 * MBlog is a Serializable post record that Gson fills from JSON. The SerializedName annotations
 * map snake_case keys onto the Kotlin properties, and the nested objects carry the author,
 * pictures, links, long text and a reposted post. equals, hashCode and toString each walk the
 * whole field set, private fields included, so two instances count as the same only when every
 * field matches. A field added to the class must be added to all three methods in step, or equal
 * objects could hash differently and the HashMap and HashSet lookups that rely on them would miss.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import java.io.Serializable

/**
 * For ObjectOutputStream to write an instance, each non-null field value, including the nested
 * User, PicInfo, UrlObject and similar objects, must itself be Serializable.
 */
class MBlog : Serializable {
    /**
     * Fields without SerializedName are matched by their own property name under Gson's default
     * naming. A key missing from the JSON leaves the initializer's value in place, because the
     * class has a no-argument constructor that runs these initializers.
     */
    var objectId: Long = 0L
    var id: Long = 0L
    var idstr: String = ""

    /**
     * Kept as the raw string from the JSON. Nothing here parses it, so equality compares the text
     * exactly.
     */
    @SerializedName("created_at")
    var createdAt: String = ""

    var mid: String = ""

    @SerializedName("can_edit")
    var canEdit: Boolean = false
    var type: Int = 0

    @SerializedName("is_paid")
    var isPaid: Boolean = false
    var text: String = ""

    /**
     * Private with no accessor outside the class, so only Gson reflection (for a key named
     * decorateContent) or code inside MBlog can set it. In the shown code it is read only by
     * equals, hashCode and toString.
     */
    private var decorateContent: String = ""
    private var decorateTail: String = ""
    var contentSpan: SerializableSpannableStringBuilder? = null

    var source: String = ""

    private var decorateSource: String = ""

    var isInHome: Boolean = true

    @SerializedName("source_allowclick")
    var sourceAllowClick: Int = 0

    /**
     * Defaults to -100 rather than 0, so a missing key leaves a value different from a sent 0.
     */
    @SerializedName("source_type")
    var sourceType: Int = -100

    var favorited: Boolean = false
    var liked: Boolean = false

    var deleted: Int = 0
    var truncated: Boolean = false

    @SerializedName("pic_ids")
    var picIds: List<String> = ArrayList()

    @SerializedName("pic_types")
    var picTypes: String = ""

    @SerializedName("is_show_bulletin")
    var isShowBulletin: String = ""

    /**
     * A private val has no setter, so only Gson's reflective field write can change it from null.
     * Like the other private picture URLs and counts below, it is read only inside this class.
     */
    @SerializedName("thumbnail_pic")
    private val thumbnailPic: String? = null

    @SerializedName("bmiddle_pic")
    private val bmiddlePic: String? = null

    @SerializedName("original_pic")
    private val originalPic: String? = null

    @SerializedName("mblog_vip_type")
    var mblogVipType: Int = 0

    var user: User? = null

    @SerializedName("url_objects")
    var urlObjectList: List<UrlObject>? = null

    /**
     * Compared and hashed like the public counters, so two copies of a post that differ only in
     * repost count are not equal.
     */
    @SerializedName("reposts_count")
    private val repostsCount: Long = 0

    @SerializedName("comments_count")
    private val commentsCount: Long = 0

    @SerializedName("attitudes_count")
    private val attitudesCount: Long = 0

    @SerializedName("pending_approval_count")
    private val pendingApprovalCount: Long = 0

    @SerializedName("hide_flag")
    private val hideFlag: Int = 0
    var mlevel: Int = 0

    @SerializedName("biz_feature")
    var bizFeature: Long = 0

    var hasActionTypeCard: Int = 0

    @SerializedName("text_tag_tips")
    var textTagTips: List<String> = ArrayList()

    @SerializedName("mblogtype")
    var mblogType: Int = 0
    var userType: Int = 0

    @SerializedName("more_info_type")
    var moreInfoType: Int = 0

    @SerializedName("positive_recom_flag")
    var positiveRecomFlag: Int = 0

    @SerializedName("enable_comment_guide")
    var enableCommentGuide: Boolean = false

    @SerializedName("content_auth")
    var contentAuth: Int = 0

    @SerializedName("gif_ids")
    var gifIds: String = ""

    @SerializedName("comment_manage_info")
    var commentManageInfo: CommentManageInfo = CommentManageInfo()

    @SerializedName("pic_num")
    var picNum: Int = 0

    @SerializedName("mblogtypename")
    var mblogTypeName: String = ""

    /**
     * Map equality and hashing ignore entry order, so the LinkedHashMap's insertion order never
     * affects equals or hashCode.
     */
    @SerializedName("pic_infos")
    var picInfos: Map<String, PicInfo> = LinkedHashMap()
    var mblogid: String = ""

    /**
     * Nullable, unlike the other Int fields. Both null and 0 hash to 0 in hashCode, but equals
     * still tells them apart, which keeps the two methods consistent.
     */
    @SerializedName("attitudes_status")
    var attitudesStatus: Int? = 0

    /**
     * Defaults to -1, so an absent key differs from a sent 0.
     */
    @SerializedName("recom_state")
    var recomState: Int = -1

    @SerializedName("continue_tag")
    var continueTag: ContinueTag? = null

    @SerializedName("weibo_position")
    var weiboPosition: Int = 0

    @SerializedName("show_attitude_bar")
    var showAttitudeBar: Int = 0

    @SerializedName("edit_config")
    var editConfig: EditConfig? = null

    @SerializedName("is_fold")
    var isFold: Int = 0

    @SerializedName("readtimetype")
    var readTimeType: String = ""

    @SerializedName("comment_guide_type")
    var commentGuideType: Int = 0

    @SerializedName("is_controlled_by_server")
    var isControlledByServer: String = ""

    @SerializedName("expire_after")
    var expireAfter: String = ""

    @SerializedName("isLongText")
    var isLongText: Boolean = false
    var textLength: Long = 0L

    /**
     * Same type as the enclosing class. equals, hashCode and toString each recurse into it, so
     * their cost grows with the depth of nested reposts.
     */
    @SerializedName("retweeted_status")
    var retweetedStatus: MBlog? = null

    /**
     * Non-null with a fresh default, so equals and hashCode call through to it without a null
     * check.
     */
    var visible: VisibleState = VisibleState()

    @SerializedName("extend_info")
    var extendInfo: WeiboExtendInfo? = null

    @SerializedName("longText")
    var longText: LongText? = null

    /**
     * Bound to the JSON key "title", not "label". Its values are typed Any, so with Gson's default
     * settings a JSON number such as 1 arrives as the Double 1.0 and compares unequal to an Int 1.
     */
    @SerializedName("title")
    var label: MutableMap<String, Any>? = null

    @SerializedName("recommend")
    var recommend: String? = null

    /**
     * Defaults to -1 and has no annotation, so it is only set if the JSON carries a draftCategory
     * key or code assigns it.
     */
    var draftCategory: Int = -1

    /**
     * The identity check returns at once for the same reference. Otherwise any MBlog, including a
     * subclass instance, is compared field by field, and null or another type falls through to
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is MBlog) {
            // The chain of == stops at the first mismatch. Kotlin's == calls equals and treats two
            // nulls as equal, so the nullable fields need no separate checks. Lists compare
            // element by element in order, while picInfos and label compare as maps regardless of
            // entry order.
            return objectId == other.objectId
                    && id == other.id
                    && idstr == other.idstr
                    && createdAt == other.createdAt
                    && mid == other.mid
                    && canEdit == other.canEdit
                    && type == other.type
                    && isPaid == other.isPaid
                    && text == other.text
                    && decorateContent == other.decorateContent
                    && decorateTail == other.decorateTail
                    && contentSpan == other.contentSpan
                    && source == other.source
                    && decorateSource == other.decorateSource
                    && isInHome == other.isInHome
                    && sourceAllowClick == other.sourceAllowClick
                    && sourceType == other.sourceType
                    && favorited == other.favorited
                    && liked == other.liked
                    && deleted == other.deleted
                    && truncated == other.truncated
                    && picIds == other.picIds
                    && picTypes == other.picTypes
                    && isShowBulletin == other.isShowBulletin
                    && thumbnailPic == other.thumbnailPic
                    && bmiddlePic == other.bmiddlePic
                    && originalPic == other.originalPic
                    && mblogVipType == other.mblogVipType
                    && user == other.user
                    && urlObjectList == other.urlObjectList
                    && repostsCount == other.repostsCount
                    && commentsCount == other.commentsCount
                    && attitudesCount == other.attitudesCount
                    && pendingApprovalCount == other.pendingApprovalCount
                    && hideFlag == other.hideFlag
                    && mlevel == other.mlevel
                    && bizFeature == other.bizFeature
                    && hasActionTypeCard == other.hasActionTypeCard
                    && textTagTips == other.textTagTips
                    && mblogType == other.mblogType
                    && userType == other.userType
                    && moreInfoType == other.moreInfoType
                    && positiveRecomFlag == other.positiveRecomFlag
                    && enableCommentGuide == other.enableCommentGuide
                    && contentAuth == other.contentAuth
                    && gifIds == other.gifIds
                    && commentManageInfo == other.commentManageInfo
                    && picNum == other.picNum
                    && mblogTypeName == other.mblogTypeName
                    && picInfos == other.picInfos
                    && mblogid == other.mblogid
                    && attitudesStatus == other.attitudesStatus
                    && recomState == other.recomState
                    && continueTag == other.continueTag
                    && weiboPosition == other.weiboPosition
                    && showAttitudeBar == other.showAttitudeBar
                    && editConfig == other.editConfig
                    && isFold == other.isFold
                    && readTimeType == other.readTimeType
                    && commentGuideType == other.commentGuideType
                    && isControlledByServer == other.isControlledByServer
                    && expireAfter == other.expireAfter
                    && isLongText == other.isLongText
                    && textLength == other.textLength
                    && retweetedStatus == other.retweetedStatus
                    && visible == other.visible
                    && extendInfo == other.extendInfo
                    && longText == other.longText
                    && label == other.label
                    && recommend == other.recommend
                    && draftCategory == other.draftCategory
        }

        return false
    }

    // Booleans contribute 1 or 0 to the hash
    override fun hashCode(): Int {
        // Starts from objectId and folds in each later field as 31 * result + fieldHash, letting
        // Int overflow wrap silently. For example, objectId = 1 and id = 2 give 1 and then 31 * 1
        // + 2 = 33 before the strings are added. Every field that equals compares appears here,
        // which keeps equal objects at equal hashes.
        var result = objectId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + idstr.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + mid.hashCode()
        result = 31 * result + (if (canEdit) 1 else 0)
        // An Int's hash is its own value, so Int fields are added directly. Negative defaults such
        // as sourceType = -100 or recomState = -1 lower the running sum.
        result = 31 * result + type
        result = 31 * result + (if (isPaid) 1 else 0)
        result = 31 * result + text.hashCode()
        result = 31 * result + decorateContent.hashCode()
        result = 31 * result + decorateTail.hashCode()
        // A null nullable field contributes 0, the same as an empty string or an all-zero count
        // would.
        result = 31 * result + (contentSpan?.hashCode() ?: 0)
        result = 31 * result + source.hashCode()
        result = 31 * result + decorateSource.hashCode()
        result = 31 * result + (if (isInHome) 1 else 0)
        result = 31 * result + sourceAllowClick
        result = 31 * result + sourceType
        result = 31 * result + (if (favorited) 1 else 0)
        result = 31 * result + (if (liked) 1 else 0)
        result = 31 * result + deleted
        result = 31 * result + (if (truncated) 1 else 0)
        result = 31 * result + picIds.hashCode()
        result = 31 * result + picTypes.hashCode()
        result = 31 * result + isShowBulletin.hashCode()
        result = 31 * result + (thumbnailPic?.hashCode() ?: 0)
        result = 31 * result + (bmiddlePic?.hashCode() ?: 0)
        result = 31 * result + (originalPic?.hashCode() ?: 0)
        result = 31 * result + mblogVipType
        result = 31 * result + (user?.hashCode() ?: 0)
        result = 31 * result + (urlObjectList?.hashCode() ?: 0)
        result = 31 * result + repostsCount.hashCode()
        result = 31 * result + commentsCount.hashCode()
        result = 31 * result + attitudesCount.hashCode()
        result = 31 * result + pendingApprovalCount.hashCode()
        result = 31 * result + hideFlag
        result = 31 * result + mlevel
        result = 31 * result + bizFeature.hashCode()
        result = 31 * result + hasActionTypeCard
        result = 31 * result + textTagTips.hashCode()
        result = 31 * result + mblogType
        result = 31 * result + userType
        result = 31 * result + moreInfoType
        result = 31 * result + positiveRecomFlag
        result = 31 * result + (if (enableCommentGuide) 1 else 0)
        result = 31 * result + contentAuth
        result = 31 * result + gifIds.hashCode()
        // Called without a null check because the field is non-null and starts as a fresh object.
        result = 31 * result + commentManageInfo.hashCode()
        result = 31 * result + picNum
        result = 31 * result + mblogTypeName.hashCode()
        // A map's hash is the sum of its entry hashes, so insertion order does not change it,
        // which matches the order-free map equality in equals.
        result = 31 * result + picInfos.hashCode()
        result = 31 * result + mblogid.hashCode()
        result = 31 * result + (attitudesStatus?.hashCode() ?: 0)
        result = 31 * result + recomState
        result = 31 * result + (continueTag?.hashCode() ?: 0)
        result = 31 * result + weiboPosition
        result = 31 * result + showAttitudeBar
        result = 31 * result + (editConfig?.hashCode() ?: 0)
        result = 31 * result + isFold
        result = 31 * result + readTimeType.hashCode()
        result = 31 * result + commentGuideType
        result = 31 * result + isControlledByServer.hashCode()
        result = 31 * result + expireAfter.hashCode()
        result = 31 * result + (if (isLongText) 1 else 0)
        result = 31 * result + textLength.hashCode()
        // Recurses into the reposted post, so this hash covers the whole chain of nested reposts.
        result = 31 * result + (retweetedStatus?.hashCode() ?: 0)
        result = 31 * result + visible.hashCode()
        result = 31 * result + (extendInfo?.hashCode() ?: 0)
        result = 31 * result + (longText?.hashCode() ?: 0)
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (recommend?.hashCode() ?: 0)
        result = 31 * result + draftCategory
        return result
    }

    /**
     * Every value goes through string templates, so nested objects print via their own toString
     * and null fields print as "null". Because text, user and the nested reposted post are printed
     * in full, one call can produce a very long string.
     */
    override fun toString(): String {
        return "MBlog(objectId=$objectId, id=$id, idstr=$idstr, createdAt=$createdAt, mid=$mid, canEdit=$canEdit, type=$type, isPaid=$isPaid, text=$text, decorateContent=$decorateContent, decorateTail=$decorateTail, contentSpan=$contentSpan, source=$source, decorateSource=$decorateSource, isInHome=$isInHome, sourceAllowClick=$sourceAllowClick, sourceType=$sourceType, favorited=$favorited, liked=$liked, deleted=$deleted, truncated=$truncated, picIds=$picIds, picTypes=$picTypes, isShowBulletin=$isShowBulletin, thumbnailPic=$thumbnailPic, bmiddlePic=$bmiddlePic, originalPic=$originalPic, mblogVipType=$mblogVipType, user=$user, urlObjectList=$urlObjectList, repostsCount=$repostsCount, commentsCount=$commentsCount, attitudesCount=$attitudesCount, pendingApprovalCount=$pendingApprovalCount, hideFlag=$hideFlag, mlevel=$mlevel, bizFeature=$bizFeature, hasActionTypeCard=$hasActionTypeCard, textTagTips=$textTagTips, mblogType=$mblogType, userType=$userType, moreInfoType=$moreInfoType, positiveRecomFlag=$positiveRecomFlag, enableCommentGuide=$enableCommentGuide, contentAuth=$contentAuth, gifIds=$gifIds, commentManageInfo=$commentManageInfo, picNum=$picNum, mblogTypeName=$mblogTypeName, picInfos=$picInfos, mblogid=$mblogid, attitudesStatus=$attitudesStatus, recomState=$recomState, continueTag=$continueTag, weiboPosition=$weiboPosition, showAttitudeBar=$showAttitudeBar, editConfig=$editConfig, isFold=$isFold, readTimeType=$readTimeType, commentGuideType=$commentGuideType, isControlledByServer=$isControlledByServer, expireAfter=$expireAfter, isLongText=$isLongText, textLength=$textLength, retweetedStatus=$retweetedStatus, visible=$visible, extendInfo=$extendInfo, longText=$longText, label=$label, recommend=$recommend, draftCategory=$draftCategory)"
    }
}
