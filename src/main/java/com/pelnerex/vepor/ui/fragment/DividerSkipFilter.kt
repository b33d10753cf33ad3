package com.pelnerex.vepor.ui.fragment

import g.l.a.b
import g.l.a.d
import g.l.a.o.a

class DividerSkipFilter : a {
    override fun a(grid: d, divider: b): Boolean {

        // Returns true only when neither check below matches; either one alone gives false.
        if (divider.d.a() && divider.c == 1) {

            return false

        }
        if (divider.e() || divider.g() || divider.h()) {
            return false
        }

        return true
    }
}
