/*
 * Writes a ChatMessage into ObjectBox along with its two User relations. put first saves any
 * sender or recipient User that still needs storing, using a User cursor from
 * getRelationTargetCursor. Those Users therefore have ids before the ids are written into senderId
 * and recipientId. The message values go out over four collect calls; the first is flagged 1, and
 * the last is flagged 2 and carries the message id. DMStatusInfo and DMPageInfo pass through their
 * converters into string slots. The returned id is set on the entity, together with the store
 * reference.
 */
package com.pelnerex.vepor.mvp.bean.message;

import com.pelnerex.vepor.common.converter.DMPageInfoConverter;
import com.pelnerex.vepor.common.converter.DMStatusInfoConverter;
import com.pelnerex.vepor.mvp.bean.DMPageInfo;
import com.pelnerex.vepor.mvp.bean.User;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

public final class ChatMessageCursor extends Cursor<ChatMessage> {
    /**
     * The key comes from ChatMessage.getId().
     */
    private static final ChatMessage_.ChatMessageIdGetter
            ID_GETTER = ChatMessage_.__ID_GETTER;
    private static final int __ID_messageId = ChatMessage_.messageId.id;
    private static final int __ID_uid = ChatMessage_.uid.id;
    private static final int __ID_withUid = ChatMessage_.withUid.id;
    private static final int __ID_withScreenName = ChatMessage_.withScreenName.id;
    private static final int __ID_msgStatus = ChatMessage_.msgStatus.id;
    private static final int __ID_type = ChatMessage_.type.id;
    private static final int __ID_category = ChatMessage_.category.id;
    private static final int __ID_text = ChatMessage_.text.id;
    private static final int __ID_createdAt = ChatMessage_.createdAt.id;
    private static final int __ID_showCreatedAt = ChatMessage_.showCreatedAt.id;
    private static final int __ID_fid = ChatMessage_.fid.id;
    private static final int __ID_localImagePath = ChatMessage_.localImagePath.id;
    private static final int __ID_dmStatusInfo = ChatMessage_.dmStatusInfo.id;
    private static final int __ID_dmPageInfo = ChatMessage_.dmPageInfo.id;
    private static final int __ID_senderId = ChatMessage_.senderId.id;
    private static final int __ID_recipientId = ChatMessage_.recipientId.id;

    /**
     * Each converter is created once per cursor and reused for every put.
     */
    private final DMStatusInfoConverter dmStatusInfoConverter = new DMStatusInfoConverter();
    private final DMPageInfoConverter dmPageInfoConverter = new DMPageInfoConverter();

    public ChatMessageCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ChatMessage_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ChatMessage entity) {
        return ID_GETTER.getId(entity);
    }

    // Stores pending relation targets first, then writes the entity; flag 1 opens the put, flag 2 completes it.
    @Override
    public final long put(ChatMessage entity) {
        // Targets are saved before the message so that getTargetId, called further down, returns
        // their ids.
        ToOne<User> sender = entity.sender;
        // Skipped when the relation is null or internalRequiresPutTarget() returns false.
        if (sender != null && sender.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                sender.internalPutTarget(targetCursor);
            } finally {
                // Closing in finally releases the User cursor even when saving the target throws;
                // the exception still propagates.
                targetCursor.close();
            }
        }
        ToOne<User> recipient = entity.recipient;
        if (recipient != null && recipient.internalRequiresPutTarget()) {
            Cursor<User> targetCursor = getRelationTargetCursor(User.class);
            try {
                recipient.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String withScreenName = entity.getWithScreenName();
        // A null string or null converted object gets id 0, so its slot is skipped.
        int __id9 = withScreenName != null ? __ID_withScreenName : 0;
        String text = entity.getText();
        int __id4 = text != null ? __ID_text : 0;
        String localImagePath = entity.getLocalImagePath();
        int __id11 = localImagePath != null ? __ID_localImagePath : 0;
        DMStatusInfo dmStatusInfo = entity.getDmStatusInfo();
        int __id13 = dmStatusInfo != null ? __ID_dmStatusInfo : 0;

        // dmStatusInfo reaches its converter only when non-null.
        collect400000(this.cursor, 0, 1,
                __id9, withScreenName, __id4, text,
                __id11, localImagePath, __id13, __id13 != 0 ? dmStatusInfoConverter.convertToDatabaseValue(dmStatusInfo) : null);

        DMPageInfo dmPageInfo = entity.getDmPageInfo();
        int __id14 = dmPageInfo != null ? __ID_dmPageInfo : 0;

        // One string slot takes the converted DMPageInfo, then three long slots take messageId,
        // uid and withUid, and three int slots take msgStatus, type and category.
        collect313311(this.cursor, 0, 0,
                __id14, __id14 != 0 ? dmPageInfoConverter.convertToDatabaseValue(dmPageInfo) : null, 0, null, 0, null, 0, null,
                __ID_messageId, entity.getMessageId(), __ID_uid, entity.getUid(),
                __ID_withUid, entity.getWithUid(), __ID_msgStatus, entity.getMsgStatus(),
                __ID_type, entity.getType(), __ID_category, entity.getCategory(),
                0, 0, 0, 0);

        Long fid = entity.getFid();
        // fid is a boxed Long: null writes nothing, otherwise it is unboxed, so 42L is stored as
        // 42 under the fid id.
        int __id5 = fid != null ? __ID_fid : 0;

        // senderId is read from the relation, not a field, after the target was saved above;
        // showCreatedAt is stored as 1 or 0.
        collect313311(this.cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_createdAt, entity.getCreatedAt(), __id5, __id5 != 0 ? fid : 0,
                __ID_senderId, entity.sender.getTargetId(),
                __ID_showCreatedAt, entity.getShowCreatedAt() ? 1 : 0,
                0, 0, 0, 0, 0, 0, 0, 0);

        // The message id as key with flag 2 completes the put. An id of 0 makes the store assign a
        // new one, which this call returns.
        long __assignedId = collect313311(this.cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_recipientId, entity.recipient.getTargetId(),
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The write-back lets a later put update this row instead of inserting another.
        entity.setId(__assignedId);

        // Attaching the store lets the entity's ToOne relations reach the store to load their User
        // targets.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }

    /**
     * Opens a ChatMessageCursor over a native cursor handle within the given transaction.
     */
    public static final class Factory implements CursorFactory<ChatMessage> {

        @Override
        public Cursor<ChatMessage> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ChatMessageCursor(tx, cursor, boxStore);
        }
    }
}
