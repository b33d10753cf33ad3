/*
 * Writes Account objects into the ObjectBox store, turning the nested credential, user and cookie
 * objects into stored values through their converters. Each put spreads the properties over three
 * native calls in a fixed order. First comes a call with flag 1, then a middle call with flag 0,
 * then a completing call with flag 2 that carries the id. The assigned id is then set back on the
 * entity. Converters are fields, so each cursor creates them once rather than once per put.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.AccountCredentialConverter;
import com.pelnerex.vepor.common.converter.ResCookieConverter;
import com.pelnerex.vepor.common.converter.UserConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AccountCursor extends Cursor<Account> {

    private final static Account_.AccountIdGetter ID_GETTER = Account_.__ID_GETTER;

    private final static int __ID_isCurrent = Account_.isCurrent.id;
    private final static int __ID_wishFollowDeveloper = Account_.wishFollowDeveloper.id;
    private final static int __ID_followDeveloper = Account_.followDeveloper.id;
    private final static int __ID_sValue = Account_.sValue.id;
    private final static int __ID_aid = Account_.aid.id;
    private final static int __ID_loginId = Account_.loginId.id;
    private final static int __ID_loginPwd = Account_.loginPwd.id;
    private final static int __ID_loginSValue = Account_.loginSValue.id;
    private final static int __ID_credential = Account_.credential.id;
    private final static int __ID_screenName = Account_.screenName.id;
    private final static int __ID_gsid = Account_.gsid.id;
    private final static int __ID_uid = Account_.uid.id;
    private final static int __ID_user = Account_.user.id;
    private final static int __ID_resCookie = Account_.resCookie.id;

    /**
     * There is one converter instance per converted property, and it is reused for every put on
     * this cursor.
     */
    private final AccountCredentialConverter credentialConverter = new AccountCredentialConverter();
    private final UserConverter userConverter = new UserConverter();
    private final ResCookieConverter resCookieConverter = new ResCookieConverter();

    public AccountCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Account_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Account entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(Account entity) {
        String sValue = entity.getSValue();
        // A null string gets slot id 0, so that property is left unset rather than written.
        int __id1 = sValue != null ? __ID_sValue : 0;
        String aid = entity.getAid();
        int __id2 = aid != null ? __ID_aid : 0;
        String loginId = entity.getLoginId();
        int __id3 = loginId != null ? __ID_loginId : 0;
        String loginPwd = entity.getLoginPwd();
        int __id4 = loginPwd != null ? __ID_loginPwd : 0;

        // Flag 1 opens the put with the first four strings; the later calls add to the same
        // pending object.
        collect400000(cursor, 0, 1,
                __id1, sValue, __id2, aid, __id3, loginId, __id4, loginPwd);

        String loginSValue = entity.getLoginSValue();
        int __id5 = loginSValue != null ? __ID_loginSValue : 0;
        AccountCredential credential = entity.getCredential();
        int __id6 = credential != null ? __ID_credential : 0;
        String screenName = entity.getScreenName();
        int __id7 = screenName != null ? __ID_screenName : 0;
        String gsid = entity.getGsid();
        int __id8 = gsid != null ? __ID_gsid : 0;

        // Middle call with flag 0. The credential is converted only when present, so a null
        // credential never reaches the converter and leaves the property unset.
        collect400000(cursor, 0, 0,
                __id5, loginSValue, __id6, __id6 != 0 ? credentialConverter.convertToDatabaseValue(credential) : null, __id7, screenName, __id8, gsid);

        String uid = entity.getUid();
        int __id9 = uid != null ? __ID_uid : 0;
        User user = entity.getUser();
        int __id10 = user != null ? __ID_user : 0;
        ResCookie resCookie = entity.getResCookie();
        int __id11 = resCookie != null ? __ID_resCookie : 0;

        // Completing call. uid and the converted user and cookie fill three string slots. The
        // three booleans have no null case, so they are always written as 1 or 0 into the long
        // slots. With objBoxId 0 the store assigns a new id, which is written back so a later put
        // updates the record instead of inserting another.
        long __assignedId = collect313311(cursor, entity.getObjBoxId(), 2,
                __id9, uid, __id10, __id10 != 0 ? userConverter.convertToDatabaseValue(user) : null, __id11, __id11 != 0 ? resCookieConverter.convertToDatabaseValue(resCookie) : null, 0, null,
                __ID_isCurrent, entity.isCurrent() ? 1 : 0, __ID_wishFollowDeveloper, entity.getWishFollowDeveloper() ? 1 : 0, __ID_followDeveloper, entity.getFollowDeveloper() ? 1 : 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        entity.setObjBoxId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<Account> {
        @Override
        public Cursor<Account> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AccountCursor(tx, cursor, boxStore);
        }
    }
}
