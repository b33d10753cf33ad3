package app.ui.callback

import g.i.a.a.d.a

/**
 * a returns 0 for every position; b returns one fixed value.
 */
class PanelStyleProvider : a {
    override fun a(position: Int): Int {
        return 0
    }

    override fun b(): Int {
        return 2131231376
    }
}
