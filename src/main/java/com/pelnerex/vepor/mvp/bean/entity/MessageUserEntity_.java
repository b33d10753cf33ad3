/*
 * Describes MessageUserEntity to ObjectBox: its name, numeric entity id and every stored property
 * with ordinal, property id and Java type. It also names the key property and says how to open a
 * cursor and read the key. The static Property fields serve as query handles and supply the ids
 * MessageUserEntityCursor writes under. Each EntityInfo method returns one of these static fields,
 * so every caller shares the same description.
 */
package com.pelnerex.vepor.mvp.bean.entity;

import com.pelnerex.vepor.common.converter.VerifyTypeConverter;
import com.pelnerex.vepor.mvp.bean.VerifyType;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MessageUserEntity_ implements EntityInfo<MessageUserEntity> {

    public static final Class<MessageUserEntity> __ENTITY_CLASS = MessageUserEntity.class;

    public static final String __ENTITY_NAME = "MessageUserEntity";

    public static final String __DB_NAME = "MessageUserEntity";

    /**
     * The shared factory the store calls to open a MessageUserEntityCursor.
     */
    public static final CursorFactory<MessageUserEntity> __CURSOR_FACTORY = new MessageUserEntityCursor.Factory();

    /**
     * Reads objBoxId, the key property, for both the library and MessageUserEntityCursor.
     */
    public static final MessageUserEntity_.MessageUserEntityIdGetter __ID_GETTER = new MessageUserEntity_.MessageUserEntityIdGetter();

    /**
     * Must stay above the Property fields, because each passes __INSTANCE to its constructor. Java
     * runs static initializers in textual order, so placed below them they would receive null.
     */
    public static final MessageUserEntity_ __INSTANCE = new MessageUserEntity_();

    public static final int __ENTITY_ID = 29;

    /**
     * Arguments are entity info, ordinal, property id, Java type and name; the true marks objBoxId
     * as the key, stored under the name objBoxId.
     */
    public static final Property<MessageUserEntity> objBoxId = new Property<>(__INSTANCE, 0, 1,
            long.class, "objBoxId", true, "objBoxId");

    public static final Property<MessageUserEntity> belongUserId = new Property<>(__INSTANCE, 1, 16,
            long.class, "belongUserId");

    /**
     * An ordinary long column, distinct from the key objBoxId; the cursor writes it with the other
     * longs.
     */
    public static final Property<MessageUserEntity> id = new Property<>(__INSTANCE, 2, 2,
            long.class, "id");

    public static final Property<MessageUserEntity> userId = new Property<>(__INSTANCE, 3, 3,
            long.class, "userId");

    public static final Property<MessageUserEntity> userName = new Property<>(__INSTANCE, 4, 4,
            String.class, "userName");

    public static final Property<MessageUserEntity> remarkName = new Property<>(__INSTANCE, 5, 5,
            String.class, "remarkName");

    public static final Property<MessageUserEntity> avatarUrl = new Property<>(__INSTANCE, 6, 6,
            String.class, "avatarUrl");

    /**
     * Stored as an int; VerifyTypeConverter maps between that int and the VerifyType the entity
     * field holds.
     */
    public static final Property<MessageUserEntity> verifyType = new Property<>(__INSTANCE, 7, 7,
            int.class, "verifyType", false, "verifyType", VerifyTypeConverter.class,
            VerifyType.class);

    public static final Property<MessageUserEntity> type = new Property<>(__INSTANCE, 8, 8,
            long.class, "type");

    public static final Property<MessageUserEntity> category = new Property<>(__INSTANCE, 9, 9,
            int.class, "category");

    public static final Property<MessageUserEntity> isBlocked = new Property<>(__INSTANCE, 10, 10,
            boolean.class, "isBlocked");

    public static final Property<MessageUserEntity> memberCount = new Property<>(__INSTANCE, 11,
            11, int.class, "memberCount");

    public static final Property<MessageUserEntity> content = new Property<>(__INSTANCE, 12, 12,
            String.class, "content");

    public static final Property<MessageUserEntity> pageTitle = new Property<>(__INSTANCE, 13, 13,
            String.class, "pageTitle");

    /**
     * Ordinal 14 but property id 17, while lastTime has ordinal 15 and id 14. Ordinals follow this
     * list and ids do not, so the cursor reads ids through these fields rather than by position.
     */
    public static final Property<MessageUserEntity> lastTimestamp = new Property<>(__INSTANCE, 14,
            17, long.class, "lastTimestamp");

    public static final Property<MessageUserEntity> lastTime = new Property<>(__INSTANCE, 15, 14,
            String.class, "lastTime");

    public static final Property<MessageUserEntity> unreadCount = new Property<>(__INSTANCE, 16,
            15, int.class, "unreadCount");

    /**
     * Listed in ordinal order, 0 to 16; each property must sit at the index equal to its ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MessageUserEntity>[] __ALL_PROPERTIES = new Property[]{
            objBoxId,
            belongUserId,
            id,
            userId,
            userName,
            remarkName,
            avatarUrl,
            verifyType,
            type,
            category,
            isBlocked,
            memberCount,
            content,
            pageTitle,
            lastTimestamp,
            lastTime,
            unreadCount
    };

    /**
     * The key property; getIdProperty returns it to the library.
     */
    public static final Property<MessageUserEntity> __ID_PROPERTY = objBoxId;

    @Override
    public Property<MessageUserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<MessageUserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<MessageUserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<MessageUserEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public CursorFactory<MessageUserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Returns objBoxId, which MessageUserEntityCursor.put sets after every write.
     */
    public static final class MessageUserEntityIdGetter implements IdGetter<MessageUserEntity> {

        @Override
        public long getId(MessageUserEntity object) {
            return object.getObjBoxId();
        }
    }

}
