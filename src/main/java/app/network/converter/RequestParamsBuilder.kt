/*
 * Builds the form parameter maps for API calls: comment, reply, profile, publish, follow, repost,
 * container paging, user lookup and chunked upload. Each builder starts from a fresh map, except
 * buildProfileParams, which starts from CommonHelpers.collectMap. The map is seeded by
 * addSessionParams with a passed Account or by addCommonParams with GlobalApp.currentAccount, and
 * then the builder adds its own keys. The seeders need non-null vtag and gsid (and addCommonParams
 * a current account), or the !! throws NullPointerException.
 */
package app.network.converter

import app.util2.CommonHelpers
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.PoiCard

object RequestParamsBuilder {
    fun buildCommentParams(
            account: Account,
            statusId: Long,
            content: String,
            imageId: String?,
            showOnWeibo: Boolean
    ): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        addSessionParams(map, account)
        map["id"] = statusId.toString()
        map["comment_ori"] = "0"
        map["comment"] = content
        // The image id becomes the fid inside a fixed one-element JSON media array; the rest of
        // that array is constant text. With no image, no media key is sent.
        if (imageId != null) {
            map["media"] =
                    "[{\"bypass\":\"unistore.image\",\"createtype\":\"localfile\",\"filterName\":\"\",\"stickerID\":\"\",\"fid\":\"" +
                            imageId +
                            "\",\"type\":\"pic\",\"filterID\":\"\",\"picStatus\":0}]"
        }
        // rt is only ever sent as "1"; when the flag is false the key is left out rather than set
        // to "0".
        if (showOnWeibo) {
            map["rt"] = "1"
        }
        return map
    }

    fun buildReplyParams(
            account: Account,
            statusId: Long,
            replyId: Long,
            content: String,
            imageId: String?,
            showOnWeibo: Boolean
    ): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        addSessionParams(map, account)
        map["id"] = statusId.toString()
        // Same keys as buildCommentParams, plus cid for replyId and without_mention fixed at "1".
        map["cid"] = replyId.toString()
        map["comment_ori"] = "0"
        map["without_mention"] = "1"
        map["comment"] = content
        if (imageId != null) {
            map["media"] =
                    "[{\"bypass\":\"unistore.image\",\"createtype\":\"localfile\",\"filterName\":\"\",\"stickerID\":\"\",\"fid\":\"" +
                            imageId +
                            "\",\"type\":\"pic\",\"filterID\":\"\",\"picStatus\":0}]"
        }
        if (showOnWeibo) {
            map["rt"] = "1"
        }
        return map
    }

    fun buildProfileParams(): MutableMap<String, String> {
        // Starts from whatever CommonHelpers.collectMap returns for this object, then sets uid
        // from the current account; it throws if there is no current account or its uid is null.
        val map = CommonHelpers.collectMap(this)
        val account = GlobalApp.currentAccount!!
        map["uid"] = account.uid!!
        map["with_comment_attitude"] = "1"
        return map
    }

    fun buildPublishParams(
            shareScope: String,
            content: String,
            imageId: String?,
            account: Account,
            topicId: String,
            contextId: Boolean,
            richCard: PoiCard?
    ): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        addSessionParams(map, account)
        val setting = GlobalApp.appSetting
        val trace = setting.statusTrace.params
        // The trace pair is copied only when params holds exactly one entry, so null, empty or
        // multi-entry maps add nothing. For example, {k=v} adds k=v, and {a=1,b=2} adds neither.
        // Because it is added after the session keys, a trace key equal to a session key replaces
        // that key.
        if (trace != null && trace.size == 1) {
            map[trace.keys.first()] = trace.values.first()
        }
        // topic_id and sync_mblog are sent together, and only for a non-empty topicId; sync_mblog
        // is "1" when contextId is true, otherwise "2".
        if (!topicId.isEmpty()) {
            map["sync_mblog"] = if (contextId) "1" else "2"
            map["topic_id"] = topicId
        }
        map["visible"] = shareScope
        map["content"] = content
        // Unlike the comment builders, publishing passes imageId as given, without wrapping it in
        // the media JSON.
        if (imageId != null) {
            map["media"] = imageId
        }
        if (richCard != null) {
            map["poititle"] = richCard.title
            map["poiid"] = richCard.poiId
            map["lat"] = richCard.lat
            map["long"] = richCard.lon
        }
        return map
    }

    fun buildFollowParams(idStr: String, userName: String): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        // Seeded from the current account through addCommonParams, so aid is included, unlike the
        // maps built with addSessionParams.
        addCommonParams(map)
        map["uid"] = idStr
        map["screen_name"] = userName
        map["f"] = "2"
        return map
    }

    fun buildRepostParams(
            targetStatusId: String,
            shareScope: String,
            content: String,
            imageId: String?,
            account: Account,
            isRepost: Int
    ): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        addSessionParams(map, account)
        val setting = GlobalApp.appSetting!!
        val trace = setting.statusTrace.params
        if (trace != null && trace.size == 1) {
            map[trace.keys.first()] = trace.values.first()
        }
        // id is the target status and status carries the text; is_comment is isRepost as a decimal
        // string, and v_f, v_p and luicode are fixed values.
        map["visible"] = shareScope
        map["v_f"] = "2"
        map["id"] = targetStatusId
        map["status"] = content
        map["is_comment"] = isRepost.toString()
        map["v_p"] = "72"
        map["luicode"] = "10000001"
        if (imageId != null) {
            map["media"] = imageId
        }
        return map
    }

    fun buildContainerParams(
            containerId: String,
            page: Int,
            sinceId: String,
            pageSize: Int
    ): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        addCommonParams(map)
        map["count"] = pageSize.toString()
        // since_id replaces page whenever sinceId is non-empty, so the two are never sent
        // together. For example, page 3 with sinceId "" sends page=3, while "abc" sends
        // since_id=abc and no page.
        if (sinceId.isEmpty()) {
            map["page"] = page.toString()
        } else {
            map["since_id"] = sinceId
        }
        map["containerid"] = containerId
        return map
    }

    fun buildUserParams(id: String, screenName: String): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        addCommonParams(map)
        map["uid"] = id
        map["screen_name"] = screenName
        return map
    }

    fun buildUploadParams(
            chunkCount: Int,
            chunkIndex: Int,
            chunkSize: Long,
            urlTag: String,
            chunkMd5: String,
            fileToken: String,
            chunkSizeFactor: Long,
            ori: String
    ): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        addCommonParams(map)
        map["chunkcount"] = chunkCount.toString()
        map["chunkindex"] = chunkIndex.toString()
        map["chunksize"] = chunkSize.toString()
        map["urltag"] = urlTag
        map["sectioncheck"] = chunkMd5
        // startloc is chunkSizeFactor exactly as passed; it is not computed here from chunkIndex
        // and chunkSize.
        map["startloc"] = chunkSizeFactor.toString()
        map["filetoken"] = fileToken
        map["mediaprops"] = "{\"ori\":\"$ori\",\"print_mark\":\"1\"}"
        return map
    }

    /**
     * Sets the fixed client keys plus s and gsid from the passed account; it sets no aid, unlike
     * addCommonParams.
     */
    fun addSessionParams(map: MutableMap<String, String>, account: Account) {
        map["c"] = "weicoabroad"
        map["s"] = account.vtag!!
        map["gsid"] = account.gsid!!
        map["from"] = "1299295010"
        map["source"] = "YOUR_APP_KEY"
        map["lang"] = "zh_CN"
        map["wm"] = "2468_1001"
    }

    /**
     * Sets the same fixed keys as addSessionParams, but reads GlobalApp.currentAccount on each
     * access and also sets aid.
     */
    fun addCommonParams(map: MutableMap<String, String>) {
        map["c"] = "weicoabroad"
        map["s"] = GlobalApp.currentAccount!!.vtag!!
        map["gsid"] = GlobalApp.currentAccount!!.gsid!!
        map["aid"] = GlobalApp.currentAccount!!.aid
        map["from"] = "1299295010"
        map["source"] = "YOUR_APP_KEY"
        map["lang"] = "zh_CN"
        map["wm"] = "2468_1001"
    }
}
