/*
 * Describes Draft to the ObjectBox store: the entity id, its thirteen properties, the id getter,
 * the cursor factory, and two RelationInfo objects linking a draft to a Status and a
 * StatusComment. The id property is objectBoxId, so the id getter and DraftCursor both go through
 * getObjectBoxId. The relation objects come last because they are built from statusId and
 * commentId, which must already be initialised.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class Draft_ implements EntityInfo<Draft> {

    public static final String __DB_NAME = "Draft";
    public static final int __ENTITY_ID = 24;
    public static final String __ENTITY_NAME = "Draft";

    @SuppressWarnings("unchecked")
    public final static Draft_ __INSTANCE = new Draft_();
    public final static Class<Draft> __ENTITY_CLASS = Draft.class;
    public final static CursorFactory<Draft> __CURSOR_FACTORY = new DraftCursor.Factory();

    /**
     * Id property: position 0, model id 1, true for the id flag, and objectBoxId as the column
     * name.
     */
    public static final Property<Draft> objectBoxId = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "objectBoxId", true, "objectBoxId");

    public static final Property<Draft> reason = new Property<>(__INSTANCE, 1, 2, Integer.TYPE, "reason");

    /**
     * A long column, so DraftCursor sends it in a long slot.
     */
    public static final Property<Draft> type = new Property<>(__INSTANCE, 2, 3, Long.TYPE, "type");

    public static final Property<Draft> currentUid = new Property<>(__INSTANCE, 3, 4, String.class, "currentUid");

    public static final Property<Draft> createdAt = new Property<>(__INSTANCE, 4, 5, Long.TYPE, "createdAt");

    public static final Property<Draft> withComment = new Property<>(__INSTANCE, 5, 6, Integer.TYPE, "withComment");

    /**
     * Model ids 13 and 14 come after the relation ids while positions stay consecutive; only
     * positions decide the array order.
     */
    public static final Property<Draft> topicId = new Property<>(__INSTANCE, 6, 13, String.class, "topicId");

    public static final Property<Draft> asyncStatus = new Property<>(__INSTANCE, 7, 14, Integer.TYPE, "asyncStatus");

    public static final Property<Draft> targetStatusId = new Property<>(__INSTANCE, 8, 7, Long.TYPE, "targetStatusId");

    public static final Property<Draft> draftCategory = new Property<>(__INSTANCE, 9, 8, Long.TYPE, "draftCategory");

    public static final Property<Draft> notifyId = new Property<>(__INSTANCE, 10, 9, Integer.TYPE, "notifyId");

    /**
     * The sixth argument true marks it as virtual: DraftCursor fills this column from
     * entity.status.getTargetId() rather than from a getter.
     */
    public static final Property<Draft> statusId = new Property<>(__INSTANCE, 11, 10, Long.TYPE, "statusId", true);

    /**
     * Same form for the comment relation; model id 11 is not used by any property of this entity.
     */
    public static final Property<Draft> commentId = new Property<>(__INSTANCE, 12, 12, Long.TYPE, "commentId", true);

    @SuppressWarnings("unchecked")
    public static final Property<Draft>[] __ALL_PROPERTIES = new Property[]{
            objectBoxId,
            reason,
            type,
            currentUid,
            createdAt,
            withComment,
            topicId,
            asyncStatus,
            targetStatusId,
            draftCategory,
            notifyId,
            statusId,
            commentId
    };

    public static final Property<Draft> __ID_PROPERTY = objectBoxId;

    public static final class DraftIdGetter implements IdGetter<Draft> {
        @Override
        public long getId(Draft object) {
            // Ids come from objectBoxId; 0 marks a draft not yet stored.
            return object.getObjectBoxId();
        }
    }
    public final static DraftIdGetter __ID_GETTER = new DraftIdGetter();

    @Override
    public IdGetter<Draft> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<Draft> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<Draft>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<Draft> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<Draft> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        return "Draft";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Links each Draft to one Status through the statusId column; the ToOneGetter hands the
     * library the draft's status field so it can read or set the target.
     */
    public static final RelationInfo<Draft, Status> status = new RelationInfo<>(__INSTANCE,
            Status_.__INSTANCE, statusId, new ToOneGetter<Draft>() {
        @Override
        public ToOne<Status> getToOne(Draft entity) {
            return entity.status;
        }
    });

    /**
     * Same link for the comment, stored in commentId and reached through entity.comment.
     */
    public static final RelationInfo<Draft, StatusComment> comment = new RelationInfo<>(__INSTANCE,
            StatusComment_.__INSTANCE, commentId, new ToOneGetter<Draft>() {
        @Override
        public ToOne<StatusComment> getToOne(Draft entity) {
            return entity.comment;
        }
    });
}
