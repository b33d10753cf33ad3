/*
 * Writes a SavedState row with two native calls because its numeric fields outnumber the slots of
 * one. It then sets the id, binds the entity to the store and applies pending changes to
 * homeLineList. Factory is what SavedState_.__CURSOR_FACTORY returns.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class SavedStateCursor extends Cursor<SavedState> {
  private static final SavedState_.SavedStateIdGetter ID_GETTER = SavedState_.__ID_GETTER;


  private static final int __ID_groupTitle = SavedState_.groupTitle.id;
  private static final int __ID_groupIdentify = SavedState_.groupIdentify.id;
  private static final int __ID_belongUid = SavedState_.belongUid.id;
  private static final int __ID_type = SavedState_.type.id;
  private static final int __ID_lastStatusId = SavedState_.lastStatusId.id;
  private static final int __ID_lastPosition = SavedState_.lastPosition.id;
  private static final int __ID_lastOffset = SavedState_.lastOffset.id;
  private static final int __ID_maxId = SavedState_.maxId.id;

  public SavedStateCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, SavedState_.__INSTANCE, boxStore);
  }

  @Override
  public final long getId(SavedState entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public final long put(SavedState entity) {
    String groupTitle = entity.getGroupTitle();

    // Null strings send property id 0 and no value, so nothing is stored for that field.
    int __id_groupTitle = groupTitle != null ? __ID_groupTitle : 0;
    String groupIdentify = entity.getGroupIdentify();

    int __id_groupIdentify = groupIdentify != null ? __ID_groupIdentify : 0;

    // The entity has more properties than one call takes, so it is written in two parts.
    long __assignedId = collect313311(cursor, 0, 1,
                __id_groupTitle, __id_groupTitle != 0 ? groupTitle : null,
                __id_groupIdentify, __id_groupIdentify != 0 ? groupIdentify : null,
                0, null,
                0, null, __ID_belongUid, entity.getBelongUid(), __ID_type, entity.getType(), __ID_lastStatusId, entity.getLastStatusId(), __ID_lastPosition, entity.getLastPosition(), __ID_lastOffset, entity.getLastOffset(), 0, 0, 0, 0.0F, 0, 0.0);
    // This call carries the entity's own id, and its return value is the id set on the entity.
    __assignedId = collect004000(cursor, entity.getId(), 2,
                __ID_maxId, entity.getMaxId(),
                0, 0L,
                0, 0L,
                0, 0L);
    // The id has to be on the entity before checkApplyToManyToDb so that the Status links in
    // homeLineList are stored against it.
    entity.setId(__assignedId);
    entity.__boxStore = this.boxStoreForEntities;
    checkApplyToManyToDb(entity.homeLineList, Status.class);
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<SavedState> {
    @Override
    public io.objectbox.Cursor<SavedState> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
      return new SavedStateCursor(tx, cursor, boxStore);
    }
  }
}
