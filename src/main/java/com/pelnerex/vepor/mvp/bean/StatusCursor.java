/*
 * Writes Status entities into an ObjectBox store. The put method reads every field and turns
 * nested objects and lists into strings, using one converter per field. It hands the values to the
 * native cursor through a chain of collect calls that together build one record. Each value is
 * tagged with the property id declared in Status_, which also supplies the entity info passed to
 * the base Cursor. The Factory lets the store open a StatusCursor per transaction, and each cursor
 * keeps its own converter instances and reuses them on every put.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.CardEntityConverter;
import com.pelnerex.vepor.common.converter.ImageListConverter;
import com.pelnerex.vepor.common.converter.MediaInfoConverter;
import com.pelnerex.vepor.common.converter.PoiCardConverter;
import com.pelnerex.vepor.common.converter.SimpleUserConverter;
import com.pelnerex.vepor.common.converter.StatusConverter;
import com.pelnerex.vepor.common.converter.StatusLabelConverter;
import com.pelnerex.vepor.common.converter.UrlStructListConverter;
import com.pelnerex.vepor.common.converter.VideoInfoConverter;
import com.pelnerex.vepor.common.converter.VoteObjectConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.List;
import java.util.Objects;

import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for the Status entity.
 *
 * @see StatusCursor.Factory
 */
public final class StatusCursor extends Cursor<Status> {
    /**
     * This is the same getter instance that Status_ exposes; getId checks that it is present but
     * reads the ID from the entity itself.
     */
    private static final Status_.StatusIdGetter ID_GETTER = Status_.__ID_GETTER;

    /**
     * Model property ids are copied from Status_ when the class loads and tag each value handed to
     * the collect calls. For example, Status_.alternativeCategory is declared with id 34, so
     * __ID_alternativeCategory is 34. Ids changed in Status_ take effect here without edits.
     */
    private static final int __ID_id = Status_.id.id;
    private static final int __ID_category = Status_.category.id;
    private static final int __ID_alternativeCategory = Status_.alternativeCategory.id;
    private static final int __ID_type = Status_.type.id;
    private static final int __ID_shareScope = Status_.shareScope.id;
    private static final int __ID_label = Status_.label.id;
    private static final int __ID_simpleUser = Status_.simpleUser.id;
    private static final int __ID_firstText = Status_.firstText.id;
    private static final int __ID_secondText = Status_.secondText.id;
    private static final int __ID_createdAt = Status_.createdAt.id;
    private static final int __ID_fourthText = Status_.fourthText.id;
    private static final int __ID_edited = Status_.edited.id;
    private static final int __ID_originalContent = Status_.originalContent.id;
    private static final int __ID_content = Status_.content.id;
    private static final int __ID_urlStructList = Status_.urlStructList.id;
    private static final int __ID_mLevel = Status_.mLevel.id;
    private static final int __ID_isShowBulletin = Status_.isShowBulletin.id;
    private static final int __ID_repostCount = Status_.repostCount.id;
    private static final int __ID_commentCount = Status_.commentCount.id;
    private static final int __ID_readCount = Status_.readCount.id;
    private static final int __ID_likedCount = Status_.likedCount.id;
    private static final int __ID_likedCountStr = Status_.likedCountStr.id;
    private static final int __ID_bottomDesc = Status_.bottomDesc.id;
    private static final int __ID_isLiked = Status_.isLiked.id;
    private static final int __ID_isCollected = Status_.isCollected.id;
    private static final int __ID_imageList = Status_.imageList.id;
    private static final int __ID_mediaInfo = Status_.mediaInfo.id;
    private static final int __ID_voteObject = Status_.voteObject.id;
    private static final int __ID_cardEntity = Status_.cardEntity.id;
    private static final int __ID_repostStatus = Status_.repostStatus.id;
    private static final int __ID_videoInfo = Status_.videoInfo.id;
    private static final int __ID_poiCard = Status_.poiCard.id;


    /**
     * Each converter turns one non-primitive field into the String stored in its column, since the
     * matching Property in Status_ declares String.class with that converter. put calls them only
     * for non-null values.
     */
    private final StatusLabelConverter labelConverter = new StatusLabelConverter();

