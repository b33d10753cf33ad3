/*
 * Describes the User entity to the ObjectBox store: its name, its numeric entity id and one
 * Property object per stored field, each giving an ordinal, a property id, a Java type and a name.
 * The store reads all of this through the EntityInfo getters, which only return the static fields.
 * It gets each object's key from UserIdGetter and gets cursors through the factory nested in
 * UserCursor.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** obx生成 */
public final class User_ implements EntityInfo<User> {

  /**
   * The store name for this entity, returned by getDbName; here it is the same text as
   * __ENTITY_NAME.
   */
  public static final String __DB_NAME = "User";

  /**
   * getEntityId() returns this same 3 as a literal, so the two must be changed together.
   */
  public static final int __ENTITY_ID = 3;

  public static final String __ENTITY_NAME = "User";

  public final static Class<User> __ENTITY_CLASS = User.class;

  /**
   * getCursorFactory returns this one shared instance, so the store reaches User cursors only
   * through the factory nested in UserCursor.
   */
  public final static CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();

  public static final UserIdGetter __ID_GETTER = new UserIdGetter();

  /**
   * Must stay above the Property fields. Static initialisers run top to bottom, and a Property
   * built before this line would receive null as its entity.
   */
  public static final User_ __INSTANCE = new User_();

  /**
   * The key property. The arguments are ordinal 0, property id 1, type, name, the true flag that
   * marks it as the id, and its column name. __ID_PROPERTY and UserIdGetter both point at eid.
   */
  public static final io.objectbox.Property<User> eid = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "eid", true, "eid");

  public static final io.objectbox.Property<User> id = new io.objectbox.Property<>(__INSTANCE, 1, 2, long.class, "id");

  public static final io.objectbox.Property<User> idstr = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "idstr");

  public static final io.objectbox.Property<User> screenName = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "screenName");

  public static final io.objectbox.Property<User> name = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "name");

  public static final io.objectbox.Property<User> province = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "province");

  public static final io.objectbox.Property<User> city = new io.objectbox.Property<>(__INSTANCE, 6, 7, String.class, "city");

  public static final io.objectbox.Property<User> location = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "location");

  /**
   * This field is at ordinal 8 but has property id 37. Ids do not follow position, so code that
   * needs an id must read it from the Property and not compute it as ordinal plus one.
   */
  public static final io.objectbox.Property<User> ipLocation = new io.objectbox.Property<>(__INSTANCE, 8, 37, String.class, "ipLocation");

  public static final io.objectbox.Property<User> description = new io.objectbox.Property<>(__INSTANCE, 9, 9, String.class, "description");

  public static final io.objectbox.Property<User> url = new io.objectbox.Property<>(__INSTANCE, 10, 10, String.class, "url");

  public static final io.objectbox.Property<User> profileImageUrl = new io.objectbox.Property<>(__INSTANCE, 11, 11, String.class, "profileImageUrl");

  public static final io.objectbox.Property<User> profileUrl = new io.objectbox.Property<>(__INSTANCE, 12, 12, String.class, "profileUrl");

  public static final io.objectbox.Property<User> coverImagePhone = new io.objectbox.Property<>(__INSTANCE, 13, 13, String.class, "coverImagePhone");

  public static final io.objectbox.Property<User> domain = new io.objectbox.Property<>(__INSTANCE, 14, 14, String.class, "domain");

  public static final io.objectbox.Property<User> weihao = new io.objectbox.Property<>(__INSTANCE, 15, 15, String.class, "weihao");

  public static final io.objectbox.Property<User> gender = new io.objectbox.Property<>(__INSTANCE, 16, 16, String.class, "gender");

  /**
   * The counts from here to favouritesCount are stored as String. Ordering and range queries on
   * them in the store therefore compare text, so "9" sorts after "10".
   */
  public static final io.objectbox.Property<User> followersCount = new io.objectbox.Property<>(__INSTANCE, 17, 17, String.class, "followersCount");

  public static final io.objectbox.Property<User> friendsCount = new io.objectbox.Property<>(__INSTANCE, 18, 18, String.class, "friendsCount");

  public static final io.objectbox.Property<User> statusesCount = new io.objectbox.Property<>(__INSTANCE, 19, 19, String.class, "statusesCount");

  public static final io.objectbox.Property<User> favouritesCount = new io.objectbox.Property<>(__INSTANCE, 20, 20, String.class, "favouritesCount");

  public static final io.objectbox.Property<User> createdAt = new io.objectbox.Property<>(__INSTANCE, 21, 21, String.class, "createdAt");

  public static final io.objectbox.Property<User> following = new io.objectbox.Property<>(__INSTANCE, 22, 22, String.class, "following");

  public static final io.objectbox.Property<User> allowAllActMsg = new io.objectbox.Property<>(__INSTANCE, 23, 23, boolean.class, "allowAllActMsg");

  public static final io.objectbox.Property<User> geoEnabled = new io.objectbox.Property<>(__INSTANCE, 24, 24, boolean.class, "geoEnabled");

  public static final io.objectbox.Property<User> verified = new io.objectbox.Property<>(__INSTANCE, 25, 25, boolean.class, "verified");

  public static final io.objectbox.Property<User> verifiedType = new io.objectbox.Property<>(__INSTANCE, 26, 26, int.class, "verifiedType");

  public static final io.objectbox.Property<User> remark = new io.objectbox.Property<>(__INSTANCE, 27, 27, String.class, "remark");

  public static final io.objectbox.Property<User> allowAllComment = new io.objectbox.Property<>(__INSTANCE, 28, 28, boolean.class, "allowAllComment");

  public static final io.objectbox.Property<User> avatarLarge = new io.objectbox.Property<>(__INSTANCE, 29, 29, String.class, "avatarLarge");

  public static final io.objectbox.Property<User> avatarHd = new io.objectbox.Property<>(__INSTANCE, 30, 30, String.class, "avatarHd");

  public static final io.objectbox.Property<User> verifiedReason = new io.objectbox.Property<>(__INSTANCE, 31, 31, String.class, "verifiedReason");

  public static final io.objectbox.Property<User> verifiedTypeExt = new io.objectbox.Property<>(__INSTANCE, 32, 32, String.class, "verifiedTypeExt");

  public static final io.objectbox.Property<User> followMe = new io.objectbox.Property<>(__INSTANCE, 33, 33, boolean.class, "followMe");

  public static final io.objectbox.Property<User> lang = new io.objectbox.Property<>(__INSTANCE, 34, 34, String.class, "lang");

  /**
   * videoStatusCount and type are stored as long, unlike the String counts above.
   */
  public static final io.objectbox.Property<User> videoStatusCount = new io.objectbox.Property<>(__INSTANCE, 35, 35, long.class, "videoStatusCount");

  public static final io.objectbox.Property<User> type = new io.objectbox.Property<>(__INSTANCE, 36, 36, long.class, "type");

  /**
   * Indexed by ordinal: position i holds the property whose ordinal is i, from eid at 0 to type at
   * 36. A new field goes at the end with ordinal 37 to keep that match.
   */
  @SuppressWarnings("unchecked")
  public static final io.objectbox.Property<User>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
    eid,
    id,
    idstr,
    screenName,
    name,
    province,
    city,
    location,
    ipLocation,
    description,
    url,
    profileImageUrl,
    profileUrl,
    coverImagePhone,
    domain,
    weihao,
    gender,
    followersCount,
    friendsCount,
    statusesCount,
    favouritesCount,
    createdAt,
    following,
    allowAllActMsg,
    geoEnabled,
    verified,
    verifiedType,
    remark,
    allowAllComment,
    avatarLarge,
    avatarHd,
    verifiedReason,
    verifiedTypeExt,
    followMe,
    lang,
    videoStatusCount,
    type
  };

  /**
   * getIdProperty returns this reference, which is the same object as eid.
   */
  public static final io.objectbox.Property<User> __ID_PROPERTY = eid;

  @Override
  public io.objectbox.Property<User> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public io.objectbox.Property<User>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public IdGetter<User> getIdGetter() {
    return __ID_GETTER;
  }

  @Override
  public CursorFactory<User> getCursorFactory() {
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
  public Class<User> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public int getEntityId() {
    return 3;
  }

  /**
   * The store calls this to learn an object's key. It reads eid, the field flagged as id above;
   * the cast changes nothing, since the parameter is already a User.
   */
  public static final class UserIdGetter implements IdGetter<User> {

    @Override
    public long getId(User object) {
      return ((User) object).getEid();
    }
  }

}
