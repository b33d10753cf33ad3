package com.pelnerex.vepor.mvp.bean.flatc;

import g.m.c.a;
import g.m.c.c;

/**
 * Adds no members; everything comes from the class it extends.
 */
public final class ShieldBean extends c {

    /**
     * Empty nested type that adds nothing to its superclass.
     */
    public static final class Vector extends a {
    }
}
