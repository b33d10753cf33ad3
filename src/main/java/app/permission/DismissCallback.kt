package app.permission

import g.o.a.c.n

class DismissCallback(val callback: () -> Unit) : n.b {

    override fun onDismiss() {
        callback.invoke()
    }

    /**
     * Does nothing; only onDismiss runs the callback.
     */
    override fun a() {
    }
}
