/*
 * Describes the StatusComment entity to ObjectBox: its name and entity id, 24 properties with
 * their ordinals and model ids, the id property and getter, and the cursor factory. Five
 * properties hold objects stored as strings through named converter classes. StatusCommentCursor
 * takes its property ids from the .id of these constants, and static fields initialize in
 * declaration order.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.ImageConverter;
import com.pelnerex.vepor.common.converter.SimpleStatusConverter;
import com.pelnerex.vepor.common.converter.SimpleUserConverter;
import com.pelnerex.vepor.common.converter.StatusCommentConverter;
import com.pelnerex.vepor.common.converter.UrlStructListConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "StatusComment". Can be used for QueryBuilder and for referencing DB names.
 * 用来给QueryBuilder定义一些内部变量的。
 */
public final class StatusComment_ implements EntityInfo<StatusComment> {
    public static final String __DB_NAME = "StatusComment";
    public static final int __ENTITY_ID = 16;
    public static final String __ENTITY_NAME = "StatusComment";
    public static final Class<StatusComment> __ENTITY_CLASS = StatusComment.class;
    public static final CursorFactory<StatusComment> __CURSOR_FACTORY = new StatusCommentCursor.Factory();
    public static final StatusCommentIdGetter __ID_GETTER = new StatusCommentIdGetter();
    /**
     * Must precede the Property constants, because each receives __INSTANCE and static
     * initializers run in textual order. Placing it after them would pass null.
     */
    public static final StatusComment_ __INSTANCE = new StatusComment_();

    // @formatter:off
    public static final Property<StatusComment>
            objectBoxId = new Property<>(__INSTANCE, 0, 1, long.class, "objectBoxId", true, "objectBoxId"),
            id = new Property<>(__INSTANCE, 1, 2, long.class, "id"),
            type = new Property<>(__INSTANCE, 2, 18, long.class, "type"),
            statusId = new Property<>(__INSTANCE, 3, 17, long.class, "statusId"),
            targetCommentId = new Property<>(__INSTANCE, 4, 21, long.class, "targetCommentId"),
            simpleUser = new Property<>(__INSTANCE, 5, 3, String.class, "simpleUser", false, "simpleUser", SimpleUserConverter.class, SimpleUser.class),
            urlStructList = new Property<>(__INSTANCE, 6, 4, String.class, "urlStructList", false, "urlStructList", UrlStructListConverter.class, List.class),
            firstText = new Property<>(__INSTANCE, 7, 5, String.class, "firstText"),
            secondText = new Property<>(__INSTANCE, 8, 6, String.class, "secondText"),
            createdAt = new Property<>(__INSTANCE, 9, 7, String.class, "createdAt"),
            fourthText = new Property<>(__INSTANCE, 10, 8, String.class, "fourthText"),
            badgeUrl = new Property<>(__INSTANCE, 11, 16, String.class, "badgeUrl"),
            originalContent = new Property<>(__INSTANCE, 12, 23, String.class, "originalContent"),
            content = new Property<>(__INSTANCE, 13, 9, String.class, "content"),
            simpleStatus = new Property<>(__INSTANCE, 14, 19, String.class, "simpleStatus", false, "simpleStatus", SimpleStatusConverter.class, SimpleStatus.class),
            totalNumber = new Property<>(__INSTANCE, 15, 10, long.class, "totalNumber"),
            totalNumberStr = new Property<>(__INSTANCE, 16, 11, String.class, "totalNumberStr"),
            isLiked = new Property<>(__INSTANCE, 17, 12, boolean.class, "isLiked"),
            likedCount = new Property<>(__INSTANCE, 18, 13, long.class, "likedCount"),
            likedCountStr = new Property<>(__INSTANCE, 19, 14, String.class, "likedCountStr"),
            image = new Property<>(__INSTANCE, 20, 15, String.class, "image", false, "image", ImageConverter.class, Image.class),
            replyComment = new Property<>(__INSTANCE, 21, 20, String.class, "replyComment", false, "replyComment", StatusCommentConverter.class, StatusComment.class),
            withRepost = new Property<>(__INSTANCE, 22, 22, boolean.class, "withRepost"),
            isFiltered = new Property<>(__INSTANCE, 23, 24, boolean.class, "isFiltered");
    // @formatter:on

    public static final Property<StatusComment>[] __ALL_PROPERTIES = new Property[]{
            objectBoxId,
            id,
            type,
            statusId,
            targetCommentId,
            simpleUser,
            urlStructList,
            firstText,
            secondText,
            createdAt,
            fourthText,
            badgeUrl,
            originalContent,
            content,
            simpleStatus,
            totalNumber,
            totalNumberStr,
            isLiked,
            likedCount,
            likedCountStr,
            image,
            replyComment,
            withRepost,
            isFiltered
    };

    /**
     * Ordinals 0 to 23 follow the order of __ALL_PROPERTIES, but the model ids do not. For
     * example, type has ordinal 2 and id 18, and originalContent has ordinal 12 and id 23. The
     * cursor writes under the id, so each id must stay with its field. For a converted property
     * such as simpleUser, the stored type is String, the converter class is given, and the last
     * argument is the field's own type.
     */
    public static final Property<StatusComment> __ID_PROPERTY = objectBoxId;

    @Override
    public IdGetter<StatusComment> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<StatusComment> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<StatusComment>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<StatusComment> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<StatusComment> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        // Literal copy of __DB_NAME; a rename must update both.
        return "StatusComment";
    }

    @Override
    public String getEntityName() {
        return "StatusComment";
    }

    @Override
    public int getEntityId() {
        // Must stay equal to __ENTITY_ID, which it repeats as a literal.
        return 16;
    }

    public static final class StatusCommentIdGetter implements IdGetter<StatusComment> {
        @Override
        public long getId(StatusComment object) {
            // Reads the field that StatusCommentCursor.put fills with the id returned by its final
            // collect call.
            return object.getObjectBoxId();
        }
    }
}
