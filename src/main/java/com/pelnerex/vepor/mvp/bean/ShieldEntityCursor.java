/*
 * Writes ShieldEntity objects into ObjectBox. put gathers keyword, uid and createdAt with their
 * model property ids from ShieldEntity_ into one native collect call, then stores the returned id
 * on the entity. The nested Factory is how the store creates this cursor for a transaction.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox Java Entity Cursor.
 * 用来把输入的类实体保存到对应数据库里面的。
 */
public final class ShieldEntityCursor extends Cursor<ShieldEntity> {
    private static final ShieldEntity_.ShieldEntityIdGetter ID_GETTER = ShieldEntity_.__ID_GETTER;
    private final static int __ID_keyword =  ShieldEntity_.keyword.id;
    private final static int __ID_uid =  ShieldEntity_.uid.id;
    private final static int __ID_createdAt = ShieldEntity_.createdAt.id;

    public ShieldEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShieldEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ShieldEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ShieldEntity entity) {
        String keyword = entity.getKeyword();
        // An id of 0 makes the collect call skip the slot, so a null keyword, or on the next lines
        // a null uid, is simply not written.
        int __id3 = keyword != null ? __ID_keyword : 0;
        String uid = entity.getUid();
        int __id4 = uid != null ? __ID_uid : 0;

        // Flags 3 make this both the first and the final call for the object, keyed by
        // objectBoxId, where 0 means assign a new id. keyword and uid take the first two string
        // slots and createdAt the first long slot. createdAt is always written, even when it is 0.
        long id = collect313311(cursor, entity.getObjectBoxId(), 3,
                __id3, keyword, __id4, uid, 0, null, 0, null,
                __ID_createdAt, entity.getCreatedAt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Lets a repeated put of the same instance go under the stored id instead of creating a
        // new object.
        entity.setObjectBoxId(id);
        return id;
    }

    /**
     * @see CursorFactory
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<ShieldEntity> {
        @Override
        public Cursor<ShieldEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ShieldEntityCursor(tx, cursor, boxStore);
        }
    }
}
