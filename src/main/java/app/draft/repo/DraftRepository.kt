/*
 * Declares draft persistence: saving status and comment drafts, looking them up by box id or by
 * linked status or comment id, paging them by category and type, and removing them.
 */
package app.draft.repo

import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.StatusComment

interface DraftRepository {
    fun removeDraft(draft: Draft): Boolean
    fun getDraft(objBoxId: Long): Draft
    fun getDraftComment(draftObjId: Long): StatusComment
    fun hasCommentDraft(commentId: Long): Boolean
    fun findDraft(selector: Long, id: Long): Draft?
    fun saveStatusDraft(entity: Draft): Long
    fun saveCommentDraft(entity: Draft): Long
    fun getDrafts(draftCategory: Long, type: Int, page: Long, count: Long): List<Draft>
}
