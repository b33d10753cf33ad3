/*
 * Writes AccountCredential objects into an ObjectBox store by passing their properties to native
 * put calls, labelled with the property ids that AccountCredential_ publishes. The store builds a
 * cursor through Factory. Each put reads every getter, writes only non-null values, and ends by
 * setting the id the store assigned back on the entity.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AccountCredentialCursor extends Cursor<AccountCredential> {

    private final static AccountCredential_.AccountCredentialIdGetter ID_GETTER = AccountCredential_.__ID_GETTER;

    /**
     * Property ids are read once when the class loads; put passes them as slot ids, or passes 0 to
     * leave a slot unset.
     */
    private final static int __ID_accessTokenKey = AccountCredential_.accessTokenKey.id;
    private final static int __ID_passwordKey = AccountCredential_.passwordKey.id;
    private final static int __ID_refreshTokenKey = AccountCredential_.refreshTokenKey.id;
    private final static int __ID_accessToken = AccountCredential_.accessToken.id;
    private final static int __ID_expiryDate = AccountCredential_.expiryDate.id;
    private final static int __ID_expired = AccountCredential_.expired.id;
    private final static int __ID_identifier = AccountCredential_.identifier.id;

    public AccountCredentialCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AccountCredential_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AccountCredential entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(AccountCredential entity) {
        String accessTokenKey = entity.getAccessTokenKey();
        // A null value gets slot id 0, so the store ignores that slot and the property stays unset
        // rather than stored as an empty string.
        int __id1 = accessTokenKey != null ? __ID_accessTokenKey : 0;
        String passwordKey = entity.getPasswordKey();
        int __id2 = passwordKey != null ? __ID_passwordKey : 0;
        String refreshTokenKey = entity.getRefreshTokenKey();
        int __id3 = refreshTokenKey != null ? __ID_refreshTokenKey : 0;
        String accessToken = entity.getAccessToken();
        int __id4 = accessToken != null ? __ID_accessToken : 0;

        // Flag 1 opens a put that spans several calls and carries the four strings; the key
        // argument only counts on the completing call.
        collect400000(cursor, 0, 1,
                __id1, accessTokenKey, __id2, passwordKey, __id3, refreshTokenKey, __id4, accessToken);

        String identifier = entity.getIdentifier();
        int __id5 = identifier != null ? __ID_identifier : 0;
        Long expiryDate = entity.getExpiryDate();
        int __id6 = expiryDate != null ? __ID_expiryDate : 0;
        Boolean expired = entity.getExpired();
        int __id7 = expired != null ? __ID_expired : 0;

        // Flag 2 completes the put under the entity's id, where 0 makes the store assign a new
        // one. expiryDate and expired fill two of the three long slots, expired as 1 or 0, and
        // each is unboxed only when non-null, so a null never throws here.
        long __assignedId = collect313311(cursor, entity.getObjectBoxId(), 2,
                __id5, identifier, 0, null, 0, null, 0, null,
                __id6, __id6 != 0 ? expiryDate: 0, __id7, __id7 != 0 ? (long) (expired ? 1 : 0) : 0,
                0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);
        entity.setObjectBoxId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<AccountCredential> {
        @Override
        public Cursor<AccountCredential> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AccountCredentialCursor(tx, cursor, boxStore);
        }
    }
}
