/*
 * Writes StatusComment objects into ObjectBox. put spreads the entity's 23 non-id properties over
 * five native collect calls on the same cursor, because each call offers a fixed number of slots
 * per value type. Object-valued fields are first turned into strings by the converter fields. Only
 * the last call passes objectBoxId and returns the id, which is written back onto the entity.
 * Property ids come from StatusComment_.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.ImageConverter;
import com.pelnerex.vepor.common.converter.SimpleStatusConverter;
import com.pelnerex.vepor.common.converter.SimpleUserConverter;
import com.pelnerex.vepor.common.converter.StatusCommentConverter;
import com.pelnerex.vepor.common.converter.UrlStructListConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * ObjectBox Java Entity Cursor.
 * 用来把输入的类实体保存到对应数据库里面的。
 */
public final class StatusCommentCursor extends Cursor<StatusComment> {
    private static final StatusComment_.StatusCommentIdGetter ID_GETTER = StatusComment_.__ID_GETTER;
    private final static int __ID_id =  StatusComment_.id.id;
    private final static int __ID_type = StatusComment_.type.id;
    private final static int __ID_statusId = StatusComment_.statusId.id;
    private final static int __ID_targetCommentId = StatusComment_.targetCommentId.id;
    private final static int __ID_simpleUser = StatusComment_.simpleUser.id;
    private final static int __ID_urlStructList = StatusComment_.urlStructList.id;
    private final static int __ID_firstText = StatusComment_.firstText.id;
    private final static int __ID_secondText = StatusComment_.secondText.id;
    private final static int __ID_createdAt = StatusComment_.createdAt.id;
    private final static int __ID_fourthText = StatusComment_.fourthText.id;
    private final static int __ID_badgeUrl = StatusComment_.badgeUrl.id;
    private final static int __ID_originalContent = StatusComment_.originalContent.id;
    private final static int __ID_content = StatusComment_.content.id;
    private final static int __ID_simpleStatus = StatusComment_.simpleStatus.id;
    private final static int __ID_totalNumber = StatusComment_.totalNumber.id;
    private final static int __ID_totalNumberStr = StatusComment_.totalNumberStr.id;
    private final static int __ID_isLiked = StatusComment_.isLiked.id;
    private final static int __ID_likedCount = StatusComment_.likedCount.id;
    private final static int __ID_likedCountStr = StatusComment_.likedCountStr.id;
    private final static int __ID_image = StatusComment_.image.id;
    private final static int __ID_replyComment = StatusComment_.replyComment.id;
    private final static int __ID_withRepost = StatusComment_.withRepost.id;
    private final static int __ID_isFiltered = StatusComment_.isFiltered.id;

    /**
     * The converters belong to this cursor instance and are called in put only for non-null
     * values.
     */
    private final SimpleUserConverter simpleUserConverter = new SimpleUserConverter();
    private final UrlStructListConverter urlStructListConverter = new UrlStructListConverter();
    private final SimpleStatusConverter simpleStatusConverter = new SimpleStatusConverter();
    private final ImageConverter imageConverter = new ImageConverter();
    /**
     * Converts a nested StatusComment, so a reply comment is stored as a string column of its
     * parent, not as a separate object.
     */
    private final StatusCommentConverter replyCommentConverter = new StatusCommentConverter();


