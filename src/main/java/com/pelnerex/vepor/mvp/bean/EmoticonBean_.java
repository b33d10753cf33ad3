/*
 * Describes the EmoticonBean entity to ObjectBox: its name, numeric entity id, four typed
 * properties and a to-one relation to EmoticonTab that runs through tabId. The static fields are
 * built once, in declaration order, and the EntityInfo getters return them, so the store, queries
 * and EmoticonBeanCursor all share the same Property objects. EmoticonTab_ reuses tabId as the
 * back link for its list relation.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EmoticonBean_ implements EntityInfo<EmoticonBean> {

  public static final String __DB_NAME = "EmoticonBean";
  public static final int __ENTITY_ID = 22;
  public static final String __ENTITY_NAME = "EmoticonBean";
  public static final Class<EmoticonBean> __ENTITY_CLASS = EmoticonBean.class;
  public static final CursorFactory<EmoticonBean> __CURSOR_FACTORY = new EmoticonBeanCursor.Factory();
  public static final EmoticonBeanIdGetter __ID_GETTER = new EmoticonBeanIdGetter();
  // Declared before the properties, which refer to it.
  public static final EmoticonBean_ __INSTANCE = new EmoticonBean_();
  /**
   * The second argument of each property equals its index in __ALL_PROPERTIES, from key at 0 to
   * tabId at 3; cursors read a property's id field to tag the values they write.
   */
  public static final Property<EmoticonBean> key = new Property<>(__INSTANCE, 0, 1, String.class, "key");
  public static final Property<EmoticonBean> value = new Property<>(__INSTANCE, 1, 2, String.class, "value");
  public static final Property<EmoticonBean> id = new Property<>(__INSTANCE, 2, 3, long.class, "id", true, "id");
  public static final Property<EmoticonBean> tabId = new Property<>(__INSTANCE, 3, 4, long.class, "tabId", true);
  public static final Property<EmoticonBean>[] __ALL_PROPERTIES = new Property[]{
    key,
    value,
    id,
    tabId
  };
  public static final Property<EmoticonBean> __ID_PROPERTY = id;
  /**
   * The to-one link from a bean to its tab: tabId holds the target's id, and the getter returns
   * the bean's own tab field, so the relation is resolved through that ToOne object.
   */
  public static final RelationInfo<EmoticonBean, EmoticonTab> tab = new RelationInfo<>(__INSTANCE,com.pelnerex.vepor.mvp.bean.EmoticonTab_.__INSTANCE,tabId,new ToOneGetter<EmoticonBean>() {
        @Override
        public ToOne<com.pelnerex.vepor.mvp.bean.EmoticonTab> getToOne(EmoticonBean object) {
            return object.tab;
        }
    });

  @Override
  public Property<EmoticonBean> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public Property<EmoticonBean>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Class<EmoticonBean> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public CursorFactory<EmoticonBean> getCursorFactory() {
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
  public IdGetter<EmoticonBean> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Reads the key from EmoticonBean.getId(), the value that __ID_PROPERTY describes.
   */
  public static final class EmoticonBeanIdGetter implements IdGetter<EmoticonBean> {
    @Override
    public long getId(EmoticonBean object) {
      return object.getId();
    }
  }
}
