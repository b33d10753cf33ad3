/*
 * Describes ChatMessage to ObjectBox: its name and entity id, and each stored property's ordinal,
 * property id, Java type and converter. It also names the key property, the cursor factory and the
 * key getter. senderId and recipientId hold User ids, and the RelationInfo fields at the end tie
 * them to the message's sender and recipient ToOne fields. ChatMessageCursor takes its property
 * ids from these fields, so both files must change together.
 */
package com.pelnerex.vepor.mvp.bean.message;

import com.pelnerex.vepor.common.converter.DMPageInfoConverter;
import com.pelnerex.vepor.common.converter.DMStatusInfoConverter;
import com.pelnerex.vepor.mvp.bean.DMPageInfo;
import com.pelnerex.vepor.mvp.bean.User;
import com.pelnerex.vepor.mvp.bean.User_;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ChatMessage_ implements EntityInfo<ChatMessage> {

    public static final Class<ChatMessage> __ENTITY_CLASS = ChatMessage.class;

    public static final String __ENTITY_NAME = "ChatMessage";

    public static final String __DB_NAME = "ChatMessage";

    public static final CursorFactory<ChatMessage> __CURSOR_FACTORY = new ChatMessageCursor.Factory();

    /**
     * Reads ChatMessage.getId(), the same field ChatMessageCursor.put fills with the assigned id.
     */
    public static final ChatMessage_.ChatMessageIdGetter __ID_GETTER = new ChatMessage_.ChatMessageIdGetter();

    /**
     * Must stay above the Property and RelationInfo fields, which pass __INSTANCE to their
     * constructors. Static fields initialize in textual order, so placed later they would receive
     * null.
     */
    public static final ChatMessage_ __INSTANCE = new ChatMessage_();

    public static final int __ENTITY_ID = 1;

    /**
     * The true makes id the key property, stored under the name id.
     */
    public static final Property<ChatMessage> id = new Property<>(__INSTANCE, 0, 1, long.class,
            "id", true, "id");

    /**
     * Ordinal 1 but property id 6: the ordinal follows this list, while the id is what
     * ChatMessageCursor writes under.
     */
    public static final Property<ChatMessage> messageId = new Property<>(__INSTANCE, 1, 6,
            long.class, "messageId");

    public static final Property<ChatMessage> uid = new Property<>(__INSTANCE, 2, 2, long.class,
            "uid");

    public static final Property<ChatMessage> withUid = new Property<>(__INSTANCE, 3, 7,
            long.class, "withUid");

    public static final Property<ChatMessage> withScreenName = new Property<>(__INSTANCE, 4, 9,
            String.class, "withScreenName");

    public static final Property<ChatMessage> msgStatus = new Property<>(__INSTANCE, 5, 8,
            int.class, "msgStatus");

    public static final Property<ChatMessage> type = new Property<>(__INSTANCE, 6, 3, int.class,
            "type");

    public static final Property<ChatMessage> category = new Property<>(__INSTANCE, 7, 17,
            int.class, "category");

    public static final Property<ChatMessage> text = new Property<>(__INSTANCE, 8, 4,
            String.class, "text");

    public static final Property<ChatMessage> createdAt = new Property<>(__INSTANCE, 9, 12,
            long.class, "createdAt");

    public static final Property<ChatMessage> showCreatedAt = new Property<>(__INSTANCE, 10, 13,
            boolean.class, "showCreatedAt");

    /**
     * A boxed Long, so the value may be null; ChatMessageCursor then writes nothing for fid.
     */
    public static final Property<ChatMessage> fid = new Property<>(__INSTANCE, 11, 5, Long.class,
            "fid");

    public static final Property<ChatMessage> localImagePath = new Property<>(__INSTANCE, 12, 11,
            String.class, "localImagePath");

    /**
     * Stored as the String that DMStatusInfoConverter makes from a DMStatusInfo, and converted
     * back on read.
     */
    public static final Property<ChatMessage> dmStatusInfo = new Property<>(__INSTANCE, 13, 14,
            String.class, "dmStatusInfo", false, "dmStatusInfo", DMStatusInfoConverter.class,
            DMStatusInfo.class);

    /**
     * Same scheme as dmStatusInfo, through DMPageInfoConverter for DMPageInfo.
     */
    public static final Property<ChatMessage> dmPageInfo = new Property<>(__INSTANCE, 14, 16,
            String.class, "dmPageInfo", false, "dmPageInfo", DMPageInfoConverter.class,
            DMPageInfo.class);

    /**
     * Holds the sender User's id; ChatMessageCursor fills it from sender.getTargetId(), not from a
     * getter.
     */
    public static final Property<ChatMessage> senderId = new Property<>(__INSTANCE, 15, 10,
            long.class, "senderId", true);

    /**
     * Holds the recipient User's id, written from recipient.getTargetId() in the final collect
     * call.
     */
    public static final Property<ChatMessage> recipientId = new Property<>(__INSTANCE, 16, 18,
            long.class, "recipientId", true);

    /**
     * Kept in ordinal order, 0 to 16; each property's ordinal must equal its index here.
     */
    @SuppressWarnings("unchecked")
    public static final Property<ChatMessage>[] __ALL_PROPERTIES = new Property[]{
            id,
            messageId,
            uid,
            withUid,
            withScreenName,
            msgStatus,
            type,
            category,
            text,
            createdAt,
            showCreatedAt,
            fid,
            localImagePath,
            dmStatusInfo,
            dmPageInfo,
            senderId,
            recipientId
    };

    public static final Property<ChatMessage> __ID_PROPERTY = id;

    @Override
    public Property<ChatMessage> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<ChatMessage>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<ChatMessage> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Class<ChatMessage> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public CursorFactory<ChatMessage> getCursorFactory() {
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
     * Returns getId(), the key ChatMessageCursor sets after each put.
     */
    public static final class ChatMessageIdGetter implements IdGetter<ChatMessage> {

        @Override
        public long getId(ChatMessage object) {
            return object.getId();
        }
    }

    /**
     * Links ChatMessage to User through senderId; the ToOneGetter hands the library the entity's
     * sender field so it can read or set the target.
     */
    @SuppressWarnings("unchecked")
    public static final RelationInfo<ChatMessage, User> sender = new RelationInfo(__INSTANCE, User_.__INSTANCE, senderId, new ToOneGetter<ChatMessage>() {

        @Override
        public ToOne<User> getToOne(ChatMessage entity) {
            return entity.sender;
        }
    });

    /**
     * Links to User through recipientId. sender and recipient both point at User but use separate
     * id properties, so each link stays distinct.
     */
    @SuppressWarnings("unchecked")
    public static final RelationInfo<ChatMessage, User> recipient = new RelationInfo(__INSTANCE, User_.__INSTANCE, recipientId, new ToOneGetter<ChatMessage>() {

        @Override
        public ToOne<User> getToOne(ChatMessage entity) {
            return entity.recipient;
        }
    });

}
