/*
 * Writes a ResCookie row in one native call. The cookie map is turned into a string by
 * StringStringConverter and goes in with uid and expire under objectBoxId; the assigned id is
 * stored back on the entity. Factory is what ResCookie_.__CURSOR_FACTORY returns.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.StringStringConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Map;

import io.objectbox.internal.CursorFactory;

public final class ResCookieCursor extends Cursor<ResCookie> {
  private static final ResCookie_.ResCookieIdGetter ID_GETTER = ResCookie_.__ID_GETTER;


  private static final int __ID_cookie = ResCookie_.cookie.id;
  private static final int __ID_uid = ResCookie_.uid.id;
  private static final int __ID_expire = ResCookie_.expire.id;

  private final StringStringConverter cookieConverter = new StringStringConverter();

  public ResCookieCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ResCookie_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(ResCookie entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(ResCookie entity) {
    Map<String,String> cookie = entity.getCookie();

    // A null map sends property id 0 and no value, so nothing is stored for cookie and the
    // converter never sees null; uid is handled the same way below.
    int __id_cookie = cookie != null ? __ID_cookie : 0;

    String __converted_cookie = __id_cookie != 0 ? cookieConverter.convertToDatabaseValue(cookie) : null;
    String uid = entity.getUid();

    int __id_uid = uid != null ? __ID_uid : 0;

    // The cookie string and uid take the first two string slots; expire takes the first long slot.
    long __assignedId = collect313311(cursor, entity.getObjectBoxId(), 3,
                __id_cookie, __converted_cookie,
                __id_uid, __id_uid != 0 ? uid : null,
                0, null,
                0, null, __ID_expire, entity.getExpire(), 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    entity.setObjectBoxId(__assignedId);
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<ResCookie> {
    @Override
    public io.objectbox.Cursor<ResCookie> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new ResCookieCursor(tx, cursor, boxStore);
    }
  }
}
