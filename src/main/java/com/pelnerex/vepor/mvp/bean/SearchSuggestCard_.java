/*
 * Describes the SearchSuggestCard entity to ObjectBox: its name and entity id, its four properties
 * with their model ids, which property is the id and how to read it, and which cursor factory
 * builds its cursor. The static fields are set in declaration order. SearchSuggestCardCursor reads
 * the .id of these Property constants when it writes an object.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SearchSuggestCard". Can be used for QueryBuilder and for referencing DB names.
 * 用来给QueryBuilder定义一些内部变量的。
 */
public final class SearchSuggestCard_ implements EntityInfo<SearchSuggestCard> {
    public static final String __DB_NAME = "SearchSuggestCard";
    public static final int __ENTITY_ID = 19;
    public static final String __ENTITY_NAME = "SearchSuggestCard";
    public static final Class<SearchSuggestCard> __ENTITY_CLASS = SearchSuggestCard.class;
    public static final CursorFactory<SearchSuggestCard> __CURSOR_FACTORY = new SearchSuggestCardCursor.Factory();
    public static final SearchSuggestCardIdGetter __ID_GETTER = new SearchSuggestCardIdGetter();
    /**
     * Must stay above the Property constants. Static initializers run top to bottom and each
     * Property is given __INSTANCE, so moving this line below them would hand them null.
     */
    public static final SearchSuggestCard_ __INSTANCE = new SearchSuggestCard_();

    // @formatter:off
    public static final Property<SearchSuggestCard>
            objectBoxId = new Property<>(__INSTANCE, 0, 1, long.class, "objectBoxId", true, "objectBoxId"),
            desc = new Property<>(__INSTANCE, 1, 2, String.class, "desc"),
            createdAt = new Property<>(__INSTANCE, 2, 3, long.class, "createdAt"),
            pageCategory = new Property<>(__INSTANCE, 3, 4, long.class, "pageCategory");
    // @formatter:on

    public static final Property<SearchSuggestCard>[] __ALL_PROPERTIES = new Property[]{
            objectBoxId,
            desc,
            createdAt,
            pageCategory
    };

    /**
     * The second constructor argument is the ordinal, 0 to 3, matching each property's position in
     * __ALL_PROPERTIES. The third is the model property id, 1 to 4, which the cursor writes under.
     * objectBoxId is marked as the id by its true flag.
     */
    public static final Property<SearchSuggestCard> __ID_PROPERTY = objectBoxId;

    @Override
    public IdGetter<SearchSuggestCard> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<SearchSuggestCard> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<SearchSuggestCard>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<SearchSuggestCard> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<SearchSuggestCard> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Returns the same text as __DB_NAME instead of the constant, so a rename must change both
        // places.
        return "SearchSuggestCard";
    }

    @Override
    public String getEntityName() {
        return "SearchSuggestCard";
    }

    @Override
    public int getEntityId() {
        // Repeats the value of __ENTITY_ID as a literal, so the two must be kept equal.
        return 19;
    }

    public static final class SearchSuggestCardIdGetter implements IdGetter<SearchSuggestCard> {
        @Override
        public long getId(SearchSuggestCard object) {
            // Reads the same field that SearchSuggestCardCursor.put writes the assigned id into.
            return object.getObjectBoxId();
        }
    }
}
