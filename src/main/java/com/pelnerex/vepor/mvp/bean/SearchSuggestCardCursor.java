/*
 * Writes SearchSuggestCard objects into ObjectBox. put reads the entity's fields and passes them,
 * each tagged with its model property id, to one native collect call, then stores the returned id
 * back on the entity. The property ids and the id getter come from SearchSuggestCard_, and the
 * store builds this cursor for a transaction through the nested Factory.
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
public final class SearchSuggestCardCursor extends Cursor<SearchSuggestCard> {
    private static final SearchSuggestCard_.SearchSuggestCardIdGetter ID_GETTER = SearchSuggestCard_.__ID_GETTER;
    private final static int __ID_desc =  SearchSuggestCard_.desc.id;
    private final static int __ID_createdAt = SearchSuggestCard_.createdAt.id;
    private final static int __ID_pageCategory = SearchSuggestCard_.pageCategory.id;

    public SearchSuggestCardCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SearchSuggestCard_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(SearchSuggestCard entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(SearchSuggestCard entity) {
        String desc = entity.getDesc();
        // A property id of 0 makes the collect call skip that slot, so a null desc is left out
        // instead of being written.
        int __id3 = desc != null ? __ID_desc : 0;

        // Flags 3 mark this single call as both the first and the complete one for the object. The
        // key is the current objectBoxId, where 0 means a new id is assigned. createdAt and
        // pageCategory fill the first two long slots, and the trailing zeros fill the unused
        // slots.
        long id = collect313311(cursor, entity.getObjectBoxId(), 3,
                __id3, desc, 0, null, 0, null, 0, null,
                __ID_createdAt, entity.getCreatedAt(), __ID_pageCategory, entity.getPageCategory(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Writing the id back means a later put of the same instance goes under that id instead of
        // adding another object.
        entity.setObjectBoxId(id);
        return id;
    }

    /**
     * @see CursorFactory
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<SearchSuggestCard> {
        @Override
        public Cursor<SearchSuggestCard> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SearchSuggestCardCursor(tx, cursor, boxStore);
        }
    }
}
