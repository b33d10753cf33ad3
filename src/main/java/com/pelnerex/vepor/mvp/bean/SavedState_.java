/*
 * Describes the SavedState entity to ObjectBox: an id key, six numeric fields, two strings and a
 * to-many relation homeLineList to Status. The static fields are built in declaration order and
 * the getters return them, so SavedStateCursor, queries and the store all use the same Property
 * objects.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import java.util.List;
import io.objectbox.relation.RelationInfo;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "SavedState". Can be used for QueryBuilder and for referencing DB names.
 */
public final class SavedState_ implements EntityInfo<SavedState> {

  /**
   * __DB_NAME and __ENTITY_NAME hold the same string. getDbName() returns the first and getEntityName() the second.
   */
  public static final String __DB_NAME = "SavedState";
  public static final int __ENTITY_ID = 7;
  public static final String __ENTITY_NAME = "SavedState";
  public static final Class<SavedState> __ENTITY_CLASS = SavedState.class;
  public static final CursorFactory<SavedState> __CURSOR_FACTORY = new SavedStateCursor.Factory();
  public static final SavedStateIdGetter __ID_GETTER = new SavedStateIdGetter();
  // Declared before the properties, which refer to it.
  public static final SavedState_ __INSTANCE = new SavedState_();
  /**
   * The second argument of each property equals its index in __ALL_PROPERTIES, from id at 0 to
   * maxId at 8.
   */
  public static final Property<SavedState> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  public static final Property<SavedState> belongUid = new Property<>(__INSTANCE, 1, 10, long.class, "belongUid");
  public static final Property<SavedState> type = new Property<>(__INSTANCE, 2, 11, long.class, "type");
  /**
   * lastPosition and lastOffset are int while the other numeric fields are long; SavedStateCursor
   * passes these two in its int slots.
   */
  public static final Property<SavedState> lastPosition = new Property<>(__INSTANCE, 3, 12, int.class, "lastPosition");
  public static final Property<SavedState> lastOffset = new Property<>(__INSTANCE, 4, 13, int.class, "lastOffset");
  public static final Property<SavedState> groupTitle = new Property<>(__INSTANCE, 5, 14, String.class, "groupTitle");
  public static final Property<SavedState> groupIdentify = new Property<>(__INSTANCE, 6, 15, String.class, "groupIdentify");
  public static final Property<SavedState> lastStatusId = new Property<>(__INSTANCE, 7, 16, long.class, "lastStatusId");
  public static final Property<SavedState> maxId = new Property<>(__INSTANCE, 8, 17, long.class, "maxId");
  public static final Property<SavedState>[] __ALL_PROPERTIES = new Property[]{
    id,
    belongUid,
    type,
    lastPosition,
    lastOffset,
    groupTitle,
    groupIdentify,
    lastStatusId,
    maxId
  };
  public static final Property<SavedState> __ID_PROPERTY = id;
  /**
   * Unlike EmoticonTab_.list, this to-many names no property on Status, so membership is not held
   * in a Status field. The list is read and written through homeLineList on the entity, which
   * SavedStateCursor.put hands to checkApplyToManyToDb.
   */
  public static final RelationInfo<SavedState, Status> homeLineList = new RelationInfo<>(__INSTANCE,com.pelnerex.vepor.mvp.bean.Status_.__INSTANCE,new ToManyGetter<SavedState>(){
        @Override
        public List<Status> getToMany(SavedState entity) {
            return entity.homeLineList;
        }
    },1);

  @Override
  public Property<SavedState> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public Property<SavedState>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Class<SavedState> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public CursorFactory<SavedState> getCursorFactory() {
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
  public IdGetter<SavedState> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Returns getId(), the key that SavedStateCursor passes in its second native call.
   */
  public static final class SavedStateIdGetter implements IdGetter<SavedState> {
    @Override
    public long getId(SavedState object) {
      return object.getId();
    }
  }
}
