/*
 * Builds, saves and looks up status drafts for a compose screen, as a presenter over an account
 * repository, a status repository and a draft repository. Composer text becomes plain text by
 * replacing spans with their text and swapping regex matches for emoticon names. That text goes
 * into a Status along with the sender's simple user, a source label, URL structs, images and an
 * optional place card. The save methods first build that Status. They then either create a new
 * Draft that targets it, or overwrite the stored Status and refresh the existing Draft's fields
 * before saving it again.
 */
package com.pelnerex.vepor.mvp.present

import android.text.Editable
import android.text.SpannableString
import app.util.ViewUtils.nowString as buildSourceLabel
import app.util.ViewUtils.resString
import com.elvishew.xlog.XLog
import app.mvp.contract.ComposeModel
import app.account.data.AccountRepository
import app.draft.repo.DraftRepository
import app.status.repository.StatusRepository
import app.mvp.base.BasePresenter
import app.mvp.base.MvpView
import app.comment.text.EmoticonManager
import app.client.ui.widget.richtext.parser.SpanParserManager
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.statusext.buildImage
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Image
import com.pelnerex.vepor.mvp.bean.PoiCard
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.mvp.bean.User
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.regex.Pattern

/**
 * Holds only the three injected repositories and no other state, so each call works from its
 * arguments and what the repositories return.
 */
