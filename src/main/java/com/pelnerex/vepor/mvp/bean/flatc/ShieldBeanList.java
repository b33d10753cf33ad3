/*
 * Reads and builds the root table of the shield backup buffer, which holds one vector of
 * ShieldBean offsets. Building runs bottom up: end each ShieldBean, pass the offsets to
 * createShieldsVector, then call startShieldBeanList, addShields, endShieldBeanList and
 * finishShieldBeanListBuffer. Reading starts at getRootAsShieldBeanList and walks the entries with
 * shields and shieldsLength.
 */
package com.pelnerex.vepor.mvp.bean.flatc;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The root table of the FlatBuffers backup file: the vector of shield entries, in field slot 0.
 */
@SuppressWarnings("unused")
public final class ShieldBeanList extends Table {

    public static ShieldBeanList getRootAsShieldBeanList(ByteBuffer _bb) {
        return getRootAsShieldBeanList(_bb, new ShieldBeanList());
    }

    public static ShieldBeanList getRootAsShieldBeanList(ByteBuffer _bb, ShieldBeanList obj) {
        // Sets the caller's buffer to little-endian, the FlatBuffers byte order. The int at the
        // buffer's position gives the root table's offset from that position.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public void __init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
    }

    public ShieldBeanList __assign(int _i, ByteBuffer _bb) {
        __init(_i, _bb);
        return this;
    }

    public ShieldBean shields(int j) {
        return shields(new ShieldBean(), j);
    }

    public ShieldBean shields(ShieldBean obj, int j) {
        int o = __offset(4);
        // __vector gives the vector start, and each element is a 4-byte offset, so entry 2 sits at
        // start + 8. __indirect follows that offset to the table. j must be below shieldsLength();
        // a missing vector returns null.
        return o != 0 ? obj.__assign(__indirect(__vector(o) + j * 4), bb) : null;
    }

    public int shieldsLength() {
        int o = __offset(4);
        // Returns 0 when the vector was never written.
        return o != 0 ? __vector_len(o) : 0;
    }

    public static void startShieldBeanList(FlatBufferBuilder builder) {
        builder.startTable(1);
    }

    public static void addShields(FlatBufferBuilder builder, int shieldsOffset) {
        builder.addOffset(0, shieldsOffset, 0);
    }

    public static int createShieldsVector(FlatBufferBuilder builder, int[] data) {
        // Element size 4 and alignment 4: one offset per entry.
        builder.startVector(4, data.length, 4);
        // The builder writes back to front, so adding from the last element leaves data[0] first
        // in the finished vector.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int endShieldBeanList(FlatBufferBuilder builder) {
        return builder.endTable();
    }

    public static void finishShieldBeanListBuffer(FlatBufferBuilder builder, int offset) {
        // Writes the root offset that getRootAsShieldBeanList reads; the builder takes no further
        // tables after this.
        builder.finish(offset);
    }

    public static final class Vector extends BaseVector {
    }
}
