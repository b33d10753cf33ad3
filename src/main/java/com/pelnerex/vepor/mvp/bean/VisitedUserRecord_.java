/*
 * Describes VisitedUserRecord to the ObjectBox store: five properties with id as the key, an id
 * getter and the cursor factory from VisitedUserRecordCursor. The store reaches everything through
 * the EntityInfo getters, which return the static fields. VisitedUserRecordCursor copies each
 * property id into its own constants.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** obx生成 */
public final class VisitedUserRecord_ implements EntityInfo<VisitedUserRecord> {

  public static final String __DB_NAME = "VisitedUserRecord";

  /**
   * getEntityId() returns this same 28 as a literal, so keep both in step.
   */
  public static final int __ENTITY_ID = 28;

  public static final String __ENTITY_NAME = "VisitedUserRecord";

  public final static Class<VisitedUserRecord> __ENTITY_CLASS = VisitedUserRecord.class;

  public final static CursorFactory<VisitedUserRecord> __CURSOR_FACTORY = new VisitedUserRecordCursor.Factory();

  public static final VisitedUserRecordIdGetter __ID_GETTER = new VisitedUserRecordIdGetter();

  /**
   * Must come before the Property fields below, because each is built with it and statics
   * initialise in order.
   */
  public static final VisitedUserRecord_ __INSTANCE = new VisitedUserRecord_();

  /**
   * Marked as the key by the true flag: ordinal 0, property id 1, column name id.
   */
  public static final io.objectbox.Property<VisitedUserRecord> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  public static final io.objectbox.Property<VisitedUserRecord> userId = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "userId");

  public static final io.objectbox.Property<VisitedUserRecord> visitedUserIdStr = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "visitedUserIdStr");

  /**
   * Here every id equals ordinal plus one, but that is not a rule; entities such as
   * ViewedStatusRecord and VoteObject break it.
   */
  public static final io.objectbox.Property<VisitedUserRecord> visitedCount = new io.objectbox.Property<>(__INSTANCE, 3, 4, long.class, "visitedCount");

  public static final io.objectbox.Property<VisitedUserRecord> createdAt = new io.objectbox.Property<>(__INSTANCE, 4, 5, long.class, "createdAt");

  /**
   * Ordered by ordinal, from 0 for id through 4 for createdAt.
   */
  @SuppressWarnings("unchecked")
  public static final io.objectbox.Property<VisitedUserRecord>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
    id,
    userId,
    visitedUserIdStr,
    visitedCount,
    createdAt
  };

  public static final io.objectbox.Property<VisitedUserRecord> __ID_PROPERTY = id;

  @Override
  public io.objectbox.Property<VisitedUserRecord> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.Property<VisitedUserRecord>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<VisitedUserRecord> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<VisitedUserRecord> getCursorFactory() {
    return __CURSOR_FACTORY;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public String getEntityName() {
    return __ENTITY_NAME;
  }

  @Override
  public Class<VisitedUserRecord> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return 28;
  }

  /**
   * Reads the key through getId. VisitedUserRecordCursor.getId delegates to this method.
   */
  public static final class VisitedUserRecordIdGetter implements IdGetter<VisitedUserRecord> {

    @Override
    public long getId(VisitedUserRecord object) {
      return ((VisitedUserRecord) object).getId();
    }
  }

}
