/*
 * Writes an EmoticonTab row: put converts the preview bean to a string, passes it with the id to
 * the native collect call, stores the returned id on the entity and then applies pending changes
 * to its bean list. Factory is what EmoticonTab_.__CURSOR_FACTORY returns.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.EmoticonBeanConverter;

import io.objectbox.BoxStore;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class EmoticonTabCursor extends io.objectbox.Cursor<EmoticonTab> {
  private static final EmoticonTab_.EmoticonTabIdGetter ID_GETTER = EmoticonTab_.__ID_GETTER;


  private static final int __ID_preview = EmoticonTab_.preview.id;

  private final EmoticonBeanConverter previewConverter = new EmoticonBeanConverter();

  public EmoticonTabCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, EmoticonTab_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(EmoticonTab entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(EmoticonTab entity) {
    Long id = entity.getId();
    EmoticonBean preview = entity.getPreview();

    // A null preview sends property id 0 and no value, so the slot stays unused and the converter
    // is never called with null.
    int __id_preview = preview != null ? __ID_preview : 0;

    String __converted_preview = __id_preview != 0 ? previewConverter.convertToDatabaseValue(preview) : null;

    long __assignedId = collect313311(cursor, id, 3,
                __id_preview, __converted_preview,
                0, null,
                0, null,
                0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    // The id is set before checkApplyToManyToDb so that the beans in list can be linked to this
    // tab's id; __boxStore lets the entity's relations load later.
    entity.setId(__assignedId);
    entity.__boxStore = this.boxStoreForEntities;
    checkApplyToManyToDb(entity.list, EmoticonBean.class);
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<EmoticonTab> {
    @Override
    public io.objectbox.Cursor<EmoticonTab> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new EmoticonTabCursor(tx, cursor, boxStore);
    }
  }
}
