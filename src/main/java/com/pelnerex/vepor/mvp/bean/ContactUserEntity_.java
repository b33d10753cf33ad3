/*
 * Describes ContactUserEntity to the ObjectBox store: the entity id, seven properties with
 * positions and model ids, the cursor factory and the id getter. Each EntityInfo method returns
 * one of these static values. ContactUserEntityCursor reads its property ids from here, so
 * __INSTANCE must stay above every Property for them to be built with a non-null owner.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ContactUserEntity_ implements EntityInfo<ContactUserEntity> {

    public static final String __DB_NAME = "ContactUserEntity";
    public static final int __ENTITY_ID = 21;
    public static final String __ENTITY_NAME = "ContactUserEntity";

    @SuppressWarnings("unchecked")
    public final static ContactUserEntity_ __INSTANCE = new ContactUserEntity_();
    public final static Class<ContactUserEntity> __ENTITY_CLASS = ContactUserEntity.class;
    public final static CursorFactory<ContactUserEntity> __CURSOR_FACTORY = new ContactUserEntityCursor.Factory();

    public static final Property<ContactUserEntity> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    public static final Property<ContactUserEntity> currentUid = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "currentUid");

    /**
     * Position 2 with model id 7: positions follow the array below while model ids need not, and
     * the cursor writes this int through a long slot.
     */
    public static final Property<ContactUserEntity> type = new Property<>(__INSTANCE, 2, 7, Integer.TYPE, "type");

    public static final Property<ContactUserEntity> uid = new Property<>(__INSTANCE, 3, 3, Long.TYPE, "uid");

    /**
     * The three String columns; the cursor leaves out any of them that is null.
     */
    public static final Property<ContactUserEntity> userName = new Property<>(__INSTANCE, 4, 4, String.class, "userName");

    public static final Property<ContactUserEntity> remarkName = new Property<>(__INSTANCE, 5, 5, String.class, "remarkName");

    public static final Property<ContactUserEntity> avatarUrl = new Property<>(__INSTANCE, 6, 6, String.class, "avatarUrl");

    @SuppressWarnings("unchecked")
    public static final Property<ContactUserEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            currentUid,
            type,
            uid,
            userName,
            remarkName,
            avatarUrl
    };

    public static final Property<ContactUserEntity> __ID_PROPERTY = id;

    public static final class ContactUserEntityIdGetter implements IdGetter<ContactUserEntity> {
        @Override
        public long getId(ContactUserEntity object) {
            return object.getId();
        }
    }
    /**
     * ContactUserEntityCursor copies this into its ID_GETTER; reading it first initialises this
     * whole class, so the value is already set.
     */
    public final static ContactUserEntityIdGetter __ID_GETTER = new ContactUserEntityIdGetter();

    @Override
    public IdGetter<ContactUserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<ContactUserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ContactUserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<ContactUserEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<ContactUserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        // Returns a literal equal to __ENTITY_NAME and __DB_NAME.
        return "ContactUserEntity";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}
