package app.imagepicker

import g.o.a.c.n

/**
 * Both callbacks do nothing; passed where show() takes a listener.
 */
class EmptyDismissCallback : n.b {
  override fun a() {}

  override fun onDismiss() {}
}
