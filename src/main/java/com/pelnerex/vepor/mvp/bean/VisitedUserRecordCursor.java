/*
 * Writes VisitedUserRecord objects to the store. The Factory makes a cursor per transaction and
 * handle. put sends every field in one native collect call keyed by the entity id, then stores the
 * returned id back on the object.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class VisitedUserRecordCursor extends Cursor<VisitedUserRecord> {
  private static final VisitedUserRecord_.VisitedUserRecordIdGetter ID_GETTER = VisitedUserRecord_.__ID_GETTER;


  private static final int __ID_userId = VisitedUserRecord_.userId.id;
  private static final int __ID_visitedUserIdStr = VisitedUserRecord_.visitedUserIdStr.id;
  private static final int __ID_visitedCount = VisitedUserRecord_.visitedCount.id;
  private static final int __ID_createdAt = VisitedUserRecord_.createdAt.id;

  public static final class Factory implements CursorFactory<VisitedUserRecord> {
    @Override
    public Cursor<VisitedUserRecord> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new VisitedUserRecordCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  public VisitedUserRecordCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, VisitedUserRecord_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(VisitedUserRecord entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(VisitedUserRecord object) {
    VisitedUserRecord entity = (VisitedUserRecord) object;
    String visitedUserIdStr = entity.getVisitedUserIdStr();
    int __id2 = visitedUserIdStr != null ? __ID_visitedUserIdStr : 0;

    // visitedUserIdStr takes the first string pair and is skipped when null through its 0 property
    // id. userId, visitedCount and createdAt fill all three long pairs, for example userId under
    // id 2 and visitedCount under id 4. Flag 3 makes this single call both the start and the end
    // of the put.
    long __assignedId = collect313311(cursor, entity.getId(), 3, __id2, visitedUserIdStr, 0, null, 0, null, 0, null, __ID_userId, entity.getUserId(), __ID_visitedCount, entity.getVisitedCount(), __ID_createdAt, entity.getCreatedAt(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }
}
