/*
 * Holds one plurals resource id, 0x7f0e0000, as an inlined static constant.
 */
package com.pelnerex.vepor;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 0x7f0e0000;

  private R$plurals() {
  }
}
