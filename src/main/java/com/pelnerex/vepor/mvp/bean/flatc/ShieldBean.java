/*
 * Reads and builds one FlatBuffers table for a shield entry. Accessors find fields through the
 * table's vtable, and static helpers write a new entry into a FlatBufferBuilder. A writer calls
 * startShieldBean, the add methods, then endShieldBean, and passes the returned offset to
 * ShieldBeanList.createShieldsVector.
 */
package com.pelnerex.vepor.mvp.bean.flatc;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One shield entry of the FlatBuffers backup file: keyword, uid and createdAt, in field slots 0 to 2.
 */
public final class ShieldBean extends Table {

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    /**
     * Moves this object onto the table at _i, so one instance can be reused while walking a
     * vector.
     */
    public ShieldBean __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public String keyword() {
        // The vtable offset is 4 plus 2 per slot, so keyword is 4, uid 6 and createdAt 8. A zero
        // offset means the field was never written and yields null.
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String uid() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public long createdAt() {
        int o = __offset(8);
        // An absent createdAt reads as 0L.
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    /**
     * Keyword and uid strings must be created in the builder before this call, since FlatBuffers
     * cannot build a string while a table is open.
     */
    public static void startShieldBean(FlatBufferBuilder builder) {
        builder.startTable(3);
    }

    public static void addKeyword(FlatBufferBuilder builder, int keywordOffset) {
        builder.addOffset(0, keywordOffset, 0);
    }

    public static void addUid(FlatBufferBuilder builder, int uidOffset) {
        builder.addOffset(1, uidOffset, 0);
    }

    public static void addCreatedAt(FlatBufferBuilder builder, long createdAt) {
        // A createdAt equal to the default 0 is left out unless the builder forces defaults;
        // readers still get 0.
        builder.addLong(2, createdAt, 0L);
    }

    public static int endShieldBean(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static final class Vector extends BaseVector {
    }
}
