/*
 * Describes the Status entity to ObjectBox: its model entity id and names, and one Property per
 * stored field giving its ordinal, model id, Java type and optional converter. It also names
 * objBoxId as the property holding the object id. The EntityInfo methods return these shared
 * static values, and __CURSOR_FACTORY opens StatusCursor instances. StatusCursor copies the
 * property ids from here to tag each value it writes.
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

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.util.List;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Holds the {@link Property} objects and entity metadata for Status. The properties can be used like
 * Status_.someProperty
 */
public final class Status_ implements EntityInfo<Status> {

    /**
     * __ENTITY_NAME, __DB_NAME and the values returned by getDbName() and getEntityName() are separate literals that
     * all read "Status". Renaming the entity means changing each one.
     */
    public static final int __ENTITY_ID = 17;
    public static final String __ENTITY_NAME = "Status";
    public static final Class<Status> __ENTITY_CLASS = Status.class;
    public static final String __DB_NAME = "Status";
    /**
     * A single shared factory, returned by getCursorFactory, that builds a new StatusCursor on
     * each request.
     */
    public static final CursorFactory<Status> __CURSOR_FACTORY = new StatusCursor.Factory();

    /**
     * StatusCursor copies this instance into its own ID_GETTER.
     */
    public static final StatusIdGetter __ID_GETTER = new StatusIdGetter();
    /**
     * Static fields initialize in textual order, and every Property constructor below receives
     * __INSTANCE. Moving this line below them would pass null as the owner.
     */
    public static final Status_ __INSTANCE = new Status_();
    /**
     * Property arguments are owner, ordinal, model id, Java type and name, then optionally an id
     * flag and database name. objBoxId is flagged as the id property, with ordinal 0 and model id
     * 1.
     */
    public static final Property<Status> objBoxId = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "objBoxId", true,
            "objBoxId");
    /**
     * Ordinals run from 0 to 32 in declaration order, while model ids are not consecutive:
     * category is 3, alternativeCategory 34 and shareScope 27.
     */
    public static final Property<Status> id = new Property<>(__INSTANCE, 1, 2, Long.TYPE, "id");
    public static final Property<Status> category = new Property<>(__INSTANCE, 2, 3, Integer.TYPE, "category");
    public static final Property<Status> alternativeCategory = new Property<>(__INSTANCE, 3, 34, Integer.TYPE, "alternativeCategory");
    public static final Property<Status> type = new Property<>(__INSTANCE, 4, 4, Long.TYPE, "type");
    public static final Property<Status> shareScope = new Property<>(__INSTANCE, 5, 27, Integer.TYPE, "shareScope");

    /**
     * A converted property stores a String column. The later arguments mark it as not the id and
     * give the database name, the converter class and the Java type it converts from, here
     * StatusLabel.
     */
    public static final Property<Status> label = new Property<>(__INSTANCE, 6, 5, String.class, "label", false,
            "label", StatusLabelConverter.class, StatusLabel.class);

    public static final Property<Status> simpleUser = new Property<>(__INSTANCE, 7, 6, String.class, "simpleUser", false,
            "simpleUser", SimpleUserConverter.class, SimpleUser.class);
    public static final Property<Status> firstText = new Property<>(__INSTANCE, 8, 7, String.class, "firstText");
    public static final Property<Status> secondText = new Property<>(__INSTANCE, 9, 8, String.class, "secondText");
    public static final Property<Status> createdAt = new Property<>(__INSTANCE, 10, 9, String.class, "createdAt");
    public static final Property<Status> fourthText = new Property<>(__INSTANCE, 11, 10, String.class, "fourthText");
    /**
     * StatusCursor writes boolean properties such as edited as 1 or 0 in numeric slots.
     */
    public static final Property<Status> edited = new Property<>(__INSTANCE, 12, 11, Boolean.TYPE, "edited");
    public static final Property<Status> originalContent = new Property<>(__INSTANCE, 13, 28, String.class, "originalContent");
    public static final Property<Status> content = new Property<>(__INSTANCE, 14, 12, String.class, "content");

    /**
     * List-valued properties declare the raw List.class as their custom type; the element type is
     * not recorded here and is left to the converter.
     */
    public static final Property<Status> urlStructList = new Property<>(__INSTANCE, 15, 13, String.class, "urlStructList", false,
            "urlStructList", UrlStructListConverter.class, List.class);

    public static final Property<Status> mLevel = new Property<>(__INSTANCE, 16, 14, Integer.TYPE, "mLevel");
    /**
     * isShowBulletin is declared as a long property, and StatusCursor places it in a long slot.
     */
    public static final Property<Status> isShowBulletin = new Property<>(__INSTANCE, 17, 15, Long.TYPE, "isShowBulletin");
    public static final Property<Status> repostCount = new Property<>(__INSTANCE, 18, 16, String.class, "repostCount");
    public static final Property<Status> commentCount = new Property<>(__INSTANCE, 19, 17, String.class, "commentCount");

    /**
     * readCount has model id 32 although its ordinal is 20.
     */
    public static final Property<Status> readCount = new Property<>(__INSTANCE, 20, 32, String.class, "readCount");

    public static final Property<Status> likedCount = new Property<>(__INSTANCE, 21, 18, Long.TYPE, "likedCount");
    public static final Property<Status> likedCountStr = new Property<>(__INSTANCE, 22, 29, String.class, "likedCountStr");
    public static final Property<Status> bottomDesc = new Property<>(__INSTANCE, 23, 19, String.class, "bottomDesc");
    public static final Property<Status> isLiked = new Property<>(__INSTANCE, 24, 20, Boolean.TYPE, "isLiked");
    public static final Property<Status> isCollected = new Property<>(__INSTANCE, 25, 21, Boolean.TYPE, "isCollected");


    public static final Property<Status> imageList = new Property<>(__INSTANCE, 26, 22, String.class, "imageList", false,
            "imageList", ImageListConverter.class, List.class);

    public static final Property<Status> mediaInfo = new Property<>(__INSTANCE, 27, 23, String.class, "mediaInfo", false,
            "mediaInfo", MediaInfoConverter.class, MediaInfo.class);

    public static final Property<Status> voteObject = new Property<>(__INSTANCE, 28, 24, String.class, "voteObject", false,
            "voteObject", VoteObjectConverter.class, VoteObject.class);

    public static final Property<Status> cardEntity = new Property<>(__INSTANCE, 29, 25, String.class, "cardEntity", false,
            "cardEntity", CardEntityConverter.class, CardEntity.class);

    /**
     * The custom type is Status itself, so a reposted Status is serialized by StatusConverter into
     * this one column.
     */
    public static final Property<Status> repostStatus = new Property<>(__INSTANCE, 30, 26, String.class, "repostStatus", false,
            "repostStatus", StatusConverter.class, Status.class);

    public static final Property<Status> videoInfo = new Property<>(__INSTANCE, 31, 33, String.class, "videoInfo", false,
            "videoInfo", VideoInfoConverter.class, List.class);

    /**
     * poiCard holds the last ordinal, 32, and the highest model id here, 35.
     */
    public static final Property<Status> poiCard = new Property<>(__INSTANCE, 32, 35, String.class, "poiCard", false,
            "poiCard", PoiCardConverter.class, PoiCard.class);


    /**
     * Lists every property with array position equal to its ordinal, from objBoxId at 0 to poiCard
     * at 32.
     */
    @SuppressWarnings("unchecked")
    public static final Property<Status>[] __ALL_PROPERTIES = new Property[]{
            objBoxId,
            id,
            category,
            alternativeCategory,
            type,
            shareScope,
            label,
            simpleUser,
            firstText,
            secondText,
            createdAt,
            fourthText,
            edited,
            originalContent,
            content,
            urlStructList,
            mLevel,
            isShowBulletin,
            repostCount,
            commentCount,
            readCount,
            likedCount,
            likedCountStr,
            bottomDesc,
            isLiked,
            isCollected,
            imageList,
            mediaInfo,
            voteObject,
            cardEntity,
            repostStatus,
            videoInfo,
            poiCard,
    };

    /**
     * objBoxId, not the field named id, is the store's object id; id is an ordinary long property.
     */
    public static final Property<Status> __ID_PROPERTY = objBoxId;

    @Override
    public Property<Status> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<Status>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Status> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Status> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public Class<Status> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return "Status";
    }

    @Override
    public String getEntityName() {
        return "Status";
    }

    /**
     * Returns 17, the entity's id in the store's model.
     */
    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Internal ID getter for Status.
     */
    public static final class StatusIdGetter implements IdGetter<Status> {
        /**
         * Reads objBoxId straight from the object and never assigns one.
         */
        @Override
        public long getId(Status object) {
            return object.getObjBoxId();
        }
    }
}
