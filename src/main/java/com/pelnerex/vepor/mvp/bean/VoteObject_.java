/*
 * Describes VoteObject to the ObjectBox store: fourteen properties with rid as the key, an id
 * getter and the cursor factory from VoteObjectCursor. voteList is a List in the entity but is
 * stored as a String through VoteListConverter, which its Property records along with the
 * entity-side type. The EntityInfo methods just return the static fields, and VoteObjectCursor
 * copies each property's id when it loads.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.VoteListConverter;

import io.objectbox.EntityInfo;

import java.util.List;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** obx生成 */
public final class VoteObject_ implements EntityInfo<VoteObject> {

  public static final String __DB_NAME = "VoteObject";

  /**
   * getEntityId() returns this same 13 as a literal, so keep both in step.
   */
  public static final int __ENTITY_ID = 13;

  public static final String __ENTITY_NAME = "VoteObject";

  public final static Class<VoteObject> __ENTITY_CLASS = VoteObject.class;

  public final static CursorFactory<VoteObject> __CURSOR_FACTORY = new VoteObjectCursor.Factory();

  public static final VoteObjectIdGetter __ID_GETTER = new VoteObjectIdGetter();

  /**
   * Built ahead of the Property fields, each of which receives it. Placed later in the file, it
   * would still be null when they are created.
   */
  public static final VoteObject_ __INSTANCE = new VoteObject_();

  /**
   * The key: flagged true and read by VoteObjectIdGetter, with ordinal 0 and property id 1.
   */
  public static final io.objectbox.Property<VoteObject> rid = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "rid", true, "rid");

  /**
   * An ordinary String property despite its name; the key is rid. VoteObjectCursor writes this one
   * in its first collect call.
   */
  public static final io.objectbox.Property<VoteObject> id = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "id");

  public static final io.objectbox.Property<VoteObject> targetUrl = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "targetUrl");

  public static final io.objectbox.Property<VoteObject> userNick = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "userNick");

  public static final io.objectbox.Property<VoteObject> voteType = new io.objectbox.Property<>(__INSTANCE, 4, 5, int.class, "voteType");

  public static final io.objectbox.Property<VoteObject> state = new io.objectbox.Property<>(__INSTANCE, 5, 6, int.class, "state");

  public static final io.objectbox.Property<VoteObject> expireDate = new io.objectbox.Property<>(__INSTANCE, 6, 7, long.class, "expireDate");

  public static final io.objectbox.Property<VoteObject> partInfo = new io.objectbox.Property<>(__INSTANCE, 7, 8, long.class, "partInfo");

  public static final io.objectbox.Property<VoteObject> parted = new io.objectbox.Property<>(__INSTANCE, 8, 9, int.class, "parted");

  /**
   * Declared with String, the stored type. VoteListConverter and List.class name the converter and
   * the entity-side type, false marks it as not the id, and voteList is the column name.
   */
  public static final io.objectbox.Property<VoteObject> voteList = new io.objectbox.Property<>(__INSTANCE, 9, 10, String.class, "voteList", false, "voteList", VoteListConverter.class, List.class);

  public static final io.objectbox.Property<VoteObject> content = new io.objectbox.Property<>(__INSTANCE, 10, 11, String.class, "content");

  /**
   * From here the ids leave the ordinal-plus-one pattern: voteProgress is ordinal 11 with id 13,
   * errorMsg is 12 with 15 and expireTime is 13 with 14. Read ids from the Property rather than
   * deriving them.
   */
  public static final io.objectbox.Property<VoteObject> voteProgress = new io.objectbox.Property<>(__INSTANCE, 11, 13, int.class, "voteProgress");

  public static final io.objectbox.Property<VoteObject> errorMsg = new io.objectbox.Property<>(__INSTANCE, 12, 15, String.class, "errorMsg");

  public static final io.objectbox.Property<VoteObject> expireTime = new io.objectbox.Property<>(__INSTANCE, 13, 14, String.class, "expireTime");

  /**
   * Kept in ordinal order, from rid at 0 through expireTime at 13.
   */
  @SuppressWarnings("unchecked")
  public static final io.objectbox.Property<VoteObject>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
    rid,
    id,
    targetUrl,
    userNick,
    voteType,
    state,
    expireDate,
    partInfo,
    parted,
    voteList,
    content,
    voteProgress,
    errorMsg,
    expireTime
  };

  public static final io.objectbox.Property<VoteObject> __ID_PROPERTY = rid;

  @Override
  public io.objectbox.Property<VoteObject> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.Property<VoteObject>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<VoteObject> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<VoteObject> getCursorFactory() {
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
  public Class<VoteObject> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return 13;
  }

  /**
   * Returns getRid, the long key, not the String getId.
   */
  public static final class VoteObjectIdGetter implements IdGetter<VoteObject> {

    @Override
    public long getId(VoteObject object) {
      return ((VoteObject) object).getRid();
    }
  }

}
