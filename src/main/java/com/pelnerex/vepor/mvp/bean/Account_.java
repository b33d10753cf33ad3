/*
 * Describes the Account entity to ObjectBox: its names, its entity id, one Property per stored
 * field, the id getter and the cursor factory. AccountCursor reads each Property's id to label its
 * put slots. The store uses getAllProperties, getIdGetter and getCursorFactory to map fields and
 * build cursors, so all of these values have to agree with the store's model.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.AccountCredentialConverter;
import com.pelnerex.vepor.common.converter.ResCookieConverter;
import com.pelnerex.vepor.common.converter.UserConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class Account_ implements EntityInfo<Account> {

    public static final String __DB_NAME = "Account";
    public static final String __ENTITY_NAME = "Account";

    /**
     * getEntityId returns the same number as a separate literal; keep both equal.
     */
    public static final int __ENTITY_ID = 9;
    public static final Class<Account> __ENTITY_CLASS = Account.class;
    public static final CursorFactory<Account> __CURSOR_FACTORY = new AccountCursor.Factory();

    public static final AccountIdGetter __ID_GETTER = new AccountIdGetter();

    /**
     * Declared ahead of every Property, because each one takes this instance. Java runs static
     * initializers in text order, so a Property declared above it would receive null.
     */
    public final static Account_ __INSTANCE = new Account_();

    /**
     * The second argument is the Property's position in __ALL_PROPERTIES and the third the id the
     * cursor writes under; true marks this long as the id property.
     */
    public final static Property<Account> objBoxId = new Property<>(__INSTANCE, 0, 19, long.class, "objBoxId", true, "objBoxId");
    /**
     * These three booleans are primitive, so they always have a value, and AccountCursor writes
     * them as 1 or 0 without a null check.
     */
    public final static Property<Account> isCurrent = new Property<>(__INSTANCE, 1, 12, boolean.class, "isCurrent");
    public final static Property<Account> wishFollowDeveloper = new Property<>(__INSTANCE, 2, 20, boolean.class, "wishFollowDeveloper");
    public final static Property<Account> followDeveloper = new Property<>(__INSTANCE, 3, 21, boolean.class, "followDeveloper");
    public final static Property<Account> sValue = new Property<>(__INSTANCE, 4, 3, String.class, "sValue");
    public final static Property<Account> aid = new Property<>(__INSTANCE, 5, 18, String.class, "aid");
    public final static Property<Account> loginId = new Property<>(__INSTANCE, 6, 5, String.class, "loginId");
    public final static Property<Account> loginPwd = new Property<>(__INSTANCE, 7, 6, String.class, "loginPwd");
    public final static Property<Account> loginSValue = new Property<>(__INSTANCE, 8, 7, String.class, "loginSValue");
    /**
     * Stored as String.class but exposed as AccountCredential. The trailing arguments name the
     * converter between the two, the same one AccountCursor applies on put; user and resCookie
     * follow the same pattern.
     */
    public final static Property<Account> credential = new Property<>(__INSTANCE, 9, 17, String.class, "credential", false, "credential", AccountCredentialConverter.class, AccountCredential.class);
    public final static Property<Account> screenName = new Property<>(__INSTANCE, 10, 13, String.class, "screenName");
    public final static Property<Account> gsid = new Property<>(__INSTANCE, 11, 4, String.class, "gsid");
    public final static Property<Account> uid = new Property<>(__INSTANCE, 12, 2, String.class, "uid");
    public final static Property<Account> user = new Property<>(__INSTANCE, 13, 14, String.class, "user", false, "user", UserConverter.class, User.class);
    public final static Property<Account> resCookie = new Property<>(__INSTANCE, 14, 15, String.class, "resCookie", false, "resCookie", ResCookieConverter.class, ResCookie.class);

    /**
     * The order must match each Property's position argument, which runs from 0 to 14.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Account>[] __ALL_PROPERTIES = new Property[]{
            objBoxId,
            isCurrent,
            wishFollowDeveloper,
            followDeveloper,
            sValue,
            aid,
            loginId,
            loginPwd,
            loginSValue,
            credential,
            screenName,
            gsid,
            uid,
            user,
            resCookie
    };
    public final static Property<Account> __ID_PROPERTY = objBoxId;

    @Override
    public Property<Account> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<Account>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    /**
     * Hands the store the id that AccountCursor.put sends as its key and then writes back through
     * setObjBoxId.
     */
    public static final class AccountIdGetter implements IdGetter<Account> {
        @Override
        public long getId(Account object) {
            return object.getObjBoxId();
        }
    }

    @Override
    public IdGetter<Account> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Account> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return 9;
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
    public Class<Account> getEntityClass() {
        return __ENTITY_CLASS;
    }
}
