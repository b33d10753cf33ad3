/*
 * Describes the Notify entity to ObjectBox: a long objectBoxId key, a String id stored as an
 * ordinary property, an int category, and statusId, which backs a to-one relation to Status. The
 * getters return shared static fields that NotifyCursor and queries use.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Notify". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Notify_ implements EntityInfo<Notify> {

  public static final String __DB_NAME = "Notify";
  public static final int __ENTITY_ID = 12;
  public static final String __ENTITY_NAME = "Notify";
  public static final Class<Notify> __ENTITY_CLASS = Notify.class;
  public static final CursorFactory<Notify> __CURSOR_FACTORY = new NotifyCursor.Factory();
  public static final NotifyIdGetter __ID_GETTER = new NotifyIdGetter();
  // Declared before the properties, which refer to it.
  public static final Notify_ __INSTANCE = new Notify_();
  /**
   * objectBoxId, not the String id, is the key: __ID_PROPERTY and NotifyIdGetter both point at it.
   * Lookups by key therefore use objectBoxId, and the String id can only be matched through a
   * query on Notify_.id.
   */
  public static final Property<Notify> objectBoxId = new Property<>(__INSTANCE, 0, 8, long.class, "objectBoxId", true, "objectBoxId");
  public static final Property<Notify> id = new Property<>(__INSTANCE, 1, 1, String.class, "id");
  public static final Property<Notify> category = new Property<>(__INSTANCE, 2, 3, int.class, "category");
  public static final Property<Notify> statusId = new Property<>(__INSTANCE, 3, 7, long.class, "statusId", true);
  public static final Property<Notify>[] __ALL_PROPERTIES = new Property[]{
    objectBoxId,
    id,
    category,
    statusId
  };
  public static final Property<Notify> __ID_PROPERTY = objectBoxId;
  /**
   * The to-one link from a Notify to its Status: statusId holds the target id, and the getter
   * returns the entity's status ToOne, the same object that NotifyCursor.put checks before
   * writing.
   */
  public static final RelationInfo<Notify, Status> status = new RelationInfo<>(__INSTANCE,com.pelnerex.vepor.mvp.bean.Status_.__INSTANCE,statusId,new ToOneGetter<Notify>() {
        @Override
        public ToOne<com.pelnerex.vepor.mvp.bean.Status> getToOne(Notify object){
            return object.status;
        }
    });

  @Override
  public Property<Notify> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public Property<Notify>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Class<Notify> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public CursorFactory<Notify> getCursorFactory() {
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
  public IdGetter<Notify> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Returns objectBoxId, the value NotifyCursor.put sets after writing.
   */
  public static final class NotifyIdGetter implements IdGetter<Notify> {
    @Override
    public long getId(Notify object) {
      return object.getObjectBoxId();
    }
  }
}
