/*
 * Describes the ResCookie entity to ObjectBox: a long objectBoxId key, a cookie map kept as a
 * string through StringStringConverter, a long expire and a String uid. It has no relations, so
 * the EntityInfo getters return nothing beyond these shared static fields, which ResCookieCursor
 * reads when writing.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.StringStringConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.util.Map;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ResCookie". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ResCookie_ implements EntityInfo<ResCookie> {

  public static final String __DB_NAME = "ResCookie";
  public static final int __ENTITY_ID = 8;
  public static final String __ENTITY_NAME = "ResCookie";
  public static final Class<ResCookie> __ENTITY_CLASS = ResCookie.class;
  public static final CursorFactory<ResCookie> __CURSOR_FACTORY = new ResCookieCursor.Factory();
  public static final ResCookieIdGetter __ID_GETTER = new ResCookieIdGetter();
  // Declared before the properties, which refer to it.
  public static final ResCookie_ __INSTANCE = new ResCookie_();
  public static final Property<ResCookie> objectBoxId = new Property<>(__INSTANCE, 0, 6, long.class, "objectBoxId", true, "objectBoxId");
  /**
   * Stored as String but typed as Map on the entity; ResCookieCursor makes the same conversion
   * with its own StringStringConverter before writing.
   */
  public static final Property<ResCookie> cookie = new Property<>(__INSTANCE, 1, 7, String.class, "cookie", false, "cookie", StringStringConverter.class, Map.class);
  public static final Property<ResCookie> expire = new Property<>(__INSTANCE, 2, 3, long.class, "expire");
  public static final Property<ResCookie> uid = new Property<>(__INSTANCE, 3, 4, String.class, "uid");
  /**
   * The array order follows the second constructor argument of each property, 0 to 3, not the
   * order of their third arguments.
   */
  public static final Property<ResCookie>[] __ALL_PROPERTIES = new Property[]{
    objectBoxId,
    cookie,
    expire,
    uid
  };
  public static final Property<ResCookie> __ID_PROPERTY = objectBoxId;

  @Override
  public Property<ResCookie> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public Property<ResCookie>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Class<ResCookie> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public CursorFactory<ResCookie> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public int getEntityId() {
    return __ENTITY_ID;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public IdGetter<ResCookie> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Returns objectBoxId, the key that ResCookieCursor passes to the native call and sets after it.
   */
  public static final class ResCookieIdGetter implements IdGetter<ResCookie> {
    @Override
    public long getId(ResCookie object) {
      return object.getObjectBoxId();
    }
  }
}
