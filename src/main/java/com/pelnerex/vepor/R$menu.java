/*
 * Holds the single menu resource id, 0x7f0c0000, as an inlined static constant.
 */
package com.pelnerex.vepor;

public final class R$menu {
  public static final int ucrop_menu_activity = 0x7f0c0000;

  private R$menu() {
  }
}
