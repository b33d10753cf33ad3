/*
 * Turns a MessageUserEntity into ObjectBox native property writes and returns the id the store
 * assigns. Property ids come from the MessageUserEntity_ metadata, so both files must agree on
 * every property. One put spreads the sixteen non-key properties over three collect calls. The
 * last call returns the id, which is written into objBoxId. MessageUserEntity_ hands the Factory
 * to the store so it can open this cursor for a transaction.
 */
package com.pelnerex.vepor.mvp.bean.entity;

import com.pelnerex.vepor.common.converter.VerifyTypeConverter;
import com.pelnerex.vepor.mvp.bean.VerifyType;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class MessageUserEntityCursor extends Cursor<MessageUserEntity> {
    /**
     * The key is read from objBoxId, not from the entity's id field, which is stored as an
     * ordinary long property.
     */
    private static final MessageUserEntity_.MessageUserEntityIdGetter
            ID_GETTER = MessageUserEntity_.__ID_GETTER;
    /**
     * Each constant is the stored property id, not the list position: belongUserId is written
     * under 16 and lastTimestamp under 17, though they are second and fifteenth in the property
     * list.
     */
    private static final int __ID_belongUserId = MessageUserEntity_.belongUserId.id;
    private static final int __ID_id = MessageUserEntity_.id.id;
    private static final int __ID_userId = MessageUserEntity_.userId.id;
    private static final int __ID_userName = MessageUserEntity_.userName.id;
    private static final int __ID_remarkName = MessageUserEntity_.remarkName.id;
    private static final int __ID_avatarUrl = MessageUserEntity_.avatarUrl.id;
    private static final int __ID_verifyType = MessageUserEntity_.verifyType.id;
    private static final int __ID_type = MessageUserEntity_.type.id;
    private static final int __ID_category = MessageUserEntity_.category.id;
    private static final int __ID_isBlocked = MessageUserEntity_.isBlocked.id;
    private static final int __ID_memberCount = MessageUserEntity_.memberCount.id;
    private static final int __ID_content = MessageUserEntity_.content.id;
    private static final int __ID_pageTitle = MessageUserEntity_.pageTitle.id;
    private static final int __ID_lastTimestamp = MessageUserEntity_.lastTimestamp.id;
    private static final int __ID_lastTime = MessageUserEntity_.lastTime.id;
    private static final int __ID_unreadCount = MessageUserEntity_.unreadCount.id;


    /**
     * One instance per cursor maps VerifyType to the int stored for verifyType.
     */
    private final VerifyTypeConverter verifyTypeConverter = new VerifyTypeConverter();


    public MessageUserEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MessageUserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MessageUserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    // Writes the entity in several native calls: flag 1 opens the put, flag 2 completes it.
    @Override
    public final long put(MessageUserEntity entity) {
        String userName = entity.getUserName();
        // A null string gets id 0, which leaves its slot unused, so nothing is written for that
        // property.
        int __id12 = userName != null ? __ID_userName : 0;
        String remarkName = entity.getRemarkName();
        int __id13 = remarkName != null ? __ID_remarkName : 0;
        String avatarUrl = entity.getAvatarUrl();
        int __id14 = avatarUrl != null ? __ID_avatarUrl : 0;
        String content = entity.getContent();
        int __id34 = content != null ? __ID_content : 0;

        collect400000(cursor, 0, 1,
                __id12, userName, __id13, remarkName,
                __id14, avatarUrl, __id34, content);

        String pageTitle = entity.getPageTitle();
        int __id35 = pageTitle != null ? __ID_pageTitle : 0;
        String lastTime = entity.getLastTime();
        int __id32 = lastTime != null ? __ID_lastTime : 0;
        VerifyType verifyType = entity.getVerifyType();
        int __id7 = verifyType != null ? __ID_verifyType : 0;

        // Fills two of three string slots, skips the byte-array slot, then three longs and three
        // ints; float and double are zeroed. The converter runs only for a non-null VerifyType, so
        // null never reaches it.
        collect313311(cursor, 0, 0,
                __id35, pageTitle, __id32, lastTime, 0, null, 0, null,
                __ID_belongUserId, entity.getBelongUserId(), __ID_id, entity.getId(),
                __ID_userId, entity.getUserId(), __id7, __id7 != 0 ? verifyTypeConverter.convertToDatabaseValue(verifyType) : 0,
                __ID_category, entity.getCategory(), __ID_memberCount, entity.getMemberCount(),
                0, 0, 0, 0);

        // unreadCount widens to long and isBlocked becomes 1 or 0. A non-zero objBoxId as key
        // updates that object; zero lets the store assign a new id.
        long __assignedId = collect004000(cursor, entity.getObjBoxId(), 2,
                __ID_type, entity.getType(), __ID_lastTimestamp, entity.getLastTimestamp(),
                __ID_unreadCount, entity.getUnreadCount(), __ID_isBlocked, entity.isBlocked() ?
                        1 : 0);
        // Without this write-back, a second put of the same object would insert a copy instead of
        // updating it.
        entity.setObjBoxId(__assignedId);

        return __assignedId;
    }

    public static final class Factory implements CursorFactory<MessageUserEntity> {

        @Override
        public Cursor<MessageUserEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new MessageUserEntityCursor(tx, cursor, boxStore);
        }
    }
}
