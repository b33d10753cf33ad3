package app.mvp.base

import g.s.b.e.a

object RepostCancelAction : a {

    override fun onCancel() {
    }
}
