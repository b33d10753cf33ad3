/*
 * Stores drafts in ObjectBox, each with the status or comment it links to. Each save puts the
 * linked entity into its own box before the draft. Lookups go by box id, by linked status or
 * comment id, or through paged queries scoped to the current account. Removing a comment draft
 * runs in one store transaction, so the comment and the draft are deleted together.
 */
package app.draft.repo

import app.di.BoxStoreHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.Draft_
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusComment
import io.objectbox.Box
import io.objectbox.query.QueryBuilder

class DraftRepositoryImpl(
    private val draftBox: Box<Draft>,
    private val statusBox: Box<Status>,
    private val commentBox: Box<StatusComment>
) : DraftRepository {

    override fun removeDraft(draft: Draft): Boolean = draftBox.remove(draft)

    override fun getDraft(objBoxId: Long): Draft = draftBox[objBoxId]

    override fun getDraftComment(draftObjId: Long): StatusComment =
        draftBox[draftObjId].comment.target

    // Removes the comment and its draft in one transaction; true only if both were removed.
    override fun hasCommentDraft(commentId: Long): Boolean =
        BoxStoreHolder.boxStore.callInTx {
            val builder = draftBox.query()
            builder.equal(Draft_.commentId, commentId)
            builder.build().find().let {
                var success = false
                var hasDraft = false
                // When several drafts share the commentId, only the first match is removed.
                if (it.isNotEmpty()) {
                    val draft = it[0]
                    draft?.let { oldDraft ->
                        hasDraft = commentBox.remove(commentId)
                        success = draftBox.remove(oldDraft)
                    }
                }
                // If the draft existed but the comment was already gone, the draft is still
                // removed, yet this returns false.
                hasDraft && success
            }
        }

    override fun findDraft(selector: Long, id: Long): Draft? {
        val builder = draftBox.query()
        // A selector of 0 matches statusId, and any other value, such as 1, matches commentId.
        // findFirst gives null when nothing matches.
        if (selector == 0L) builder.equal(Draft_.statusId, id)
        else builder.equal(Draft_.commentId, id)
        return builder.build().findFirst()
    }

    override fun saveStatusDraft(entity: Draft): Long {
        // The linked status is put before the draft. The returned value is the draft's id from
        // put.
        val coStatus = entity.status.target
        statusBox.put(coStatus)
        return draftBox.put(entity)
    }

    override fun saveCommentDraft(entity: Draft): Long {
        // Same order as for status drafts: the comment goes into commentBox, then the draft is
        // stored.
        val coComment = entity.comment.target
        commentBox.put(coComment)
        return draftBox.put(entity)
    }

    override fun getDrafts(draftCategory: Long, type: Int, page: Long, count: Long): List<Draft> {
        // Type 0 returns drafts of type 1 or 3, type 1 returns only type 1, and type 2 returns
        // only type 3. Any other type throws. Page is 1-based: page 2 with count 20 skips 20
        // drafts and returns up to 20, newest first.
        when (type) {
            0 -> {
                val builder: QueryBuilder<Draft> = draftBox.query()
                // Drafts store currentUid as text, so the user id is compared as a string. This
                // throws when there is no account or user.
                builder.equal(
                    Draft_.currentUid,
                    GlobalApp.currentAccount!!.user!!.id.toString()
                )
                builder.equal(Draft_.draftCategory, draftCategory)
                builder.equal(Draft_.type, 1L)
                // or() joins only the type 1 and type 3 checks; the account and category
                // conditions still apply to both.
                builder.or().equal(Draft_.type, 3L)
                builder.order(Draft_.createdAt, QueryBuilder.DESCENDING)
                return builder.build().find((page - 1) * count, count)
            }

            1 -> {
                val builder: QueryBuilder<Draft> = draftBox.query()
                builder.equal(
                    Draft_.currentUid,
                    GlobalApp.currentAccount!!.user!!.id.toString()
                )
                builder.equal(Draft_.draftCategory, draftCategory)
                builder.equal(Draft_.type, 1L)
                builder.order(Draft_.createdAt, QueryBuilder.DESCENDING)
                return builder.build().find((page - 1) * count, count)
            }

            2 -> {
                val builder: QueryBuilder<Draft> = draftBox.query()
                builder.equal(
                    Draft_.currentUid,
                    GlobalApp.currentAccount!!.user!!.id.toString()
                )
                builder.equal(Draft_.draftCategory, draftCategory)
                builder.equal(Draft_.type, 3L)
                builder.order(Draft_.createdAt, QueryBuilder.DESCENDING)
                return builder.build().find((page - 1) * count, count)
            }

            else -> throw Exception()
        }
    }
}