    private final SimpleUserConverter simpleUserConverter = new SimpleUserConverter();

    private final UrlStructListConverter urlStructListConverter = new UrlStructListConverter();

    private final ImageListConverter imageListConverter = new ImageListConverter();

    private final MediaInfoConverter mediaInfoConverter = new MediaInfoConverter();

    private final VoteObjectConverter voteObjectConverter = new VoteObjectConverter();

    private final CardEntityConverter cardEntityConverter = new CardEntityConverter();

    /**
     * The reposted Status is held as a string inside this record's repostStatus column through
     * StatusConverter, not as a separate box entry.
     */
    private final StatusConverter repostStatusConverter = new StatusConverter();

    private final VideoInfoConverter videoInfoConverter = new VideoInfoConverter();

    private final PoiCardConverter poiCardConverter = new PoiCardConverter();

    /**
     * Binds the native cursor handle to the entity info of Status_, which carries the property
     * metadata for this box.
     */
    public StatusCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Status_.__INSTANCE, boxStore);
    }

    /**
     * Returns objBoxId, the same value StatusIdGetter yields, rather than the field named id.
     */
    @Override
    public long getId(Status entity) {
        Objects.requireNonNull(ID_GETTER);
        return entity.getObjBoxId();
    }

    /**
     * Puts an entity into its box and sets the assigned ID on it.
     *
     * @return The ID of the entity.
     */
    @Override
    public long put(Status entity) {
        // A property id of 0 tells the collect call to skip that slot. So each __idN holds the
        // real id only when its value is non-null, and a null field is left absent from the record
        // rather than written.
        StatusLabel label = entity.getLabel();
        int __id5 = label != null ? __ID_label : 0;
        SimpleUser simpleUser = entity.getSimpleUser();
        int __id6 = simpleUser != null ? __ID_simpleUser : 0;
        String firstText = entity.getFirstText();
        int __id7 = firstText != null ? __ID_firstText : 0;
        String secondText = entity.getSecondText();
        int __id8 = secondText != null ? __ID_secondText : 0;

        // Only this first call carries flag 1, which opens a pending record on the cursor. Key 0
        // is passed because the id is supplied only on the closing call.
        collect400000(cursor, 0, 1,
                __id5,
                label != null ? labelConverter.convertToDatabaseValue(label) : null,
                __id6,
                simpleUser != null ? simpleUserConverter.convertToDatabaseValue(simpleUser) : null,
                __id7, firstText,
                __id8, secondText);

        String createdAt = entity.getCreatedAt();
        int __id9 = createdAt != null ? __ID_createdAt : 0;
        String fourthText = entity.getFourthText();
        int __id10 = fourthText != null ? __ID_fourthText : 0;
        String originalContent = entity.getOriginalContent();
        int __id13 = originalContent != null ? __ID_originalContent : 0;
        String content = entity.getContent();
        int __id14 = content != null ? __ID_content : 0;

        // Middle calls pass flags 0 and key 0; they only add four string slots each to the pending
        // record.
        collect400000(cursor, 0, 0,
                __id9, createdAt,
                __id10, fourthText,
                __id13, originalContent,
                __id14, content);

        List<UrlStruct> urlStructList = entity.getUrlStructList();
        int __id15 = urlStructList != null ? __ID_urlStructList : 0;
        String repostCount = entity.getRepostCount();
        int __id18 = repostCount != null ? __ID_repostCount : 0;
        String commentCount = entity.getCommentCount();
        int __id19 = commentCount != null ? __ID_commentCount : 0;
        String readCount = entity.getReadCount();
        int __id20 = readCount != null ? __ID_readCount : 0;

        // With a null urlStructList the slot id is 0 and the converter is not called, so the
        // converter is never handed null.
        collect400000(cursor, 0, 0,
                __id15, __id15 != 0 ? urlStructListConverter.convertToDatabaseValue(urlStructList) : null,
                __id18, repostCount,
                __id19, commentCount,
                __id20, readCount);

        String likedCountStr = entity.getLikedCountStr();
        int __id22 = likedCountStr != null ? __ID_likedCountStr : 0;
        String bottomDesc = entity.getBottomDesc();
        int __id23 = bottomDesc != null ? __ID_bottomDesc : 0;
        List<Image> imageList = entity.getImageList();
        int __id26 = imageList != null ? __ID_imageList : 0;
        MediaInfo mediaInfo = entity.getMediaInfo();
        int __id27 = mediaInfo != null ? __ID_mediaInfo : 0;

        // likedCountStr and bottomDesc are plain strings; imageList and mediaInfo go through their
        // converters only when non-null.
        collect400000(cursor, 0, 0,
                __id22, likedCountStr,
                __id23, bottomDesc,
                __id26, __id26 != 0 ? imageListConverter.convertToDatabaseValue(imageList) : null,
                __id27, __id27 != 0 ? mediaInfoConverter.convertToDatabaseValue(mediaInfo) : null);

        VoteObject voteObject = entity.getVoteObject();
        int __id28 = voteObject != null ? __ID_voteObject : 0;
        CardEntity cardEntity = entity.getCardEntity();
        int __id29 = cardEntity != null ? __ID_cardEntity : 0;
        Status repostStatus = entity.getRepostStatus();
        int __id30 = repostStatus != null ? __ID_repostStatus : 0;
        List<ResVideoDetail> videoInfo = entity.getVideoInfo();
        int __id31 = videoInfo != null ? __ID_videoInfo : 0;

        // These four values are each converted to a string column, and a null one skips both its
        // converter and its slot.
        collect400000(cursor, 0, 0,
                __id28, __id28 != 0 ? voteObjectConverter.convertToDatabaseValue(voteObject) : null,
                __id29, __id29 != 0 ? cardEntityConverter.convertToDatabaseValue(cardEntity) : null,
                __id30, __id30 != 0 ? repostStatusConverter.convertToDatabaseValue(repostStatus) : null,
                __id31, __id31 != 0 ? videoInfoConverter.convertToDatabaseValue(videoInfo) : null);

        PoiCard poiCard = entity.getPoiCard();
        int __id32 = poiCard != null ? __ID_poiCard : 0;

        // collect313311 takes three strings, a byte array, three longs, three ints, a float and a
        // double, in that order. Here poiCard fills the first string slot and the other string and
        // byte slots are unused with id 0. id, type and isShowBulletin go in the long slots and
        // category, alternativeCategory and shareScope in the int slots, leaving the float and
        // double slots unused.
        collect313311(cursor, 0, 0,
                __id32, __id32 != 0 ? poiCardConverter.convertToDatabaseValue(poiCard) : null,
                0, null,
                0, null,
                0, null,
                __ID_id, entity.getId(),
                __ID_type, entity.getType(),
                __ID_isShowBulletin, entity.isShowBulletin(),
                __ID_category, entity.getCategory(),
                __ID_alternativeCategory, entity.getAlternativeCategory(),
                __ID_shareScope, entity.getShareScope(),
                0, 0.0F,
                0, 0.0);

        // The closing call passes the entity's current objBoxId with flag 2, which completes the
        // record and returns the id it was stored under. ObjectBox assigns a new id when the key
        // is 0. Booleans become 1 or 0 because they travel in numeric slots.
        long __cid = collect313311(cursor, entity.getObjBoxId(), 2,
                0, null,
                0, null,
                0, null,
                0, null,
                __ID_likedCount, entity.getLikedCount(),
                __ID_mLevel, entity.getMLevel(),
                __ID_edited, entity.getEdited() ? 1 : 0,
                __ID_isLiked, entity.isLiked() ? 1 : 0,
                __ID_isCollected, entity.isCollected() ? 1 : 0,
                0, 0,
                0, 0.0F,
                0, 0.0);

        // Writing the id back means a later put of the same object targets this record instead of
        // inserting a copy.
        entity.setObjBoxId(__cid);
        return __cid;
    }

    /**
     * Cursor factory for {@link StatusCursor}
     */
    public static final class Factory implements CursorFactory<Status> {
        /**
         * The store calls this with an open transaction and native cursor handle; each call yields
         * a fresh StatusCursor with its own converters.
         */
        @Override
        public Cursor<Status> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new StatusCursor(tx, cursor, boxStore);
        }
    }
}
