package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import r0.a.h.a;

/**
 * Writes ViewedStatusRecord entities field by field into the store.
 */
public final class ViewedStatusRecordCursor extends Cursor {
  private static final ViewedStatusRecord_.ViewedStatusRecordIdGetter ID_GETTER = ViewedStatusRecord_.__ID_GETTER;


  private static final int __ID_userId = ViewedStatusRecord_.userId.g_3;
  private static final int __ID_statusIdStr = ViewedStatusRecord_.statusIdStr.g_3;
  private static final int __ID_createdAt = ViewedStatusRecord_.createdAt.g_3;

  public static final class Factory implements a<ViewedStatusRecord> {
    @Override
    public Cursor<ViewedStatusRecord> a(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new ViewedStatusRecordCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  public ViewedStatusRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, ViewedStatusRecord_.__INSTANCE, boxStore);
  }

  @Override
  public long i(Object entity) {
    return ID_GETTER.a(entity);
  }

  @Override
  public long m(Object object) {
    ViewedStatusRecord entity = (ViewedStatusRecord) object;
    String statusIdStr = entity.getStatusIdStr();
    // A null string gets slot id 0, so that value is left out of the put instead of being written.
    int __id2 = statusIdStr != null ? __ID_statusIdStr : 0;

    // Flag 3 makes this single call the whole put. The returned id is written back, so a new
    // record saved with id 0 carries its assigned id afterwards.
    long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, statusIdStr, 0, null, 0, null, 0, null, __ID_userId, entity.getUserId(), __ID_createdAt, entity.getCreatedAt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }
}
