/*
 * Writes EmoticonBean objects into the ObjectBox store. put first saves a new EmoticonTab attached
 * through the tab relation. It then packs key, value and the tab's id into one native call and
 * writes the assigned id back onto the object.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class EmoticonBeanCursor extends Cursor<EmoticonBean> {
    private static final EmoticonBean_.EmoticonBeanIdGetter ID_GETTER = EmoticonBean_.__ID_GETTER;

    private static final int __ID_key = EmoticonBean_.key.id;
    private static final int __ID_value = EmoticonBean_.value.id;
    private static final int __ID_tabId = EmoticonBean_.tabId.id;

    public static final class Factory implements CursorFactory<EmoticonBean> {
        @Override
        public Cursor<EmoticonBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new EmoticonBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public EmoticonBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EmoticonBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(EmoticonBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(EmoticonBean entity) {
        {
            ToOne<EmoticonTab> relationToOne = entity.tab;
            // The tab is put only when it needs saving, and the EmoticonTab cursor is closed in
            // finally even if that put throws.
            if (relationToOne != null && relationToOne.internalRequiresPutTarget()) {
                Cursor<EmoticonTab> targetCursor = getRelationTargetCursor(EmoticonTab.class);
                try {
                    relationToOne.internalPutTarget(targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        String key = entity.getKey();
        // A null key or value is passed with property id 0, so that string slot is not written.
        int __id1 = key != null ? __ID_key : 0;
        String value = entity.getValue();
        int __id2 = value != null ? __ID_value : 0;

        // Flag 3 marks the call as first and last; tabId rides in the first long slot, 0 when no
        // tab is set, and a getId of 0 yields a new id.
        long __assignedId = collect313311(this.cursor, entity.getId(), 3,
                __id1, key, __id2, value, 0, null, 0, null,
                __ID_tabId, entity.tab.getTargetId(), 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0);

        entity.setId(__assignedId);
        // Attaches the store so the tab relation can load its target later.
        entity.__boxStore = boxStoreForEntities;

        return __assignedId;
    }
}
