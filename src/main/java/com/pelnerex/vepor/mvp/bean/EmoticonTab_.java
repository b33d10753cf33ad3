/*
 * Describes the EmoticonTab entity to ObjectBox: id is the key, preview is an EmoticonBean stored
 * as a string through EmoticonBeanConverter, and list is a to-many relation to EmoticonBean. The
 * getters return shared static fields, which EmoticonTabCursor reads when it writes a tab.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.EmoticonBeanConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToManyGetter;
import java.util.List;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "EmoticonTab". Can be used for QueryBuilder and for referencing DB names.
 */
public final class EmoticonTab_ implements EntityInfo<EmoticonTab> {

  public static final String __DB_NAME = "EmoticonTab";
  public static final int __ENTITY_ID = 23;
  public static final String __ENTITY_NAME = "EmoticonTab";
  public static final Class<EmoticonTab> __ENTITY_CLASS = EmoticonTab.class;
  public static final CursorFactory<EmoticonTab> __CURSOR_FACTORY = new EmoticonTabCursor.Factory();
  public static final EmoticonTabIdGetter __ID_GETTER = new EmoticonTabIdGetter();
  // Declared before the properties, which refer to it.
  public static final EmoticonTab_ __INSTANCE = new EmoticonTab_();
  public static final Property<EmoticonTab> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
  /**
   * The stored type is String while the entity type is EmoticonBean; EmoticonBeanConverter turns
   * one into the other, and EmoticonTabCursor calls it only when preview is non-null.
   */
  public static final Property<EmoticonTab> preview = new Property<>(__INSTANCE, 1, 2, String.class, "preview", false, "preview", EmoticonBeanConverter.class, EmoticonBean.class);
  public static final Property<EmoticonTab>[] __ALL_PROPERTIES = new Property[]{
    id,
    preview
  };
  public static final Property<EmoticonTab> __ID_PROPERTY = id;
  /**
   * list is a back link with no column of its own: it is made of the EmoticonBean rows whose tabId
   * points at this tab, which is why it names EmoticonBean_.tabId and the bean's tab ToOne.
   * Changes to list are therefore stored through each bean's tab and tabId, not on the tab row.
   */
  public static final RelationInfo<EmoticonTab, EmoticonBean> list = new RelationInfo<>(__INSTANCE,com.pelnerex.vepor.mvp.bean.EmoticonBean_.__INSTANCE,new ToManyGetter<EmoticonTab>(){
        @Override
        public List<EmoticonBean> getToMany(EmoticonTab entity) {
            return entity.list;
        }
    },EmoticonBean_.tabId,new ToOneGetter<com.pelnerex.vepor.mvp.bean.EmoticonBean>(){
        @Override
        public ToOne<com.pelnerex.vepor.mvp.bean.EmoticonTab> getToOne(EmoticonBean object){
            return object.tab;
        }
    });

  @Override
  public Property<EmoticonTab> getIdProperty() {
      return __ID_PROPERTY;
  }

  @Override
  public Property<EmoticonTab>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public Class<EmoticonTab> getEntityClass() {
    return __ENTITY_CLASS;
  }

  @Override
  public String getDbName() {
    return __DB_NAME;
  }

  @Override
  public CursorFactory<EmoticonTab> getCursorFactory() {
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
  public IdGetter<EmoticonTab> getIdGetter() {
    return __ID_GETTER;
  }

  /**
   * Returns the tab's getId(), the same key that EmoticonTabCursor passes to the collect call and
   * sets after it.
   */
  public static final class EmoticonTabIdGetter implements IdGetter<EmoticonTab> {
    @Override
    public long getId(EmoticonTab object) {
      return object.getId();
    }
  }
}
