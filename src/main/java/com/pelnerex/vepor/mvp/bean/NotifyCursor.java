/*
 * Writes a Notify row. put first stores the related Status when its ToOne asks for that, then
 * writes the String id, the status target id and the category in one native call keyed by
 * objectBoxId. The returned id goes back into objectBoxId, and __boxStore is set so the status
 * relation can be loaded later.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;

public final class NotifyCursor extends Cursor<Notify> {
  private static final Notify_.NotifyIdGetter ID_GETTER = Notify_.__ID_GETTER;


  private static final int __ID_id = Notify_.id.id;
  private static final int __ID_category = Notify_.category.id;
  private static final int __ID_statusId = Notify_.statusId.id;

  public NotifyCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, Notify_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(Notify entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(Notify entity) {
    {
      // Put the related Status first if the relation requires it.
      ToOne<Status> status = entity.status;
      // A new or changed Status has no usable id yet, so it is put through a Status cursor first;
      // only after that does getTargetId() below give the id that goes into statusId. The finally
      // block closes that cursor even if the put throws.
      if (status != null && status.internalRequiresPutTarget()) {
        Cursor<Status> targetCursor_status = getRelationTargetCursor(Status.class);
        try {
          status.internalPutTarget(targetCursor_status);
        } finally {
          targetCursor_status.close();
        }
      }
    }
    String id = entity.getId();

    int __id_id = id != null ? __ID_id : 0;

    // category is an int but travels in a long slot next to statusId.
    long __assignedId = collect313311(cursor, entity.getObjectBoxId(), 3,
                __id_id, __id_id != 0 ? id : null,
                0, null,
                0, null,
                0, null, __ID_statusId, entity.status.getTargetId(), __ID_category, entity.getCategory(), 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
    entity.setObjectBoxId(__assignedId);
    entity.__boxStore = this.boxStoreForEntities;
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<Notify> {
    @Override
    public io.objectbox.Cursor<Notify> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new NotifyCursor(tx, cursor, boxStore);
    }
  }
}
