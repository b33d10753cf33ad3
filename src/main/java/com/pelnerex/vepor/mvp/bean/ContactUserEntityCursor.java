/*
 * Writes ContactUserEntity objects into the ObjectBox store. The store creates cursors through the
 * nested Factory, and put packs every field into one native call keyed by property ids taken from
 * ContactUserEntity_. Loading this class therefore initialises ContactUserEntity_ first.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class ContactUserEntityCursor extends Cursor<ContactUserEntity> {
    private static final ContactUserEntity_.ContactUserEntityIdGetter ID_GETTER = ContactUserEntity_.__ID_GETTER;

    /**
     * Property ids are read once when the class loads, so put does not fetch them from the
     * Property objects each time.
     */
    private static final int __ID_uid = ContactUserEntity_.uid.id;
    private static final int __ID_userName = ContactUserEntity_.userName.id;
    private static final int __ID_remarkName = ContactUserEntity_.remarkName.id;
    private static final int __ID_avatarUrl = ContactUserEntity_.avatarUrl.id;
    private static final int __ID_type = ContactUserEntity_.type.id;
    private static final int __ID_currentUid = ContactUserEntity_.currentUid.id;

    public static final class Factory implements CursorFactory<ContactUserEntity> {
        @Override
        public Cursor<ContactUserEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ContactUserEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ContactUserEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ContactUserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ContactUserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ContactUserEntity entity) {
        String userName = entity.getUserName();
        // A null string is sent with property id 0, which leaves that slot unused, so nothing is
        // written for it.
        int __id1 = userName != null ? __ID_userName : 0;
        String remarkName = entity.getRemarkName();
        int __id2 = remarkName != null ? __ID_remarkName : 0;
        String avatarUrl = entity.getAvatarUrl();
        int __id3 = avatarUrl != null ? __ID_avatarUrl : 0;

        // Flag 3 marks the call as both first and last, since three strings and three longs hold
        // every field; the int type travels in the third long slot. A getId of 0 yields a new id.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3,
                __id1, userName, __id2, remarkName, __id3, avatarUrl, 0, null,
                __ID_currentUid, entity.getCurrentUid(),
                __ID_uid, entity.getUid(), __ID_type, entity.getType(), 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0);
        // Writing the id back makes a later put of the same object update this row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
