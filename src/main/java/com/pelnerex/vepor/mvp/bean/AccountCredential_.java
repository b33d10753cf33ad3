/*
 * Describes the AccountCredential entity to ObjectBox: its names, its entity id, one Property per
 * stored field, and the id getter and cursor factory the store uses. AccountCredentialCursor reads
 * the property ids from these fields, so both classes must agree with the store's model.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class AccountCredential_ implements EntityInfo<AccountCredential> {

    public static final String __DB_NAME = "AccountCredential";
    public static final String __ENTITY_NAME = "AccountCredential";

    /**
     * getEntityId returns its own literal instead of this field, so the two have to be changed
     * together.
     */
    public static final int __ENTITY_ID = 10;
    public static final Class<AccountCredential> __ENTITY_CLASS = AccountCredential.class;
    public static final CursorFactory<AccountCredential> __CURSOR_FACTORY = new AccountCredentialCursor.Factory();

    public static final AccountCredentialIdGetter __ID_GETTER = new AccountCredentialIdGetter();

    /**
     * Declared before the Property fields because each of them takes this instance. Static fields
     * initialize in text order, so moving it below them would hand them null.
     */
    public final static AccountCredential_ __INSTANCE = new AccountCredential_();

    /**
     * Arguments are the position in __ALL_PROPERTIES, the property id the cursor writes under, the
     * Java type and the name; true marks this long as the id property.
     */
    public final static Property<AccountCredential> objectBoxId = new Property<>(__INSTANCE, 0, 9, long.class, "objectBoxId", true, "objectBoxId");
    public final static Property<AccountCredential> accessTokenKey = new Property<>(__INSTANCE, 1, 2, String.class, "accessTokenKey");
    public final static Property<AccountCredential> passwordKey = new Property<>(__INSTANCE, 2, 3, String.class, "passwordKey");
    public final static Property<AccountCredential> refreshTokenKey = new Property<>(__INSTANCE, 3, 4, String.class, "refreshTokenKey");
    public final static Property<AccountCredential> accessToken = new Property<>(__INSTANCE, 4, 5, String.class, "accessToken");
    public final static Property<AccountCredential> expiryDate = new Property<>(__INSTANCE, 5, 6, Long.class, "expiryDate");
    public final static Property<AccountCredential> expired = new Property<>(__INSTANCE, 6, 7, Boolean.class, "expired");
    public final static Property<AccountCredential> identifier = new Property<>(__INSTANCE, 7, 8, String.class, "identifier");

    /**
     * The order must match each Property's first argument, which counts from 0 to 7 down this
     * array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<AccountCredential>[] __ALL_PROPERTIES = new Property[]{
            objectBoxId,
            accessTokenKey,
            passwordKey,
            refreshTokenKey,
            accessToken,
            expiryDate,
            expired,
            identifier
    };
    public final static Property<AccountCredential> __ID_PROPERTY = objectBoxId;

    @Override
    public Property<AccountCredential> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<AccountCredential>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Gives the store the id that put writes back through setObjectBoxId; put also sends that
     * value as its key, where 0 means not yet stored.
     */
    public static final class AccountCredentialIdGetter implements IdGetter<AccountCredential> {
        @Override
        public long getId(AccountCredential object) {
            return object.getObjectBoxId();
        }
    }

    @Override
    public IdGetter<AccountCredential> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<AccountCredential> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 10;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<AccountCredential> getEntityClass() {
        return __ENTITY_CLASS;
    }
}