class PostStatusPresent(
        private val mAccountDataSource: AccountRepository,
        private val mStatusDataSource: StatusRepository,
        private val mDraftDataSource: DraftRepository) : ComposeModel, BasePresenter<MvpView>() {
    /**
     * Removes the draft found under this id, then posts the id of the Status it targeted on the
     * "DELETE_STATUS_DRAFT" bus channel; an unknown id removes and posts nothing.
     */
    override fun deleteDraft(draftId: Long) {
        mDraftDataSource.findDraft(0L, draftId)?.let {
            mDraftDataSource.removeDraft(it)
            LiveEventBus.get<Long>("DELETE_STATUS_DRAFT").post(it.status.targetId)
        }
    }

    /**
     * Removes only the Status the draft points at and leaves the draft record in place; does
     * nothing when no draft matches.
     */
    override fun removeStatus(objBoxId: Long) {
        mDraftDataSource.findDraft(0L, objBoxId)?.let { mStatusDataSource.removeStatus(it.status.target) }
    }

    /**
     * An id of -1 means there is no saved draft, so an unsaved type 2 Draft is returned with
     * withComment 1 for asyncStatus true and 0 otherwise; any other id is loaded through getDraft.
     */
    override fun createDraft(draftId: Long, sendingCurUser: User, asyncStatus: Boolean, targetStatusIdentification: Long): Draft {
        if (draftId != -1L) {
            return mDraftDataSource.getDraft(draftId)
        } else {
            return Draft(type = 2, currentUid = sendingCurUser.idstr, targetStatusId = targetStatusIdentification,
                    withComment = if (asyncStatus) 1 else 0, draftCategory = 0L)
        }
    }

    override fun extractDraftText(editable: Editable?, shouldExtract: Boolean): String {
        // Blank or null text with shouldExtract true yields the picture resource string instead of
        // content; with shouldExtract false the editable must be non-null, since it is asserted
        // below.
        if (editable.isNullOrBlank() && shouldExtract)
            return resString(R.string.picture_str)
        else {
            val text = SpanParserManager.replaceSpansWithText(SpannableString.valueOf(editable!!))
            // Each regex match is replaced by its name from nameByEmoticon, or kept unchanged when
            // the map has no entry for it.
            return text.replace(("" + Pattern.quote("")).toRegex()) {
                EmoticonManager.nameByEmoticon[it.value] ?: it.value
            }
        }
    }

    override fun buildStatusWithPoi(statusId: Long?, editable: Editable?, sourceType: Long, sendingUser: User, visibility: Int, imageUrLs: List<String>, poiCard: PoiCard?): Status {
        // shouldExtract is always true here, so an image-only post gets the picture string as its
        // content.
        val rawText = extractDraftText(editable, shouldExtract = true)
        val imgUrls = imageUrLs
        // Category follows the image count: 0 urls give 2, exactly 1 gives 4, and 3 urls give 5.
        val category = if (imgUrls.isEmpty()) 2 else if (imgUrls.size == 1) 4 else 5
        // Every regex match in the text becomes a UrlStruct whose pageId joins the match and the
        // current millis, e.g. match "abc" at 1700 ms gives "abc_1700".
        val urlStructs = Regex("").findAll(rawText).map {
            UrlStruct(
                    resString(R.string.vepor_url_tag_title),
                    urlTypePic = "http://h5.sinaimg.cn/upload/2015/01/21/20/timeline_card_small_.png",
                    pageId = "${it.value}_${System.currentTimeMillis()}",
                    shortUrl = it.value
            )
        }.toMutableList()
        val user = sendingUser.buildSimpleUser()

        val sourceLabelText = buildSourceLabel()
        // Formats status_from with the configured status source content; appSetting is asserted
        // non-null, so it must be set before a status is built.
        val sourceText = "${GlobalApp.appContext.resources.getString(R.string.status_from, GlobalApp.appSetting!!.statusSource.content)}"
        val status = Status(category = category, type = sourceType, shareScope = visibility,
                simpleUser = user, createdAt = sourceLabelText, fourthText = sourceText,
                content = rawText, urlStructList = urlStructs, poiCard = poiCard)


        if (imgUrls.isNotEmpty()) {
            val imgList = mutableListOf<Image>()
            // A single image is flagged singlePic. With several, the first Image carries the whole
            // url list, and the ninth (index 8) gets moreCount = size - 9: 12 urls give 3, exactly
            // 9 give 0, and with fewer than 9 no image gets it.
            if (imgUrls.size == 1) {
                imgList += imgUrls[0].buildImage(singlePic = true)
            } else {
                imgUrls.forEachIndexed { index, s ->
                    imgList += s.buildImage(singlePic = false).apply {
                        if (index == 0) {
                            fullPicUrls = imgUrls
                        }
                        if (index == 8) {
                            moreCount = imgUrls.size - 9
                        }
                    }

                }
            }
            status.imageList = imgList
        }

        // A null statusId leaves objBoxId at the Status default.
        if (statusId != null) status.objBoxId = statusId
        return status

    }

    override fun saveDraftWithPoi(draftId: Long?, editable: Editable?, sourceType: Long, sendingUser: User, visibility: Int, imageUrLs: List<String>, topicId: String, asyncStatus: Boolean, poiCard: PoiCard?): Long {
        val statusId = draftId
        val status = buildStatusWithPoi(statusId, editable, sourceType, sendingUser, visibility, imageUrLs, poiCard)
        var draftIdentification: Long
        // A null or 0 id creates a new type 1 Draft linked to the status through draft.status, and
        // returns the id that saveStatusDraft gives back.
        if (statusId == null || statusId == 0L) {
            val draft = Draft(currentUid = sendingUser.idstr, createdAt = System.currentTimeMillis(), type = 1,
                    topicId = topicId, asyncStatus = if (asyncStatus) 1 else 0, draftCategory = 0L)
            draft.status.setTarget(status)
            status.objBoxId = draft.status.targetId
            draftIdentification = mDraftDataSource.saveStatusDraft(draft)
        } else {
            // An existing id overwrites the stored Status, then refreshes the draft's topic, async
            // flag and timestamp; the same id serves as the status objBoxId and the draft key, and
            // findDraft must find it because of the non-null assertion.
            mStatusDataSource.putStatus(status)
            val draft = mDraftDataSource.findDraft(0L, statusId)!!
            draft.topicId = topicId
            draft.asyncStatus = if (asyncStatus) 1 else 0
            draft.createdAt = System.currentTimeMillis()
            mDraftDataSource.saveStatusDraft(draft)
            draftIdentification = draft.objectBoxId
        }
        return draftIdentification
    }

    override fun findDraftById(draftId: Long): Draft {
        return mDraftDataSource.getDraft(objBoxId = draftId)
    }

    override fun start() {

    }

    override fun loadAccounts(): List<Account> = mAccountDataSource.allAccounts

    override fun saveStatusDraft(originalStatus: Status, editable: Editable?, sourceType: Long, sendingCurUser: User, visibility: Int, imageUrLs: List<String>, forComment: Boolean): Long {
        // The status is built with type 1 and keeps the original's objBoxId, which decides below
        // whether an existing draft is updated.
        val status = buildStatusDraft(originalStatus, editable, 1, sendingCurUser, visibility, imageUrLs)
        var draftIdentification: Long
        if (originalStatus.objBoxId > 0L) {
            mStatusDataSource.putStatus(status)
            val draft = mDraftDataSource.findDraft(0L, originalStatus.objBoxId)!!
            draft.createdAt = System.currentTimeMillis()
            draft.withComment = if (forComment) 1 else 0
            mDraftDataSource.saveStatusDraft(draft)
            draftIdentification = draft.objectBoxId
        } else {
            // A new draft records the original status id as targetStatusId, so it stays tied to
            // the status being replied to or shared.
            val draft = Draft(type = 1, currentUid = sendingCurUser.idstr,
                    targetStatusId = originalStatus.id,
                    createdAt = System.currentTimeMillis(),
                    withComment = if (forComment) 1 else 0,
                    draftCategory = 0L)
            draft.status.setTarget(status)
            status.objBoxId = draft.status.targetId
            draftIdentification = mDraftDataSource.saveStatusDraft(draft)
        }
        return draftIdentification
    }

    /** A comment draft (the comment composer keeps one) is stored with its comment, a status draft with its status. */
    override fun saveDraft(draftStatus: Draft): Long = if (draftStatus.draftCategory == Draft.DRAFT_COMMENT)
        mDraftDataSource.saveCommentDraft(draftStatus) else mDraftDataSource.saveStatusDraft(draftStatus)

    override fun buildStatusDraft(originalStatus: Status, editable: Editable?, sourceType: Long, sendingUser: User, visibility: Int, imageUrLs: List<String>): Status {
        // Starts from the original status' URL structs, so earlier links survive an edit, then
        // appends matches from the current text.
        val urlStructs = originalStatus.urlStructList?.toMutableList() ?: mutableListOf()

        // A null editable turns into the text "null" through Kotlin's toString before matching.
        urlStructs += Regex("").findAll(editable.toString()).map {
            UrlStruct(
                    resString(R.string.vepor_url_tag_title),
                    urlTypePic = "http://h5.sinaimg.cn/upload/2015/01/21/20/timeline_card_small_.png",
                    pageId = "${it.value}_${System.currentTimeMillis()}",
                    shortUrl = it.value
            )
        }.toMutableList()
        // Only the first image url gets an image-tag UrlStruct, with that url as both pageId and
        // shortUrl.
        if (imageUrLs.isNotEmpty())
            urlStructs += UrlStruct(
                    resString(R.string.vepor_img_tag_title),
                    urlTypePic = "http://h5.sinaimg.cn/upload/2015/01/21/20/timeline_card_small_photo.png",
                    pageId = "${imageUrLs[0]}",
                    shortUrl = imageUrLs[0]
            )
        /**
         * 构造消息文本
         */
        var rawText: String
        // Blank text is replaced by send_successfully when there are no images, and by
        // weibo_images when there are.
        if (editable.isNullOrBlank()) {
            rawText = if (imageUrLs.isEmpty())
                resString(R.string.send_successfully)
            else resString(R.string.weibo_images)
        } else {
            val string = SpanParserManager.replaceSpansWithText(SpannableString.valueOf(editable))
            rawText = string.replace(("" + Pattern.quote("")).toRegex()) {
                // Logs the mapped name, or the whole text when the match has no emoticon name.
                XLog.d(EmoticonManager.nameByEmoticon[it.value] ?: string)
                EmoticonManager.nameByEmoticon[it.value] ?: it.value
            }
        }
        var text = rawText
        if (imageUrLs.isNotEmpty()) {
            // The first image url goes in front of the first '/', or is appended when there is none
            text = if (editable.isNullOrEmpty()) {
                "$rawText ${imageUrLs[0]}"
            } else {
                // Example: rawText "hi /x" with first url u gives "hi u/x", while "hi" gives "hi
                // u". Whitespace-only text passes isNullOrEmpty and reaches this branch with the
                // resource text from above.
                val index = rawText.indexOf('/')
                if (index == -1) {
                    "$rawText ${imageUrLs[0]}"
                } else {
                    val tP = imageUrLs[0]
                    val start = rawText.substring(0, index)
                    val end = rawText.substring(index, rawText.length)
                    start + tP + end
                }
            }
        }
        val category = originalStatus.category
        val user = sendingUser.buildSimpleUser()
        val sourceLabelText = buildSourceLabel()
        val sourceText = "${GlobalApp.appContext.resources.getString(R.string.status_from, GlobalApp.appSetting!!.statusSource.content)}"
        val repostStatus = originalStatus.repostStatus
        // originalContent keeps the text without the inserted image url, while content holds it;
        // category and repostStatus are carried over from the original.
        val status = Status(category = category, type = sourceType, shareScope = visibility,
                simpleUser = user, createdAt = sourceLabelText, fourthText = sourceText, originalContent = rawText,
                content = text, urlStructList = urlStructs, repostStatus = repostStatus)


        if (imageUrLs.isNotEmpty()) {
            val imgList = mutableListOf<Image>()
            if (imageUrLs.size == 1) {
                imgList += imageUrLs[0].buildImage(singlePic = true)
            } else {
                imageUrLs.forEachIndexed { index, s ->
                    imgList += s.buildImage(singlePic = false).apply {
                        if (index == 0) {
                            fullPicUrls = imageUrLs
                        }
                        if (index == 8) {
                            moreCount = imageUrLs.size - 9
                        }
                    }

                }
            }
            status.imageList = imgList
        }

        // Copying objBoxId makes a later putStatus overwrite the same stored record when the id is
        // positive.
        status.objBoxId = originalStatus.objBoxId
        return status

    }

    /**
     * A null id or an id with no stored draft yields a new, unsaved type 2 Draft stamped with the
     * current time for this user.
     */
    override fun findDraftForUser(sendingCurUser: User, draftIdentification: Long?): Draft {
        var draft: Draft? = null;
        if (draftIdentification != null) {
            draft = mDraftDataSource.findDraft(0L, draftIdentification)
        }
        if (draft == null) draft = Draft(currentUid = sendingCurUser.idstr, createdAt = System.currentTimeMillis(),
                type = 2, draftCategory = 0L)
        return draft


    }
}
