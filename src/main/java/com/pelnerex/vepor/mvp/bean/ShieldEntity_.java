/*
 * Describes the ShieldEntity entity to ObjectBox: its name and entity id, the four properties with
 * their model ids, the id property and its getter, and the cursor factory. The static fields
 * initialize in declaration order. ShieldEntityCursor takes its property ids from the .id of the
 * Property constants declared here.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ShieldEntity". Can be used for QueryBuilder and for referencing DB names.
 * 用来给QueryBuilder定义一些内部变量的。
 */
public final class ShieldEntity_ implements EntityInfo<ShieldEntity> {
    public static final String __DB_NAME = "ShieldEntity";
    public static final int __ENTITY_ID = 27;
    public static final String __ENTITY_NAME = "ShieldEntity";
    public static final Class<ShieldEntity> __ENTITY_CLASS = ShieldEntity.class;
    public static final CursorFactory<ShieldEntity> __CURSOR_FACTORY = new ShieldEntityCursor.Factory();
    public static final ShieldEntityIdGetter __ID_GETTER = new ShieldEntityIdGetter();
    /**
     * Has to be initialized before the Property constants below, since each of them receives
     * __INSTANCE. Static fields run in textual order, so placing it later would pass null.
     */
    public static final ShieldEntity_ __INSTANCE = new ShieldEntity_();

    // @formatter:off
    public static final Property<ShieldEntity>
            objectBoxId = new Property<>(__INSTANCE, 0, 1, long.class, "objectBoxId", true, "objectBoxId"),
            keyword = new Property<>(__INSTANCE, 1, 2, String.class, "keyword"),
            uid = new Property<>(__INSTANCE, 2, 3, String.class, "uid"),
            createdAt = new Property<>(__INSTANCE, 3, 4, long.class, "createdAt");
    // @formatter:on

    public static final Property<ShieldEntity>[] __ALL_PROPERTIES = new Property[]{
            objectBoxId,
            keyword,
            uid,
            createdAt
    };

    /**
     * Property arguments are the ordinal (0 to 3, equal to the position in __ALL_PROPERTIES), then
     * the model id (1 to 4) used by the cursor. objectBoxId is flagged as the id property by true.
     */
    public static final Property<ShieldEntity> __ID_PROPERTY = objectBoxId;

    @Override
    public IdGetter<ShieldEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<ShieldEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ShieldEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<ShieldEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<ShieldEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Same text as __DB_NAME written as a literal, so both must change together.
        return "ShieldEntity";
    }

    @Override
    public String getEntityName() {
        return "ShieldEntity";
    }

    @Override
    public int getEntityId() {
        // Literal copy of __ENTITY_ID, which must stay equal to it.
        return 27;
    }

    public static final class ShieldEntityIdGetter implements IdGetter<ShieldEntity> {
        @Override
        public long getId(ShieldEntity object) {
            // The id comes straight from objectBoxId, the field ShieldEntityCursor.put sets after
            // each write.
            return object.getObjectBoxId();
        }
    }
}
