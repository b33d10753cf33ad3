/*
 * Writes ViewedStatusRecord objects to the store. The Factory builds one cursor per transaction
 * and cursor handle, and put packs every field into one native collect call keyed by the entity
 * id. The property ids are copied from ViewedStatusRecord_ once, when the class loads.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class ViewedStatusRecordCursor extends Cursor<ViewedStatusRecord> {
  private static final ViewedStatusRecord_.ViewedStatusRecordIdGetter ID_GETTER = ViewedStatusRecord_.__ID_GETTER;


  private static final int __ID_userId = ViewedStatusRecord_.userId.id;
  private static final int __ID_statusIdStr = ViewedStatusRecord_.statusIdStr.id;
  private static final int __ID_createdAt = ViewedStatusRecord_.createdAt.id;

  public static final class Factory implements CursorFactory<ViewedStatusRecord> {
    @Override
    public Cursor<ViewedStatusRecord> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new ViewedStatusRecordCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  public ViewedStatusRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ViewedStatusRecord_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(ViewedStatusRecord entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(ViewedStatusRecord object) {
    ViewedStatusRecord entity = (ViewedStatusRecord) object;
    String statusIdStr = entity.getStatusIdStr();
    int __id2 = statusIdStr != null ? __ID_statusIdStr : 0;

    // Flag 3 makes this one call both start and complete the write. A property id of 0 leaves a
    // slot unused, so a null statusIdStr is not written. The returned id is set back on the
    // entity, so a second put updates the record instead of adding a new one.
    long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, statusIdStr, 0, null, 0, null, 0, null, __ID_userId, entity.getUserId(), __ID_createdAt, entity.getCreatedAt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }
}
