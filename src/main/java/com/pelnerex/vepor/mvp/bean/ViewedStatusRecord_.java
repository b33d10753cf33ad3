/*
 * Describes ViewedStatusRecord to the ObjectBox store: four properties with id as the key, plus
 * the id getter and the cursor factory from ViewedStatusRecordCursor. The EntityInfo methods only
 * return these static fields. ViewedStatusRecordCursor copies each property's id from here when it
 * loads.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** obx生成 */
public final class ViewedStatusRecord_ implements EntityInfo<ViewedStatusRecord> {

  public static final String __DB_NAME = "ViewedStatusRecord";

  /**
   * getEntityId() returns the same 20 as a literal, so change both together.
   */
  public static final int __ENTITY_ID = 20;

  public static final String __ENTITY_NAME = "ViewedStatusRecord";

  public final static Class<ViewedStatusRecord> __ENTITY_CLASS = ViewedStatusRecord.class;

  public final static CursorFactory<ViewedStatusRecord> __CURSOR_FACTORY = new ViewedStatusRecordCursor.Factory();

  public static final ViewedStatusRecordIdGetter __ID_GETTER = new ViewedStatusRecordIdGetter();

  /**
   * Created before the Property fields that take it, because static fields initialise top to
   * bottom.
   */
  public static final ViewedStatusRecord_ __INSTANCE = new ViewedStatusRecord_();

  /**
   * The key: ordinal 0, property id 1, flagged true as the id, with column name id.
   */
  public static final io.objectbox.Property<ViewedStatusRecord> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

  /**
   * Ordinal 1 but property id 4, while statusIdStr and createdAt keep ids 2 and 3. The cursor
   * looks these ids up here instead of assuming any order, so userId is written under 4.
   */
  public static final io.objectbox.Property<ViewedStatusRecord> userId = new io.objectbox.Property<>(__INSTANCE, 1, 4, long.class, "userId");

  public static final io.objectbox.Property<ViewedStatusRecord> statusIdStr = new io.objectbox.Property<>(__INSTANCE, 2, 2, String.class, "statusIdStr");

  public static final io.objectbox.Property<ViewedStatusRecord> createdAt = new io.objectbox.Property<>(__INSTANCE, 3, 3, long.class, "createdAt");

  /**
   * Positions match ordinals 0 to 3.
   */
  @SuppressWarnings("unchecked")
  public static final io.objectbox.Property<ViewedStatusRecord>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
    id,
    userId,
    statusIdStr,
    createdAt
  };

  public static final io.objectbox.Property<ViewedStatusRecord> __ID_PROPERTY = id;

  @Override
  public io.objectbox.Property<ViewedStatusRecord> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.Property<ViewedStatusRecord>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<ViewedStatusRecord> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<ViewedStatusRecord> getCursorFactory() {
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
  public Class<ViewedStatusRecord> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return 20;
  }

  /**
   * Returns getId, the field flagged as id on the first Property. The cursor also uses this value
   * as the key in put.
   */
  public static final class ViewedStatusRecordIdGetter implements IdGetter<ViewedStatusRecord> {

    @Override
    public long getId(ViewedStatusRecord object) {
      return ((ViewedStatusRecord) object).getId();
    }
  }

}
