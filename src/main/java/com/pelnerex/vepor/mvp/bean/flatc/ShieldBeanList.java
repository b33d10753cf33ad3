package com.pelnerex.vepor.mvp.bean.flatc;

import com.google.flatbuffers.BaseVector;
import com.google.flatbuffers.Table;

/**
 * Adds no members; everything comes from the class it extends.
 */
@SuppressWarnings("unused")
public final class ShieldBeanList extends Table {

    /**
     * Empty nested type that adds nothing to its superclass.
     */
    public static final class Vector extends BaseVector {
    }
}
