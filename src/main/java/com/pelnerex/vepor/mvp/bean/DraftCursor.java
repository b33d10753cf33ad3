/*
 * Writes Draft objects, with their two to-one relations, into the ObjectBox store. put first
 * stores any new Status or StatusComment attached to the draft so that their ids exist. It then
 * sends the draft's fields in two native calls, because they exceed the slots of one. The first
 * call opens the record, and the second completes it with the object's id and the relation target
 * ids, returning the id the store assigned.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class DraftCursor extends Cursor<Draft> {
    private static final Draft_.DraftIdGetter ID_GETTER = Draft_.__ID_GETTER;

    private static final int __ID_reason = Draft_.reason.id;
    private static final int __ID_type = Draft_.type.id;
    private static final int __ID_currentUid = Draft_.currentUid.id;
    private static final int __ID_createdAt = Draft_.createdAt.id;
    private static final int __ID_withComment = Draft_.withComment.id;
    private static final int __ID_topicId = Draft_.topicId.id;
    private static final int __ID_asyncStatus = Draft_.asyncStatus.id;
    private static final int __ID_targetStatusId = Draft_.targetStatusId.id;
    private static final int __ID_draftCategory = Draft_.draftCategory.id;
    private static final int __ID_notifyId = Draft_.notifyId.id;
    private static final int __ID_statusId = Draft_.statusId.id;
    private static final int __ID_commentId = Draft_.commentId.id;


    public static final class Factory implements CursorFactory<Draft> {
        @Override
        public Cursor<Draft> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DraftCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public DraftCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Draft_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Draft entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Draft entity) {
        {
            ToOne<Status> relationToOne = entity.status;
            // The target is put only when the relation holds one that still needs saving, through
            // a cursor on the Status box; otherwise the stored target id is used as is.
            if (relationToOne != null && relationToOne.internalRequiresPutTarget()) {
                Cursor<Status> targetCursor = getRelationTargetCursor(Status.class);
                try {
                    relationToOne.internalPutTarget(targetCursor);
                } finally {
                    // Closed in finally so the target cursor is released even when putting the
                    // target throws.
                    targetCursor.close();
                }
            }
        }
        {
            ToOne<StatusComment> relationToOne = entity.comment;
            if (relationToOne != null && relationToOne.internalRequiresPutTarget()) {
                Cursor<StatusComment> targetCursor = getRelationTargetCursor(StatusComment.class);
                try {
                    relationToOne.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        // A null currentUid or topicId is passed with property id 0, leaving that slot unwritten.
        String currentUid = entity.getCurrentUid();
        int __id1 = currentUid != null ? __ID_currentUid : 0;
        String topicId = entity.getTopicId();
        int __id7 = topicId != null ? __ID_topicId : 0;

        // Flag 1 opens a multi-call put with key 0, as the id is given only when the record
        // completes. Type, createdAt and targetStatusId fill the long slots; reason, withComment
        // and asyncStatus fill the int slots.
        collect313311(this.cursor, 0, 1,
                __id1, currentUid, __id7, topicId, 0, null, 0, null,
                __ID_type, entity.getType(), __ID_createdAt, entity.getCreatedAt(), __ID_targetStatusId, entity.getTargetStatusId(),
                __ID_reason, entity.getReason(), __ID_withComment, entity.getWithComment(),
                __ID_asyncStatus, entity.getAsyncStatus(), 0, 0, 0, 0);

        // Flag 2 completes the record under getObjectBoxId, 0 for a new draft, and returns the
        // assigned id; target ids come from the ToOne objects, so they include any target put
        // above.
        long __assignedId = collect313311(this.cursor, entity.getObjectBoxId(), 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_draftCategory, entity.getDraftCategory(),
                __ID_statusId, entity.status.getTargetId(),
                __ID_commentId, entity.comment.getTargetId(),
                __ID_notifyId, entity.getNotifyId(),
                0, 0, 0, 0, 0, 0, 0, 0);

        // Storing the id back means a later put updates the same row.
        entity.setObjectBoxId(__assignedId);
        // Attaches the store to the draft, which its ToOne relations use to load their targets
        // later.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }
}
