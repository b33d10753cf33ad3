/*
 * Writes VoteObject entities to the store in two native calls: the first sends four strings, and
 * the second sends the remaining strings and all the numbers and returns the assigned key. The key
 * is rid, a long; the String id is stored as an ordinary property. voteList is turned into its
 * stored form by a VoteListConverter that each cursor holds.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.VoteListConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.List;

import io.objectbox.internal.CursorFactory;

public final class VoteObjectCursor extends Cursor<VoteObject> {
  private static final VoteObject_.VoteObjectIdGetter ID_GETTER = VoteObject_.__ID_GETTER;


  /**
   * This is the property id of the String field id, which is 2, not the id of the key rid.
   */
  private static final int __ID_id = VoteObject_.id.id;
  private static final int __ID_targetUrl = VoteObject_.targetUrl.id;
  private static final int __ID_userNick = VoteObject_.userNick.id;
  private static final int __ID_voteType = VoteObject_.voteType.id;
  private static final int __ID_state = VoteObject_.state.id;
  private static final int __ID_expireDate = VoteObject_.expireDate.id;
  private static final int __ID_partInfo = VoteObject_.partInfo.id;
  private static final int __ID_parted = VoteObject_.parted.id;
  private static final int __ID_voteList = VoteObject_.voteList.id;
  private static final int __ID_content = VoteObject_.content.id;
  private static final int __ID_voteProgress = VoteObject_.voteProgress.id;
  private static final int __ID_errorMsg = VoteObject_.errorMsg.id;
  private static final int __ID_expireTime = VoteObject_.expireTime.id;

  public static final class Factory implements CursorFactory<VoteObject> {
    @Override
    public Cursor<VoteObject> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new VoteObjectCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  public VoteObjectCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, VoteObject_.__INSTANCE, boxStore);
  }

  @Override
  public long getId(VoteObject entity) {
    return ID_GETTER.getId(entity);
  }

  @Override
  public long put(VoteObject object) {
    VoteObject entity = (VoteObject) object;
    String id = entity.getId();
    int __id1 = id != null ? __ID_id : 0;
    String targetUrl = entity.getTargetUrl();
    int __id2 = targetUrl != null ? __ID_targetUrl : 0;
    String userNick = entity.getUserNick();
    int __id3 = userNick != null ? __ID_userNick : 0;
    List voteList = entity.getVoteList();
    // The name __id10 matches voteList's property id of 10. Only a non-null list is passed to the
    // converter in the next call, so the converter does not receive null from here.
    int __id10 = voteList != null ? __ID_voteList : 0;

    // The first call takes these strings and the converted vote list, the second one the rest under the entity id.
    collect400000(cursor, 0, 1, __id1, id, __id2, targetUrl, __id3, userNick, __id10, __id10 != 0 ? voteListConverter.convertToDatabaseValue(voteList) : null);
    String content = entity.getContent();
    int __id11 = content != null ? __ID_content : 0;
    String errorMsg = entity.getErrorMsg();
    int __id12 = errorMsg != null ? __ID_errorMsg : 0;
    String expireTime = entity.getExpireTime();
    int __id13 = expireTime != null ? __ID_expireTime : 0;

    // Flag 2 finishes the put opened with flag 1, and only this call carries the key rid; the
    // first call passed 0 there. voteType, an int, goes in the third long pair because state,
    // parted and voteProgress fill the three int pairs.
    long __assignedId = collect313311(cursor, entity.getRid(), 2, __id11, content, __id12, errorMsg, __id13, expireTime, 0, null, __ID_expireDate, entity.getExpireDate(), __ID_partInfo, entity.getPartInfo(), __ID_voteType, entity.getVoteType(), __ID_state, entity.getState(), __ID_parted, entity.getParted(), __ID_voteProgress, entity.getVoteProgress(), 0, 0, 0, 0);
    // Writing the returned key back means a later put of the same object updates its record
    // instead of adding another.
    entity.setRid(__assignedId);
    return __assignedId;
  }

  /**
   * This is an instance field, so each cursor gets its own converter. It is initialised before put()
   * can run, despite being declared below it.
   */
  private final VoteListConverter voteListConverter = new VoteListConverter();
}