    public StatusCommentCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StatusComment_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(StatusComment entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(StatusComment entity) {
        SimpleUser simpleUser = entity.getSimpleUser();
        // An id of 0 both skips the slot and, in the collect call, keeps the converter from being
        // called on a null simpleUser; the same pattern applies to every object field below.
        int __id3 = simpleUser != null ? __ID_simpleUser : 0;
        List<UrlStruct> urlStructList = entity.getUrlStructList();
        int __id4 = urlStructList != null ? __ID_urlStructList : 0;
        String firstText = entity.getFirstText();
        int __id5 = firstText != null ? __ID_firstText : 0;
        String secondText = entity.getSecondText();
        int __id6 = secondText != null ? __ID_secondText : 0;

        // Flags 1 start a new pending object, and the key is 0 because the real id is only
        // supplied in the final call. All four slots here are strings: two converter outputs and
        // two plain texts.
        collect400000(cursor, 0, 1,
                __id3, __id3 != 0 ? simpleUserConverter.convertToDatabaseValue(simpleUser) : null,
                __id4, __id4 != 0 ? urlStructListConverter.convertToDatabaseValue(urlStructList) : null,
                __id5, firstText, __id6, secondText);

        String createdAt = entity.getCreatedAt();
        int __id7 = createdAt != null ? __ID_createdAt : 0;
        String fourthText = entity.getFourthText();
        int __id8 = fourthText != null ? __ID_fourthText : 0;
        String badgeUrl = entity.getBadgeUrl();
        int __id9 = badgeUrl != null ? __ID_badgeUrl : 0;
        String originalContent = entity.getOriginalContent();
        int __id10 = originalContent != null ? __ID_originalContent : 0;

        // Flags 0 mark a middle call that adds four more string properties to the same pending
        // object. Any of them that is null has id 0 and is skipped.
        collect400000(cursor, 0, 0,
                __id7, createdAt, __id8, fourthText, __id9, badgeUrl, __id10, originalContent);

        String content = entity.getContent();
        int __id11 = content != null ? __ID_content : 0;
        SimpleStatus simpleStatus = entity.getSimpleStatus();
        int __id12 = simpleStatus != null ? __ID_simpleStatus : 0;
        String totalNumberStr = entity.getTotalNumberStr();
        int __id13 = totalNumberStr != null ? __ID_totalNumberStr : 0;
        String likedCountStr = entity.getLikedCountStr();
        int __id14 = likedCountStr != null ? __ID_likedCountStr : 0;

        // Third batch of string slots. simpleStatus is stored through its converter, and the other
        // three are passed as they are.
        collect400000(cursor, 0, 0,
                __id11, content,
                __id12, __id12 != 0 ? simpleStatusConverter.convertToDatabaseValue(simpleStatus) : null,
                __id13, totalNumberStr, __id14, likedCountStr);

        Image image = entity.getImage();
        int __id15 = image != null ? __ID_image : 0;
        StatusComment replyComment = entity.getReplyComment();
        int __id16 = replyComment != null ? __ID_replyComment : 0;

        // Uses the mixed layout. image and replyComment are converted to strings, and the
        // remaining string and byte-array slots are empty. id, type and statusId go in the long
        // slots. The three booleans go in int slots as 1 or 0, for example isLiked true is written
        // as 1. Trailing zeros fill unused slots. These numeric values are written
        // unconditionally, so 0 and false are stored, unlike null strings.
        collect313311(cursor, 0, 0,
                __id15, __id15 != 0 ? imageConverter.convertToDatabaseValue(image) : null,
                __id16, __id16 != 0 ? replyCommentConverter.convertToDatabaseValue(replyComment) : null,
                0, null, 0, null,
                __ID_id, entity.getId(), __ID_type, entity.getType(),
                __ID_statusId, entity.getStatusId(), __ID_isLiked, entity.isLiked() ? 1 : 0, __ID_withRepost, entity.getWithRepost() ? 1 : 0,
                __ID_isFiltered, entity.isFiltered() ? 1 : 0, 0, 0, 0, 0);

        // Flags 2 complete the object, and only this call passes objectBoxId as the key, 0 meaning
        // a new id is assigned. Three long slots carry targetCommentId, totalNumber and
        // likedCount, and the final 0, 0 is an unused slot.
        long id = collect004000(cursor, entity.getObjectBoxId(), 2,
                __ID_targetCommentId, entity.getTargetCommentId(),
                __ID_totalNumber, entity.getTotalNumber(),
                __ID_likedCount, entity.getLikedCount(),
                0, 0);
        // Keeps the entity tied to its stored object, so a repeat put goes under this id instead
        // of inserting again.
        entity.setObjectBoxId(id);
        return id;
    }

    /**
     * @see CursorFactory
     */
    @SuppressWarnings("unused")
    public static final class Factory implements CursorFactory<StatusComment> {
        @Override
        public Cursor<StatusComment> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StatusCommentCursor(tx, cursor, boxStore);
        }
    }
}
