package com.pelnerex.vepor.ui.fragment

import g.l.a.b
import g.l.a.d
import g.l.a.o.a

/**
 * Decides which dividers of the follower list are shown.
 */
internal class DividerFilter : a {
    /**
     * Rules are checked in order and the first match wins. The listed cases hide the divider and
     * all others show it.
     */
    override fun a(
        grid: d,
        divider: b
    ) = when {
        divider.d.b() -> false
        divider.d.a() && (divider.c == 1) -> false
        divider.e() || divider.g() || divider.h() -> false
        else -> true
    }
}
